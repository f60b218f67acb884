package fr.telberio.haki_rise.common.events;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import launcher.Launcher;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * What the event and ability tests share: the launcher's boot; entities of their own on the line x = X, facing +z, far from the world's
 * (and from the client's player, so that no sync reaches its client), taken out of the levels after each test; haki set up as
 * the library's menu does it (UserMenuControls).
 */
public abstract class EventsTestBase
{
    protected static final double X = 2000, Z = 2000;
    protected final List<Entity> spawned = new ArrayList<>();

    @BeforeAll
    protected static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @AfterEach
    protected void leaveTheLevels()
    {
        spawned.forEach(Entity::discard);
    }

    protected ServerLevel level()
    {
        return Launcher.server.overworld();
    }

    /** The entity added to the server's level at (X, 0, Z + ahead). */
    <T extends Entity> T spawn(T entity, double ahead)
    {
        entity.setPos(X, 0, Z + ahead);
        level().addFreshEntity(entity);
        spawned.add(entity);
        return entity;
    }

    protected ServerPlayer user(double ahead)
    {
        return spawn(new ServerPlayer(Launcher.server, level(), "Haki" + spawned.size()), ahead);
    }

    Zombie zombie(double ahead)
    {
        return spawn(new Zombie(level()), ahead);
    }

    /**
     * Runs the test with the client's own player, the one connected to the launcher's client (messages sent to a player reach
     * it alone), then stops what it started and puts it and its client copy back as they were.
     */
    static void asTheClientsPlayer(Consumer<ServerPlayer> test)
    {
        ServerPlayer player = Launcher.player;
        CompoundTag server = player.saveWithoutId(new CompoundTag()), client = Launcher.localPlayer.saveWithoutId(new CompoundTag());
        try {
            test.accept(player);
        } finally {
            UserMenuControls.stopAbility(player, 0);
            player.load(server);
            Launcher.localPlayer.load(client);
        }
    }

    /** Observation haki started in slot 0 with intents sensing, these intents options and repel targets (indices in the configured list). */
    static void intentsSensing(LivingEntity user, List<Integer> intentsOptions, Integer... repelTargets)
    {
        unlock(hakiData(user), Skill.OBS_INTENTS_1, Skill.OBS_INTENTS_2, Skill.OBS_INTENTS_3);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.SENSING_OPTIONS, ObservationHaki.INTENTS_SENSING_INDEX));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.INTENTS_SENSING_OPTIONS, intentsOptions.toArray(Integer[]::new)));
        if (repelTargets.length > 0) assertTrue(UserMenuControls.chooseOptions(user, 0, ObservationHaki.REPEL_TARGETS, repelTargets));
        assertTrue(UserMenuControls.startAbility(user, 0));
    }

    /** Armament haki started in slot 0 with one form (its index) on one area (its option index, gated by its skill), at grade 1. */
    protected static void armament(LivingEntity user, Skill formSkill, int formIndex, ResourceLocation applications, int area, Skill areaSkill)
    {
        unlock(hakiData(user), formSkill, areaSkill);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, formIndex));
        assertTrue(UserMenuControls.chooseOptions(user, 0, applications, area));
        assertTrue(UserMenuControls.startAbility(user, 0));
    }

    protected static void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++) Launcher.tick();
    }

    protected static HakiData hakiData(Entity entity)
    {
        HakiData hakiData = entity.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        assertNotNull(hakiData);
        return hakiData;
    }

    protected static void unlock(HakiData hakiData, Skill... skills)
    {
        for (Skill skill : skills) hakiData.unlockSkill(skill);
    }
}
