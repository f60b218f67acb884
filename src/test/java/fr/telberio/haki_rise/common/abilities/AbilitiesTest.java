package fr.telberio.haki_rise.common.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki.ApplicationArea;
import fr.telberio.haki_rise.common.abilities.active_abilities.ConquerorHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.abilities.effect_abilities.ArmamentHakiEffect;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentColor;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.events.EventsTestBase;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.haki_rise.common.registries.MobEffectsRegistry;
import fr.telberio.haki_rise.common.registries.SoundEventsRegistry;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenu;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;
import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The three haki abilities as the library's menu and key binds drive them (UserMenuControls), ticked by the launcher. Each
 * test's entities stand far from the world's own, facing +z, and leave the levels afterwards.
 */
class AbilitiesTest extends EventsTestBase
{
    @Test
    void armamentPutsHardeningAndAuraOnTheChosenAreasAndTheirItemsDrainsWillpowerAndRemovesEverythingOnStop()
    {
        ServerPlayer user = user(0);
        LocalPlayer clientCopy = clientCopy(user);
        HakiData hakiData = hakiData(user);
        hakiData.setMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING, 2);
        hakiData.setMasteryLevel(HakiForm.ARMAMENT_HAKI_AURA, 1);
        hakiData.setGradeLevel(HakiData.Haki.ARMAMENT_HAKI, 3);
        unlock(hakiData, Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI, Skill.HARM_RIGHT_ITEM_HARDENING_APPLICATION,
                Skill.HARM_SHOES_HARDENING_APPLICATION, Skill.AARM_LEGS_AURA_APPLICATION, Skill.AARM_IMPACT_AURA_PROPERTY);
        ItemStack sword = new ItemStack(Items.IRON_SWORD), boots = new ItemStack(Items.f_42475_);
        user.m_8061_(EquipmentSlot.MAINHAND, sword);
        user.m_8061_(EquipmentSlot.FEET, boots);

        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0, 1));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 4, 9));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_GRADE, 2));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.AURA_APPLICATIONS, 2));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.AURA_PROPERTY, 2));
        assertTrue(UserMenuControls.startAbility(user, 0));

        // Sources per area: hardening grade 3 on the right item and the shoes, aura grade 1 with impact on the legs.
        assertEquals(3, hakiData.getActiveArmamentGrade(ApplicationArea.RIGHT_ITEM, ArmamentForm.HARDENING));
        assertEquals(3, hakiData.getActiveArmamentGrade(ApplicationArea.SHOES, ArmamentForm.HARDENING));
        assertEquals(1, hakiData.getActiveArmamentGrade(ApplicationArea.LEGS, ArmamentForm.AURA_PROJECTION));
        assertEquals(HakiData.AuraProjectionProperty.IMPACT, hakiData.getActiveAuraProperty(ApplicationArea.LEGS));
        assertEquals(0, hakiData.getActiveArmamentGrade(ApplicationArea.RIGHT_ARM, ArmamentForm.HARDENING));
        assertEquals(1, hakiTag(sword).m_128451_("hardeningCount"));
        assertEquals(1, hakiTag(boots).m_128451_("hardeningCount"));
        // The client's copy follows: its own sources, and the activation sound heard there.
        assertTrue(ArmamentHaki.isActive(clientCopy));
        assertTrue(clientCopy.m_9236_().playedSounds.stream().anyMatch(s -> s.sound() == SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_ACTIVATION.get()));

        // Per second: 2 areas x grade 3 / 2 x (1 - 2/11) of hardening, plus 1 area x grade 1 x (1 - 1/11) of aura, a twentieth each tick.
        double perSecond = 2 * 1.5 * (1 - 2 / 11d) + (1 - 1 / 11d);
        tick(20);
        assertEquals(1000 - perSecond, hakiData.getWillpower(), 1e-4);
        assertEquals(1, hakiTag(sword).m_128451_("hardeningCount"));

        assertTrue(UserMenuControls.stopAbility(user, 0));
        for (ApplicationArea area : ApplicationArea.getValues())
        {
            assertEquals(0, hakiData.getActiveArmamentGrade(area, ArmamentForm.HARDENING));
            assertEquals(0, hakiData.getActiveArmamentGrade(area, ArmamentForm.AURA_PROJECTION));
        }
        assertFalse(sword.m_41782_());
        assertFalse(boots.m_41782_());
        assertFalse(ArmamentHaki.isActive(user));
        assertFalse(ArmamentHaki.isActive(clientCopy));
        double willpower = hakiData.getWillpower();
        tick(20);
        assertEquals(willpower, hakiData.getWillpower());
    }

    @Test
    void armamentAbsorbsAZombiesHitBlocksInFrontWithTheOffArmStrengthensTheUserAndLetsBypassingDamageThrough()
    {
        // Hardening grade 1 on head and torso takes half of a 3-damage hit: 1.5 passes, the other 1.5 is stopped by 0.1 plus
        // the dynamic resistance, which loses 1.5 - 0.1.
        ServerPlayer hardened = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 3, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        hakiData(hardened).setDynamicResistance(2);
        zombieAt(hardened, 2).m_7327_(hardened);
        assertEquals(18.5f, hardened.m_21223_(), 1e-4);
        assertEquals(0.6f, hakiData(hardened).getDynamicResistance(), 1e-4);
        assertTrue(hardened.m_9236_().playedSounds.stream().anyMatch(s -> s.sound() == SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_BLOCKING.get() && s.x() == X));

        // Aura grade 1 on head and torso absorbs its half for as much willpower, and re-applies the rest.
        ServerPlayer aura = armamentUser(Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI, 1, ArmamentHaki.AURA_APPLICATIONS, 3, Skill.AARM_TORSO_AND_HEAD_AURA_APPLICATION);
        zombieAt(aura, 2).m_7327_(aura);
        assertEquals(18.5f, aura.m_21223_(), 1e-4);
        assertEquals(998.5, hakiData(aura).getWillpower(), 1e-4);

        // Holding right click with hardening on the off (left) arm: a hit from the front is met by the block first,
        // stopped by 0.1 plus the dynamic resistance; the body-wide absorption then rests.
        ServerPlayer blocker = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 1, Skill.HARM_LEFT_ARM_HARDENING_APPLICATION);
        hakiData(blocker).setDynamicResistance(2);
        UserMenuControls.holdRightClick(blocker, true);
        zombieAt(blocker, 2).m_7327_(blocker);
        assertEquals(20 - 0.9f, blocker.m_21223_(), 1e-4);
        assertEquals(0, hakiData(blocker).getDynamicResistance());

        // Hardening grade 4 on the bare main (right) arm: +0.5 per grade and +0.03 per grade times the base attack damage of 1.
        ServerPlayer striker = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION);
        hakiData(striker).setGradeLevel(HakiData.Haki.ARMAMENT_HAKI, 4);
        UserMenuControls.stopAbility(striker, 0);
        assertTrue(UserMenuControls.chooseOptions(striker, 0, ArmamentHaki.HARDENING_GRADE, 3));
        assertTrue(UserMenuControls.startAbility(striker, 0));
        tick(1);
        assertEquals(1 + 2.0 + 0.12, striker.m_21133_(Attributes.f_22281_), 1e-6);

        // Magic is in the hardening bypass tag: the whole hit passes and the resistance is untouched.
        hakiData(hardened).setDynamicResistance(2);
        hardened.m_6469_(hardened.m_9236_().damageSources().magic(), 3);
        assertEquals(15.5f, hardened.m_21223_(), 1e-4);
        assertEquals(2, hakiData(hardened).getDynamicResistance(), 1e-4);
    }

    @Test
    void observationTargetsWhatItSeesWithinItsGradeDrainsWillpowerPerTargetKeepsItsOptionsAndASecondCopyStopsTheFirst()
    {
        ServerPlayer user = user(0);
        HakiData hakiData = hakiData(user);
        hakiData.setGradeLevel(HakiData.Haki.OBSERVATION_HAKI, 2);
        unlock(hakiData, Skill.OBS_PRESENCE_1, Skill.OBS_INTENTS_1, Skill.OBS_VISUAL_FIELD_TARGETING_MODE, Skill.OBS_LOOKED_TARGETING_MODE);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.HAKI_GRADE, 1));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.TARGETING_MODE, 1));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.SENSING_OPTIONS, 0));
        Zombie near = zombieAt(user, 5), far = zombieAt(user, 15), behind = zombieAt(user, -5);
        Launcher.server.overworld().addFreshEntity(near);
        Launcher.server.overworld().addFreshEntity(far);
        Launcher.server.overworld().addFreshEntity(behind);

        // Grade 2: 10 blocks and up to 3 targets; only the zombie ahead within 10 blocks is a target.
        ObservationHaki observation = (ObservationHaki) AbstractActiveAbility.getAbilityInstance(ItemsRegistry.OBSERVATION_HAKI_ABILITY.get());
        AbilityData data = AbilityData.getAbilityData(menu(user).getStackInSlot(0));
        assertEquals(10, observation.getRadius(user, data));
        assertEquals(3, observation.getMaxTargets(user, data));
        assertEquals(List.of(near), observation.getTargets(user, data));

        // Presence at level 1 costs 0.12 per target and second, plus 2 x 10/150 for the radius: drained on the first tick, then every 20.
        assertTrue(UserMenuControls.startAbility(user, 0));
        tick(1);
        assertEquals(1000 - (0.12 + 2 * 10 / 150f), hakiData.getWillpower(), 1e-4);
        far.setPos(X, 0, Z + 8);
        tick(20);
        assertEquals(1000 - (0.12 + 2 * 10 / 150f) - (0.24 + 2 * 10 / 150f), hakiData.getWillpower(), 1e-4);
        // Four ahead within 10 blocks: the nearest three are the targets.
        Zombie fourth = zombieAt(user, 9);
        Launcher.server.overworld().addFreshEntity(fourth);
        behind.setPos(X, 0, Z + 7);
        assertEquals(List.of(near, behind, far), observation.getTargets(user, data));
        // Looking instead: only the first entity along the look, within the radius.
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.TARGETING_MODE, 0));
        assertEquals(List.of(near), observation.getTargets(user, data));

        // Sensing and intents options are kept in the ability stack and read back, after a save and load too.
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.SENSING_OPTIONS, 0, 3));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.INTENTS_SENSING_OPTIONS, 0));
        ServerPlayer loaded = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Loaded");
        loaded.load(user.saveWithoutId(new CompoundTag()));
        AbilityData loadedData = AbilityData.getAbilityData(menu(loaded).getStackInSlot(0));
        assertTrue(observation.isSensingActive(loaded, loadedData, ObservationHaki.Sensing.PRESENCE));
        assertTrue(observation.isSensingActive(loaded, loadedData, ObservationHaki.Sensing.INTENTS));
        assertFalse(observation.isSensingActive(loaded, loadedData, ObservationHaki.Sensing.EMOTIONS));
        assertTrue(observation.isIntentsSensingOptionActive(loaded, loadedData, ObservationHaki.IntentsSensingOption.PROJECTILE_REPELLING));
        assertFalse(observation.isIntentsSensingOptionActive(loaded, loadedData, ObservationHaki.IntentsSensingOption.COUNTERATTACK));

        // A second copy started stops the first: one active slot, one activation counted.
        assertTrue(UserMenuControls.putAbility(user, 1, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.startAbility(user, 1));
        assertEquals(List.of(1), menu(user).getActiveAbilities());
        assertEquals(1, menu(user).getServerData().m_128451_(ObservationHaki.OBSERVATION_HAKI_ACTIVE_TAG));
        assertTrue(ObservationHaki.isActive(user));
    }

    @Test
    void conquerorCoatsEveryAreaWithConquerorHardeningAndAuraUntilItStops()
    {
        ServerPlayer user = user(0);
        HakiData hakiData = hakiData(user);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.CONQUEROR_HAKI_ABILITY.get().m_7968_()));
        assertFalse(ConquerorHaki.isUsingConquerorCoating(user));
        assertTrue(UserMenuControls.startAbility(user, 0));
        assertTrue(ConquerorHaki.isUsingConquerorCoating(user));
        for (ApplicationArea area : ApplicationArea.getValues())
        {
            assertEquals(ArmamentColor.CONQUEROR, hakiData.getActiveArmamentColor(area, ArmamentForm.HARDENING));
            assertEquals(ArmamentColor.CONQUEROR, hakiData.getActiveArmamentColor(area, ArmamentForm.AURA_PROJECTION));
            assertEquals(1, hakiData.getActiveArmamentGrade(area, ArmamentForm.HARDENING));
            assertEquals(HakiData.AuraProjectionProperty.CONDENSED, hakiData.getActiveAuraProperty(area));
        }
        assertTrue(UserMenuControls.stopAbility(user, 0));
        for (ApplicationArea area : ApplicationArea.getValues())
        {
            assertEquals(0, hakiData.getActiveArmamentGrade(area, ArmamentForm.HARDENING));
            assertEquals(0, hakiData.getActiveArmamentGrade(area, ArmamentForm.AURA_PROJECTION));
        }
        assertFalse(ConquerorHaki.isUsingConquerorCoating(user));
    }

    @Test
    void willpowerRecoversAfterTheIdleTimeItsExhaustionOverstrainsAndDynamicResistanceRecoversByGrade(@TempDir Path configDir) throws IOException
    {
        // 600 idle ticks after a depletion, 5 willpower come back.
        ServerPlayer user = user(0);
        HakiData hakiData = hakiData(user);
        hakiData.depleteWillpower(500);
        tick(600);
        assertEquals(500, hakiData.getWillpower());
        tick(1);
        assertEquals(505, hakiData.getWillpower());

        // Running hardening dry brings willpower to zero once: overstrained for a duration in the configured range, starts refused.
        ServerPlayer exhausted = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 3, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        // (A first tick lets its idle-since-creation willpower recover before it drains.)
        tick(1);
        hakiData(exhausted).setWillpower(0.3);
        for (int i = 0; i < 20 && !exhausted.m_21023_(MobEffectsRegistry.OVERSTRAINED.get()); i++) tick(1);
        assertEquals(0, hakiData(exhausted).getWillpower());
        assertEquals(1, hakiData(exhausted).getWillpowerExhaustionCounter());
        // The effect was counted down once in the tick that applied it.
        int duration = exhausted.m_21124_(MobEffectsRegistry.OVERSTRAINED.get()).getDuration() + 1;
        assertTrue(ConfigHelper.OVERSTRAINED_ON_WILLPOWER_EXHAUSTION_RANGE_IN_TICKS.get().contains(duration), "duration " + duration);
        UserMenuControls.stopAbility(exhausted, 0);
        hakiData(exhausted).setWillpower(1000);
        assertFalse(UserMenuControls.startAbility(exhausted, 0));

        // A threshold of 0 never overstrains: the same exhaustion leaves the next start allowed.
        Files.writeString(configDir.resolve("haki_rise-server.toml"), "[Willpower]\nwillpower_exhaustion_counter_before_becoming_overstained = 0\n");
        Launcher.loadServerConfigs(configDir);
        try {
            ServerPlayer unstrained = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 3, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
            tick(1);
            hakiData(unstrained).setWillpower(0.3);
            tick(20);
            assertEquals(1, hakiData(unstrained).getWillpowerExhaustionCounter());
            assertFalse(unstrained.m_21023_(MobEffectsRegistry.OVERSTRAINED.get()));
            UserMenuControls.stopAbility(unstrained, 0);
            hakiData(unstrained).setWillpower(1000);
            assertTrue(UserMenuControls.startAbility(unstrained, 0));
        } finally {
            Launcher.loadServerConfigs(BootTest.GAME_DIR.resolve("serverconfig"));
        }

        // 0.5 per armament grade, 21 ticks apart (each recovery is stamped on the next update).
        HakiData resistant = hakiData(user(0));
        resistant.setGradeLevel(HakiData.Haki.ARMAMENT_HAKI, 4);
        tick(1);
        assertEquals(2.0f, resistant.getDynamicResistance());
        tick(20);
        assertEquals(2.0f, resistant.getDynamicResistance());
        tick(1);
        assertEquals(4.0f, resistant.getDynamicResistance());
    }

    @Test
    void aStartIsRefusedWithoutTheWillpowerItsConfigurationCosts()
    {
        ServerPlayer user = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 3, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        UserMenuControls.stopAbility(user, 0);
        // One area at grade 1 costs 0.5 per second.
        hakiData(user).setWillpower(0.49);
        assertFalse(UserMenuControls.startAbility(user, 0));
        assertEquals(List.of(), menu(user).getActiveAbilities());
        assertEquals(0, hakiData(user).getActiveArmamentGrade(ApplicationArea.HEAD_AND_TORSO, ArmamentForm.HARDENING));
        hakiData(user).setWillpower(0.5);
        assertTrue(UserMenuControls.startAbility(user, 0));
    }

    @Test
    void anOptionIsUnavailableUntilItsSkillIsUnlocked()
    {
        ServerPlayer user = user(0);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        assertFalse(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0));
        // The applications group itself only opens once hardening is selected.
        assertFalse(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0));
        hakiData(user).unlockSkill(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI);
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0));
        assertFalse(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0));
        hakiData(user).unlockSkill(Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION);
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0));
        assertEquals(List.of(0), configuration(user, ArmamentHaki.HARDENING_APPLICATIONS));
    }

    @Test
    void theApplicationCountIsLimitedByMastery()
    {
        ServerPlayer user = armamentUser(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION);
        UserMenuControls.stopAbility(user, 0);
        unlock(hakiData(user), Skill.HARM_LEFT_ARM_HARDENING_APPLICATION, Skill.HARM_LEGS_HARDENING_APPLICATION, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        // Mastery 0 allows one area.
        assertFalse(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, 1));
        // Mastery 3 allows three (setting it relocks the skills above its level, so they are unlocked again).
        hakiData(user).setMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING, 3);
        unlock(hakiData(user), Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION, Skill.HARM_LEFT_ARM_HARDENING_APPLICATION,
                Skill.HARM_LEGS_HARDENING_APPLICATION, Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, 1, 2));
        assertFalse(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0, 1, 2, 3));
        assertEquals(List.of(0, 1, 2), configuration(user, ArmamentHaki.HARDENING_APPLICATIONS));
    }

    /** The user's copy in the client's level, under the same id. */
    private LocalPlayer clientCopy(ServerPlayer user)
    {
        ClientLevel level = Launcher.minecraft.f_91073_;
        LocalPlayer copy = new LocalPlayer(level, user.getName().getString());
        copy.setId(user.m_19879_());
        copy.setPos(X, 0, Z);
        level.addFreshEntity(copy);
        spawned.add(copy);
        return copy;
    }

    /** A user running armament haki in slot 0 with one form (its index) on one area (its option index, gated by its skill), at grade 1. */
    private ServerPlayer armamentUser(Skill formSkill, int formIndex, net.minecraft.resources.ResourceLocation applications, int area, Skill areaSkill)
    {
        ServerPlayer user = user(0);
        armament(user, formSkill, formIndex, applications, area, areaSkill);
        return user;
    }

    /** A zombie that far in front of the user (behind when negative), not ticking. */
    private Zombie zombieAt(LivingEntity user, double distance)
    {
        Zombie zombie = new Zombie(user.m_9236_());
        zombie.setPos(user.m_20185_(), user.m_20186_(), user.m_20189_() + distance);
        spawned.add(zombie);
        return zombie;
    }

    private static UserMenu menu(Entity entity)
    {
        return UserMenuControls.menu(entity);
    }

    private static List<Integer> configuration(LivingEntity user, net.minecraft.resources.ResourceLocation mainOption)
    {
        return AbilityData.getAbilityData(menu(user).getStackInSlot(0)).getConfiguration(mainOption);
    }

    private static CompoundTag hakiTag(ItemStack stack)
    {
        return stack.m_41783_().m_128469_(ItemsHelper.HAKI_ON_ITEM_TAG_KEY);
    }
}
