/*
 * Checks each progression counter in HakiData the same way: a value set just below its threshold
 * plus one more event pays experience and resets the counter. A test prepares a player through the
 * EventsTestBase helpers and sets mastery, grade and counters directly. It then fires the event: a
 * tick, a kill through the private kill helper, a hit, or an advancement criterion. Payment for
 * kills waits for the following tick(1), while biome awards pay at once. Each expected value is
 * traced beside its assertion.
 */
package fr.telberio.haki_rise.common.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiProgression;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/**
 * ExperienceEvents: what the player's ticks, kills, critical hits, discovered biomes and hits count, and what each count pays once
 * it reaches its threshold, on the player's next tick. Counts are set just below their threshold, then one more is made.
 */
class ExperienceEventsTest extends EventsTestBase
{
    @Test
    void hardeningAuraAndObservationUseOverTicksPayAShareOfWhatTheNextMasteryLevelNeeds()
    {
        ServerPlayer user = user(0);
        HakiData hakiData = hakiData(user);
        hakiData.setMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING, 2);
        hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, 1);
        unlock(hakiData, Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION,
                Skill.AARM_LEGS_AURA_APPLICATION);
        // Armament goes to slot 0 and observation to slot 1, and both are started, so all three
        // usage counts can grow on the next tick; each true result shows the menu took the call.
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0, 1));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.AURA_APPLICATIONS, 2));
        assertTrue(UserMenuControls.startAbility(user, 0));
        assertTrue(UserMenuControls.putAbility(user, 1, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.startAbility(user, 1));
        HakiProgression progression = hakiData.getProgression();
        // 299 plus the tick below makes 300, the count at which all three usage counts pay.
        progression.hardeningUsageTickCount = progression.auraUsageTickCount = progression.observationUsageTickCount = 299;

        tick(1);
        // Each pays ceil(needed for the next level / ((1 + level / 2) x 240)): hardening at level 2, 1500 / 480; aura at
        // level 0, 500 / 240; observation at level 1, 1000 / 360.
        assertEquals(1500 + 4, hakiData.getMasteryExperience(HakiForm.ARMAMENT_HAKI_HARDENING));
        assertEquals(3, hakiData.getMasteryExperience(HakiForm.ARMAMENT_HAKI_AURA));
        assertEquals(500 + 3, hakiData.getMasteryExperience(HakiForm.OBSERVATION_HAKI));
        // Every count that paid is back at 0, not at the 300 it reached.
        assertEquals(0, progression.hardeningUsageTickCount + progression.auraUsageTickCount + progression.observationUsageTickCount);
    }

    @Test
    void killsWithoutArmamentPayTheMostProficientFormItsFirstMasteryAndItsAbilityIsPutInTheMenu()
    {
        ServerPlayer user = user(0);
        HakiData hakiData = hakiData(user);
        // The form is read from the data, not fixed, so the test holds whichever armament form the
        // player favours; only the matching unlocking counter is primed below.
        ArmamentForm form = hakiData.getMostProficientArmamentForm();
        HakiForm hakiForm = form == ArmamentForm.HARDENING ? HakiForm.ARMAMENT_HAKI_HARDENING : HakiForm.ARMAMENT_HAKI_AURA;
        // 450 is 50 short of 500, where mastery level 1 starts, so the 50 paid for 100 kills lands
        // exactly on level 1.
        hakiData.setMasteryExperience(hakiForm, 450);
        // 99 plus the kill below makes 100.
        if (form == ArmamentForm.HARDENING) hakiData.getProgression().killCountForHardeningUnlocking = 99;
        else hakiData.getProgression().killCountForAuraUnlocking = 99;

        kill(zombie(2), user);
        tick(1);
        // 100 kills pay 50, which brings the form to mastery level 1: the armament ability lands in the first free slot.
        assertEquals(500, hakiData.getMasteryExperience(hakiForm));
        assertEquals(ItemsRegistry.ARMAMENT_HAKI_ABILITY.get(), UserMenuControls.menu(user).getStackInSlot(0).m_41720_());
    }

    @Test
    void anOrdinaryKillAndAHardFightKillCountApart()
    {
        ServerPlayer user = user(0);
        armament(user, Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION);
        HakiProgression progression = hakiData(user).getProgression();
        // Three kills follow: two ordinary ones take 1998 to 2000 and one hard fight takes 499 to
        // 500, so both thresholds are reached before the tick pays.
        progression.killCountHardening = 1998;
        progression.killCountHardFightHardening = 499;

        // A player's power level is about 8.4; a zombie's with 10 maximum health about 4.5, with 40 about 16.3.
        kill(zombieWithMaxHealth(10), user);
        // An ordinary kill raises only the ordinary count, and nothing is paid yet, since payment
        // waits for the tick.
        assertEquals(1999, progression.killCountHardening);
        assertEquals(499, progression.killCountHardFightHardening);
        kill(zombieWithMaxHealth(40), user);
        // A hard-fight kill raises only its own count, not the ordinary one as well.
        assertEquals(1999, progression.killCountHardening);
        assertEquals(500, progression.killCountHardFightHardening);
        kill(zombieWithMaxHealth(10), user);

        // 2000 ordinary kills pay 100, 500 hard-fight kills 50; hardening in use counts no kill towards its unlocking.
        tick(1);
        // Hardening starts at 0, so 100 + 50 = 150.
        assertEquals(150, hakiData(user).getMasteryExperience(HakiForm.ARMAMENT_HAKI_HARDENING));
        // killCountForHardeningUnlocking staying 0 shows that kills made with hardening active
        // went only to the other two counters.
        assertEquals(0, progression.killCountHardening + progression.killCountHardFightHardening + progression.killCountForHardeningUnlocking);
    }

    @Test
    void criticalHitsAndAdventuringTimeBiomesPayObservationMasteryUntilItIsUnlocked()
    {
        ServerPlayer user = user(0);
        HakiData hakiData = hakiData(user);
        Advancement adventuringTime = new Advancement(new ResourceLocation("adventure/adventuring_time"));

        // Each biome newly visited pays 13; a biome granted again, or another advancement, pays nothing.
        assertTrue(user.getAdvancements().award(adventuringTime, "minecraft:plains"));
        assertFalse(user.getAdvancements().award(adventuringTime, "minecraft:plains"));
        user.getAdvancements().award(new Advancement(new ResourceLocation("adventure/kill_a_mob")), "minecraft:zombie");
        assertEquals(13, hakiData.getMasteryExperience(HakiForm.OBSERVATION_HAKI));
        // The count rose once, for plains, so neither the repeated award nor the other advancement
        // counted as a biome.
        assertEquals(1, hakiData.getProgression().discoveredBiomesCount);

        // 100 critical hits pay 20: a charged hit while falling.
        hakiData.getProgression().critCountObservationUnlocking = 99;
        // Five ticks pass before the hit, letting attack strength recover so the hit counts as
        // charged.
        tick(5);
        // A positive fall distance while off the ground is what makes a vanilla player's charged
        // attack critical.
        user.fallDistance = 1;
        user.setOnGround(false);
        user.m_5706_(zombie(2));
        tick(1);
        // 13 from plains plus 20 for the hundredth critical hit.
        assertEquals(13 + 20, hakiData.getMasteryExperience(HakiForm.OBSERVATION_HAKI));
        assertEquals(0, hakiData.getProgression().critCountObservationUnlocking);

        // Once observation is unlocked, biomes pay no more.
        hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, 1);
        user.getAdvancements().award(adventuringTime, "minecraft:desert");
        // Level 1 sets experience to 500, its floor, and the desert award leaves it there.
        assertEquals(500, hakiData.getMasteryExperience(HakiForm.OBSERVATION_HAKI));
    }

    @Test
    void hitsGivenWithTheMainArmCoatedAndHitsTakenWhileCoatedPayArmamentGradeExperience()
    {
        ServerPlayer attacker = user(0), victim = user(2);
        // The attacker's hardening uses application 0 with the right-arm skill, the victim's uses
        // application 3 with the torso-and-head skill, so both sides of one hit are coated.
        armament(attacker, Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION);
        armament(victim, Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 3, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        // 24 plus the hit given below makes 25, and 99 plus the hit taken makes 100, so a single
        // attack reaches both thresholds.
        hakiData(attacker).getProgression().armamentGradeHitsCount = 24;
        hakiData(victim).getProgression().armamentGradeHitsTookCount = 99;

        attacker.m_5706_(victim);
        tick(1);
        // 25 hits given, or 100 taken, pay ceil(needed for the next grade / ((1 + grade / 2) x 50)): at grade 1, 1500 / 75.
        assertEquals(20, hakiData(attacker).getGradeExperience(HakiData.Haki.ARMAMENT_HAKI));
        assertEquals(20, hakiData(victim).getGradeExperience(HakiData.Haki.ARMAMENT_HAKI));
    }

    private Zombie zombieWithMaxHealth(double maxHealth)
    {
        Zombie zombie = zombie(2);
        // The base maximum is set before the health, since setHealth clamps to the current
        // maximum; in the other order a 40-health zombie would keep only a zombie's default
        // maximum.
        zombie.m_21051_(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        zombie.setHealth((float) maxHealth);
        return zombie;
    }

    private void kill(Zombie zombie, ServerPlayer killer)
    {
        // 1000 damage from a player-attack source kills at once and credits the death to the
        // killer; the assertion shows the damage was not refused.
        zombie.m_6469_(level().damageSources().playerAttack(killer), 1000);
        assertTrue(zombie.isDeadOrDying());
    }
}
