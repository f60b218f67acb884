/*
 * Turns haki activity into experience. The attack, critical-hit, death and advancement handlers
 * mostly just add to counters in the HakiProgression held by an entity's HakiData capability; the
 * advancement handler also adds observation mastery experience directly. The player tick handler
 * then checks each counter against its threshold, resets any counter that has reached it, and
 * turns it into mastery or grade experience. Counters build up between ticks and are paid out only
 * in a player's START-phase tick. The tick handler also consumes HakiData's refresh flag: it then
 * adds to the user menu the ability item of each haki form whose mastery is above zero.
 */
package fr.telberio.haki_rise.common.events;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.helpers.PowerLevelHelper;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the default Forge event bus for the haki_rise mod, so every handler below is
 * static and is called by the bus, never directly.
 */
@Mod.EventBusSubscriber(modid = "haki_rise")
public class ExperienceEvents {

    //--- Constants

    public static final ResourceLocation ADVENTURING_TIME_ADVANCEMENT = new ResourceLocation("adventure/adventuring_time");

    //--- Methods

    @SubscribeEvent
    public static void onPlayerTickEvent(TickEvent.PlayerTickEvent eventIn) {

        // The capability is read before the phase check, and orElse(null) makes players without
        // HakiData fall through to the early return.
        HakiData hakiData = eventIn.player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

        // Going on only in the START phase keeps the usage tick counters from rising twice per
        // tick. Ticks where m_5776_ reports true are also skipped.
        if (eventIn.phase != TickEvent.Phase.START || eventIn.player.m_9236_().m_5776_() || hakiData == null)
            return;

        HakiData.HakiProgression hakiProgression = hakiData.getProgression();

        // These flags make each form's usage counter rise at most once per tick, even when several
        // application areas have the same form active.
        boolean isUsingHardening = false;
        boolean isUsingAura = false;

        // The loop stops early once both forms have been seen, because neither counter can rise
        // again this tick.
        for (ArmamentHaki.ApplicationArea area : ArmamentHaki.ApplicationArea.getValues()) {
            if (!isUsingHardening && hakiData.getActiveArmamentGrade(area, HakiData.ArmamentForm.HARDENING) > 0) {
                hakiProgression.hardeningUsageTickCount++;
                isUsingHardening = true;
            }
            if (!isUsingAura && hakiData.getActiveArmamentGrade(area, HakiData.ArmamentForm.AURA_PROJECTION) > 0) {
                hakiProgression.auraUsageTickCount++;
                isUsingAura = true;
            }
            if (isUsingAura && isUsingHardening) {
                break;
            }
        }

        if (ObservationHaki.isActive(eventIn.player)) {
            hakiProgression.observationUsageTickCount++;
        }

        // The factor is fixed at 1, so each multiplication below leaves the reward as it is, for
        // example 50f * 1 = 50.
        float bloomFactor = 1f;

        // Each payout sets its counter back to 0 rather than subtracting the threshold, so any
        // overshoot is lost; a counter at 103 pays once and the extra 3 kills are discarded.
        if (hakiProgression.killCountForAuraUnlocking >= 100) {
            hakiProgression.killCountForAuraUnlocking = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_AURA, (int) (50f * bloomFactor));
        }
        if (hakiProgression.killCountForHardeningUnlocking >= 100) {
            hakiProgression.killCountForHardeningUnlocking = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING, (int) (50f * bloomFactor));
        }

        // Kills made against a stronger entity (power ratio above 1) pay 50 mastery every 500, a
        // faster rate than the 2000-kill ordinary payout below.
        if (hakiProgression.killCountHardFightAura >= 500) {
            hakiProgression.killCountHardFightAura = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_AURA, (int) (50f * bloomFactor));
        }
        if (hakiProgression.killCountHardFightHardening >= 500) {
            hakiProgression.killCountHardFightHardening = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING, (int) (50f * bloomFactor));
        }

        if (hakiProgression.killCountAura >= 2000) {
            hakiProgression.killCountAura = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_AURA, (int) (100f * bloomFactor));
        }
        if (hakiProgression.killCountHardening >= 2000) {
            hakiProgression.killCountHardening = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING, (int) (100f * bloomFactor));
        }

        // After 300 ticks of hardening use, the payout is a fraction of the experience needed for
        // the next mastery level, so it scales with the level curve.
        if (hakiProgression.hardeningUsageTickCount >= 300) {
            hakiProgression.hardeningUsageTickCount = 0;
            int currentMasteryLevel = hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING);
            int neededMasteryExperience = hakiData.getMasteryExperienceBetweenLevels(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING, currentMasteryLevel, currentMasteryLevel + 1);
            // The int divided by a float is float division, and ceil keeps the result at 1 or more
            // whenever the need is positive. With 1200 needed at level 0 the divisor is 240 and
            // the payout is 5; at level 2 the divisor is 480 and 2.5 rounds up to 3.
            double earntMasteryExperience = Math.ceil(neededMasteryExperience / ((1+(currentMasteryLevel*0.5f))*60f*4f));
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING, (int) (earntMasteryExperience * bloomFactor));
        }
        if  (hakiProgression.auraUsageTickCount >= 300) {
            hakiProgression.auraUsageTickCount = 0;
            int currentMasteryLevel = hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_AURA);
            int neededMasteryExperience = hakiData.getMasteryExperienceBetweenLevels(HakiData.HakiForm.ARMAMENT_HAKI_AURA, currentMasteryLevel, currentMasteryLevel + 1);
            double earntMasteryExperience = Math.ceil(neededMasteryExperience / ((1+(currentMasteryLevel*0.5f))*60f*4f));
            hakiData.addMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_AURA, (int) (earntMasteryExperience * bloomFactor));
        }

        // The hit counter rises in onLivingAttackEvent when this entity strikes with armament
        // active on its main arm. The grade payout divides by (1 + grade * 0.5) * 50, so 500
        // needed at grade 1 gives ceil(500 / 75) = 7.
        if (hakiProgression.armamentGradeHitsCount >= 25) {
            hakiProgression.armamentGradeHitsCount = 0;
            int currentGradeLevel = hakiData.getGradeLevel(HakiData.Haki.ARMAMENT_HAKI);
            int neededGradeExperience = hakiData.getGradeExperienceBetweenLevels(HakiData.Haki.ARMAMENT_HAKI, currentGradeLevel, currentGradeLevel + 1);
            double earntGradeExperience = Math.ceil(neededGradeExperience / ((1+(currentGradeLevel*0.5f))*50f));
            hakiData.addGradeExperience(HakiData.Haki.ARMAMENT_HAKI, (int) earntGradeExperience);
        }
        // Hits taken while any area has armament active pay the same grade formula, but only every
        // 100 hits instead of 25.
        if  (hakiProgression.armamentGradeHitsTookCount >= 100) {
            hakiProgression.armamentGradeHitsTookCount = 0;
            int currentGradeLevel = hakiData.getGradeLevel(HakiData.Haki.ARMAMENT_HAKI);
            int neededGradeExperience = hakiData.getGradeExperienceBetweenLevels(HakiData.Haki.ARMAMENT_HAKI, currentGradeLevel, currentGradeLevel + 1);
            double earntGradeExperience = Math.ceil(neededGradeExperience / ((1+(currentGradeLevel*0.5f))*50f));
            hakiData.addGradeExperience(HakiData.Haki.ARMAMENT_HAKI, (int) earntGradeExperience);
        }

        // These critical hits were landed while observation mastery was 0. After 100 of them a
        // flat 20 mastery is added, which can take mastery above 0 and switch later crits to the
        // counter below.
        if (hakiProgression.critCountObservationUnlocking >= 100) {
            hakiProgression.critCountObservationUnlocking = 0;
            hakiData.addMasteryExperience(HakiData.HakiForm.OBSERVATION_HAKI, 20);
        }

        // Critical hits landed while observation is active pay observation grade experience every
        // 15, using the same divisor as the armament grade payouts.
        if  (hakiProgression.critCountObservation >= 15) {
            hakiProgression.critCountObservation = 0;
            int currentGradeLevel = hakiData.getGradeLevel(HakiData.Haki.OBSERVATION_HAKI);
            int neededGradeExperience = hakiData.getGradeExperienceBetweenLevels(HakiData.Haki.OBSERVATION_HAKI, currentGradeLevel, currentGradeLevel + 1);
            double earntGradeExperience = Math.ceil(neededGradeExperience / ((1+(currentGradeLevel*0.5f))*50f));
            hakiData.addGradeExperience(HakiData.Haki.OBSERVATION_HAKI, (int) earntGradeExperience);
        }

        // Observation usage follows the same 300-tick rule and mastery formula as hardening and
        // aura.
        if (hakiProgression.observationUsageTickCount >= 300) {
            hakiProgression.observationUsageTickCount = 0;
            int currentMasteryLevel = hakiData.getMasteryLevel(HakiData.HakiForm.OBSERVATION_HAKI);
            int neededMasteryExperience = hakiData.getMasteryExperienceBetweenLevels(HakiData.HakiForm.OBSERVATION_HAKI, currentMasteryLevel, currentMasteryLevel + 1);
            double earntMasteryExperience = Math.ceil(neededMasteryExperience / ((1+(currentMasteryLevel*0.5f))*60f*4f));
            hakiData.addMasteryExperience(HakiData.HakiForm.OBSERVATION_HAKI, (int) (earntMasteryExperience * bloomFactor));
        }

        UserMenuInterface userMenu = eventIn.player.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        // Returning before the reset keeps the refresh flag set when the user menu capability is
        // missing, so the refresh is tried again on a later tick.
        if (userMenu == null || !hakiData.shouldRefreshAbilities())
            return;

        // The flag is cleared first, so the checks below run once per refresh request and not on
        // every tick.
        hakiData.resetRefreshAbilities();

        // One armament ability item serves both hardening and aura, so either mastery above 0
        // grants it. The hasAbility check stops a second copy being inserted on later refreshes.
        if (hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING) > 0 || hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_AURA) > 0) {
            // m_7968_ is called on the registered item to get the stack that is compared against
            // and inserted into the user menu.
            ItemStack abilityItemStack = ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_();
            if (!userMenu.hasAbility(abilityItemStack)) {
                userMenu.insertAbility(abilityItemStack, false);
            }
        }
        if (hakiData.getMasteryLevel(HakiData.HakiForm.OBSERVATION_HAKI) > 0) {
            ItemStack abilityItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_();
            if (!userMenu.hasAbility(abilityItemStack)) {
                userMenu.insertAbility(abilityItemStack, false);
            }
        }
        if (hakiData.getMasteryLevel(HakiData.HakiForm.CONQUEROR_HAKI) > 0) {
            ItemStack abilityItemStack = ItemsRegistry.CONQUEROR_HAKI_ABILITY.get().m_7968_();
            if (!userMenu.hasAbility(abilityItemStack)) {
                userMenu.insertAbility(abilityItemStack, false);
            }
        }
    }
    /**
     * Only GRANT progress on the adventuring_time advancement counts, and only while observation
     * mastery is still 0. The configured amount is added each time, and the biome count is bumped
     * along with it.
     */
    @SubscribeEvent
    public static void onAdvancementProgressEvent(AdvancementEvent.AdvancementProgressEvent eventIn) {

        if (!eventIn.getAdvancement().m_138327_().equals(ADVENTURING_TIME_ADVANCEMENT)
                || eventIn.getProgressType() != AdvancementEvent.AdvancementProgressEvent.ProgressType.GRANT)
            return;
        HakiData hakiData = eventIn.getEntity().getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData == null || hakiData.getMasteryLevel(HakiData.HakiForm.OBSERVATION_HAKI) != 0)
            return;
        hakiData.getProgression().discoveredBiomesCount++;
        hakiData.addMasteryExperience(HakiData.HakiForm.OBSERVATION_HAKI, ConfigHelper.OBSERVATION_HAKI_UNLOCKING_MASTERY_EXPERIENCE_PER_ADVENTURING_TIME_BIOME);
    }
    /**
     * Counts only on the side where m_5776_ reports false, and only when the damage modifier is
     * above 1; the negated comparison also drops a NaN modifier.
     */
    @SubscribeEvent
    public static void onCriticalHitEvent(CriticalHitEvent eventIn) {

        if (eventIn.getEntity().m_9236_().m_5776_() || !(eventIn.getDamageModifier() > 1f))
            return;
        HakiData hakiData = eventIn.getEntity().getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData == null)
            return;
        int observationMastery = hakiData.getMasteryLevel(HakiData.HakiForm.OBSERVATION_HAKI);
        // At mastery 0 every qualifying crit counts toward unlocking. After that, crits count only
        // while observation is active, so the two counters never rise together.
        if (observationMastery == 0) {
            hakiData.getProgression().critCountObservationUnlocking += 1;
        }
        else if(ObservationHaki.isActive(eventIn.getEntity())) {
            hakiData.getProgression().critCountObservation += 1;
        }
    }
    /**
     * Credits both sides of an attack: the entity being hit, if it has armament active anywhere,
     * and the direct attacker, if it has armament active on its main arm.
     */
    @SubscribeEvent
    public static void onLivingAttackEvent(LivingAttackEvent eventIn) {

        if (eventIn.getEntity().m_9236_().m_5776_()) return;
        HakiData hakiData = eventIn.getEntity().getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            int headAndTorsoHardeningGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.HEAD_AND_TORSO, HakiData.ArmamentForm.HARDENING);
            int legsHardeningGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.LEGS, HakiData.ArmamentForm.HARDENING);
            int rightArmHardeningGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.RIGHT_ARM, HakiData.ArmamentForm.HARDENING);
            int leftArmHardeningGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.LEFT_ARM, HakiData.ArmamentForm.HARDENING);
            // The area weights 0.5, 0.3, 0.1 and 0.1 add up to 1. Hardening on head and torso plus
            // legs gives an inefficiency of 1 - 0.5 - 0.3 = 0.2.
            float headAndTorsoHardeningEfficiencyFactor = headAndTorsoHardeningGrade > 0 ? 0.5f : 0f;
            float legsHardeningEfficiencyFactor = legsHardeningGrade > 0 ? 0.3f : 0f;
            float rightArmHardeningEfficiencyFactor = rightArmHardeningGrade > 0 ? 0.1f : 0f;
            float leftArmHardeningEfficiencyFactor = leftArmHardeningGrade > 0 ? 0.1f : 0f;
            float hardeningInefficiencyFactor = 1 - headAndTorsoHardeningEfficiencyFactor - legsHardeningEfficiencyFactor - rightArmHardeningEfficiencyFactor - leftArmHardeningEfficiencyFactor;
            // With all four areas active, the float subtraction can leave a tiny leftover instead
            // of exactly 0, so anything under 0.01 is clamped to 0.
            hardeningInefficiencyFactor = hardeningInefficiencyFactor < 0.01 ? 0 : hardeningInefficiencyFactor;

            int headAndTorsoAuraGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.HEAD_AND_TORSO, HakiData.ArmamentForm.AURA_PROJECTION);
            int legsAuraGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.LEGS, HakiData.ArmamentForm.AURA_PROJECTION);
            int rightArmAuraGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.RIGHT_ARM, HakiData.ArmamentForm.AURA_PROJECTION);
            int leftArmAuraGrade = hakiData.getActiveArmamentGrade(ArmamentHaki.ApplicationArea.LEFT_ARM, HakiData.ArmamentForm.AURA_PROJECTION);
            float headAndTorsoAuraEfficiencyFactor = headAndTorsoAuraGrade > 0 ? 0.5f : 0f;
            float legsAuraEfficiencyFactor = legsAuraGrade > 0 ? 0.3f : 0f;
            float rightArmAuraEfficiencyFactor = rightArmAuraGrade > 0 ? 0.1f : 0f;
            float leftArmAuraEfficiencyFactor = leftArmAuraGrade > 0 ? 0.1f : 0f;
            float auraInefficiencyFactor = 1 - headAndTorsoAuraEfficiencyFactor - legsAuraEfficiencyFactor - rightArmAuraEfficiencyFactor - leftArmAuraEfficiencyFactor;
            auraInefficiencyFactor = auraInefficiencyFactor < 0.01 ? 0 : auraInefficiencyFactor;

            // A factor below 1 just means at least one area has that form active; the factor's
            // size is not used here.
            if (hardeningInefficiencyFactor < 1 || auraInefficiencyFactor < 1) {
                hakiData.getProgression().armamentGradeHitsTookCount += 1;
            }
        }

        // The attacker is the source's m_7640_ entity, and only living ones are counted. The main
        // arm is taken from m_5737_, and anything other than RIGHT maps to the left arm.
        if (eventIn.getSource().m_7640_() instanceof LivingEntity directAttacker) {
            HakiData attackerHakiData = directAttacker.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (attackerHakiData != null) {
                ArmamentHaki.ApplicationArea mainArm = directAttacker.m_5737_() == HumanoidArm.RIGHT ? ArmamentHaki.ApplicationArea.RIGHT_ARM : ArmamentHaki.ApplicationArea.LEFT_ARM;
                boolean isUsingHardening = attackerHakiData.getActiveArmamentGrade(mainArm, HakiData.ArmamentForm.HARDENING) > 0;
                boolean isUsingAura = attackerHakiData.getActiveArmamentGrade(mainArm, HakiData.ArmamentForm.AURA_PROJECTION) > 0;
                if (isUsingHardening || isUsingAura) {
                    attackerHakiData.getProgression().armamentGradeHitsCount += 1;
                }
            }
        }
    }
    @SubscribeEvent
    public static void onLivingDeathEvent(LivingDeathEvent eventIn) {

        // Prefers the source's m_7639_ entity and falls back to m_7640_ when it is null, so either
        // kind of source can credit the kill. Unlike the other handlers, no m_5776_ check is made
        // here.
        Entity attacker = eventIn.getSource().m_7639_() != null ? eventIn.getSource().m_7639_() : eventIn.getSource().m_7640_();
        if (attacker instanceof LivingEntity hakiUser) {

            HakiData hakiData = hakiUser.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (hakiData == null)
                return;

            HakiData.HakiProgression hakiProgression = hakiData.getProgression();

            ArmamentHaki.ApplicationArea mainArm = hakiUser.m_5737_() == HumanoidArm.RIGHT ? ArmamentHaki.ApplicationArea.RIGHT_ARM : ArmamentHaki.ApplicationArea.LEFT_ARM;
            boolean isUsingHardening = hakiData.getActiveArmamentGrade(mainArm, HakiData.ArmamentForm.HARDENING) > 0;
            boolean isUsingAura = hakiData.getActiveArmamentGrade(mainArm, HakiData.ArmamentForm.AURA_PROJECTION) > 0;
            int hardeningMastery = hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING);
            int auraMastery = hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_AURA);

            // At most one unlock counter rises per kill, and the most proficient form is tried
            // first. For example, with HARDENING most proficient, hardening mastery 2, aura
            // mastery 0 and aura inactive, the first branch fails and killCountForAuraUnlocking is
            // incremented.
            if (hakiData.getMostProficientArmamentForm() == HakiData.ArmamentForm.HARDENING) {
                if (!isUsingHardening && hardeningMastery == 0) {
                    hakiProgression.killCountForHardeningUnlocking += 1;
                }
                else if (!isUsingAura && auraMastery == 0) {
                    hakiProgression.killCountForAuraUnlocking += 1;
                }
            }
            else {
                if (!isUsingAura && auraMastery == 0) {
                    hakiProgression.killCountForAuraUnlocking += 1;
                }
                else if (!isUsingHardening && hardeningMastery == 0) {
                    hakiProgression.killCountForHardeningUnlocking += 1;
                }
            }

            // The victim's power is compared with the killer's. A killer at 10 and a victim at 15
            // give 1.5, which counts as a hard fight; a ratio of exactly 1 counts as an ordinary
            // kill.
            if (isUsingHardening || isUsingAura) {

                double hakiUserPowerLevel = PowerLevelHelper.getPowerLevel(hakiUser);
                double killedEntityPowerLevel = PowerLevelHelper.getPowerLevel(eventIn.getEntity());
                double powerRatio = killedEntityPowerLevel / hakiUserPowerLevel;

                if (powerRatio > 1) {
                    if (isUsingHardening) {
                        hakiProgression.killCountHardFightHardening += 1;
                    }
                    if (isUsingAura) {
                        hakiProgression.killCountHardFightAura += 1;
                    }
                }
                else {
                    if (isUsingHardening) {
                        hakiProgression.killCountHardening += 1;
                    }
                    if (isUsingAura) {
                        hakiProgression.killCountAura += 1;
                    }
                }
            }
        }
    }
}
