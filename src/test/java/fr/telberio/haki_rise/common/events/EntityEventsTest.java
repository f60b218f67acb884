package fr.telberio.haki_rise.common.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki.ApplicationArea;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;

import java.util.List;

import launcher.Launcher;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** EntityEvents as the host fires its events: respawn, joining, attacks and critical hits, projectiles, hurt. */
class EntityEventsTest extends EventsTestBase
{
    /** The option indices of observation haki's intents sensing group, and of the arrow and the small fireball among the repel targets. */
    private static final int REPELLING = 0, FULL_CRITICAL_HIT = 1, CRITICAL_CANCEL = 2, AUTO_BLOCKING = 3, COUNTERATTACK = 4, ARROW = 0, SMALL_FIREBALL = 2;

    @Test
    void aRespawnedPlayerKeepsItsHakiData()
    {
        ServerPlayer player = user(0);
        hakiData(player).setMasteryLevel(HakiForm.OBSERVATION_HAKI, 2);
        hakiData(player).setWillpower(321);
        player.m_6469_(level().damageSources().magic(), 100);

        ServerPlayer respawned = Launcher.server.m_6846_().respawn(player, false);
        spawned.add(respawned);
        assertNotSame(player, respawned);
        assertEquals(2, hakiData(respawned).getMasteryLevel(HakiForm.OBSERVATION_HAKI));
        assertEquals(321, hakiData(respawned).getWillpower());
        // The dead player's capabilities are left invalidated, as the host left them.
        assertFalse(player.getCapability(HakiDataProvider.HAKI_DATA).isPresent());
    }

    @Test
    void anItemEntityThatJoinsTheLevelLosesItsHakiTags()
    {
        ServerPlayer user = user(0);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        ItemsHelper.addHakiOnItemTag(user, sword, ArmamentForm.HARDENING, HakiData.ArmamentColor.BASIC);
        assertTrue(sword.m_41783_().m_128441_(ItemsHelper.HAKI_ON_ITEM_TAG_KEY));

        spawn(new ItemEntity(level(), 0, 0, 0, sword), 1);
        assertFalse(sword.m_41782_() && sword.m_41783_().m_128441_(ItemsHelper.HAKI_ON_ITEM_TAG_KEY));
    }

    @Test
    void fullCriticalHitMakesAChargedHitCriticalWithTheConfiguredModifier()
    {
        ServerPlayer attacker = user(0);
        intentsSensing(attacker, List.of(FULL_CRITICAL_HIT));
        ServerPlayer target = user(2);
        tick(5);

        // On the ground, no vanilla critical: the configured modifier (1.5) applies to the charged hit of 1.
        attacker.m_5706_(target);
        assertEquals(20 - 1.5f, target.m_21223_(), 1e-4);
    }

    @Test
    void criticalCancelOnTheTargetDeniesAVanillaCritical()
    {
        ServerPlayer attacker = user(0), plain = user(2), cancelling = user(3);
        intentsSensing(cancelling, List.of(CRITICAL_CANCEL));
        tick(5);
        attacker.fallDistance = 1;
        attacker.setOnGround(false);

        // A charged hit of 1 while falling is a vanilla critical (x1.5); the target's critical cancel denies it.
        attacker.m_5706_(plain);
        assertEquals(20 - 1.5f, plain.m_21223_(), 1e-4);
        tick(5);
        attacker.m_5706_(cancelling);
        assertEquals(20 - 1, cancelling.m_21223_(), 1e-4);
    }

    @Test
    void intentsSensingRepelsAProjectileAndAnArrowFromTheFront()
    {
        ServerPlayer user = user(0);
        intentsSensing(user, List.of(REPELLING), ARROW, SMALL_FIREBALL);
        Zombie shooter = zombie(10);

        // The fireball is stopped without damage and sent back along the user's look, as the user's.
        SmallFireball fireball = shoot(new SmallFireball(EntityType.f_20527_, level()), shooter, 3, -1);
        fireball.f_36815_ = -0.1;
        tick(3);
        assertEquals(20, user.m_21223_());
        assertSame(user, fireball.m_19749_());
        assertEquals(0.1, fireball.f_36815_, 1e-9);
        assertTrue(fireball.f_19864_);
        assertTrue(user.f_20911_);
        double z = fireball.m_20189_();
        tick(1);
        assertTrue(fireball.m_20189_() > z);

        // Once the user's swing is over, an arrow: its hit is cancelled, so it bounces off.
        tick(6);
        Arrow arrow = shoot(new Arrow(EntityType.f_20548_, level()), shooter, 3, -1);
        tick(3);
        assertEquals(20, user.m_21223_());
        assertTrue(user.f_20911_);
        assertEquals(0.1, arrow.getDeltaMovement().f_82481_, 1e-9);
    }

    @Test
    void aProjectileFromBehindOrFiredByTheUserIsNotRepelled()
    {
        ServerPlayer user = user(0);
        intentsSensing(user, List.of(REPELLING), ARROW, SMALL_FIREBALL);
        Zombie shooter = zombie(-10);

        shoot(new SmallFireball(EntityType.f_20527_, level()), shooter, -3, 1);
        tick(3);
        assertEquals(20 - 5, user.m_21223_());
        shoot(new Arrow(EntityType.f_20548_, level()), shooter, -3, 1);
        tick(3);
        assertEquals(20 - 5 - 2, user.m_21223_());
        // The user's own fireball, coming back from the front.
        shoot(new SmallFireball(EntityType.f_20527_, level()), user, 3, -1);
        tick(3);
        assertEquals(20 - 5 - 2 - 5, user.m_21223_());
        assertFalse(user.f_20911_);
    }

    @Test
    void autoBlockingRaisesTheShieldAgainstAHitFromTheFront()
    {
        ServerPlayer user = user(0);
        intentsSensing(user, List.of(AUTO_BLOCKING));
        user.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));

        zombie(2).m_7327_(user);
        assertEquals(20, user.m_21223_());
        assertTrue(user.isBlocking());

        // Drawing the trident in the other hand, the shield is not raised and the draw keeps its time.
        ServerPlayer drawing = user(0);
        intentsSensing(drawing, List.of(AUTO_BLOCKING));
        drawing.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        drawing.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
        drawing.m_6672_(InteractionHand.MAIN_HAND);
        int remaining = drawing.f_20936_;
        zombie(2).m_7327_(drawing);
        assertFalse(drawing.isBlocking());
        assertEquals(remaining, drawing.f_20936_);
    }

    @Test
    void counterattackHitsBackAndTheClientResetsItsAttackStrength()
    {
        asTheClientsPlayer(player -> {
            intentsSensing(player, List.of(COUNTERATTACK));
            Zombie zombie = new Zombie(level());
            zombie.setPos(player.m_20185_(), 0, player.m_20189_() + 2);
            spawned.add(zombie);
            assertEquals(1, Launcher.localPlayer.m_36403_(0));

            zombie.m_7327_(player);
            assertTrue(player.f_20911_);
            // A charged hit of 1 against the zombie's 2 armour points.
            assertEquals(20 - 0.94f, zombie.m_21223_(), 1e-4);
            assertEquals(20 - 3, player.m_21223_());
            assertEquals(0, Launcher.localPlayer.m_36403_(0));
        });
    }

    @Test
    void theCounterattackNeedsTheAttackerInFront()
    {
        ServerPlayer user = user(0);
        intentsSensing(user, List.of(COUNTERATTACK));
        tick(5);

        Zombie behind = zombie(-2);
        behind.m_7327_(user);
        assertEquals(20, behind.m_21223_());
        assertFalse(user.f_20911_);
    }

    @Test
    void internalDestructionAuraDealsTheArmourBypassingDamage()
    {
        ServerPlayer attacker = user(0);
        hakiData(attacker).setGradeLevel(HakiData.Haki.ARMAMENT_HAKI, 10);
        unlock(hakiData(attacker), Skill.AARM_INTERNAL_DESTRUCTION_AURA_PROPERTY);
        armament(attacker, Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI, 1, ArmamentHaki.AURA_APPLICATIONS, 0, Skill.AARM_RIGHT_ARM_AURA_APPLICATION);
        UserMenuControls.stopAbility(attacker, 0);
        assertTrue(UserMenuControls.chooseOptions(attacker, 0, ArmamentHaki.AURA_PROPERTY, 3));
        assertTrue(UserMenuControls.chooseOptions(attacker, 0, ArmamentHaki.AURA_GRADE, 9));
        assertTrue(UserMenuControls.startAbility(attacker, 0));
        Zombie zombie = zombie(2);
        zombie.m_21051_(Attributes.MAX_HEALTH).setBaseValue(100);
        zombie.setHealth(100);
        zombie.m_21051_(Attributes.ARMOR).setBaseValue(20);
        tick(5);
        assertEquals(21, attacker.m_21133_(Attributes.f_22281_));

        // Aura grade 10 lets 1 - 10 x 0.033 = 0.67 of the 20 armour points count: 21 x (1 - max(13.4 - 21/2, 13.4 x 0.2)/25),
        // where the whole armour would have let 21 x (1 - (20 - 21/2)/25) = 13.02 through.
        attacker.m_5706_(zombie);
        assertEquals(100 - 21 * (1 - 2.9 / 25), zombie.m_21223_(), 1e-3);
    }

    /** A projectile from that far ahead (behind when negative) of the user's line, flying along z at that speed. */
    private <T extends Projectile> T shoot(T projectile, Entity owner, double ahead, double speed)
    {
        projectile.m_5602_(owner);
        projectile.m_20256_(new Vec3(0, 0, speed));
        spawn(projectile, ahead).setPos(X, 1, Z + ahead);
        return projectile;
    }
}
