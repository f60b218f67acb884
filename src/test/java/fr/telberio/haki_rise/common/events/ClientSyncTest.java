package fr.telberio.haki_rise.common.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;

import launcher.Launcher;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** What the server sends the clients (the launcher's client, connected as its player at the origin) and how it lands on its copies of the entities. */
class ClientSyncTest extends EventsTestBase
{
    @Test
    void aChangeToAPlayersHakiDataReachesTheClientsCopyOfThatPlayerWithinTheViewDistance()
    {
        // The view distance of 10 chunks is 160 blocks around the changed player.
        ServerPlayer near = user(0), far = user(0);
        near.setPos(150, 0, 0);
        far.setPos(170, 0, 0);
        tick(1);

        hakiData(near).setMasteryLevel(HakiForm.OBSERVATION_HAKI, 3);
        hakiData(far).setMasteryLevel(HakiForm.OBSERVATION_HAKI, 3);
        tick(1);
        assertEquals(3, hakiData(copy(near)).getMasteryLevel(HakiForm.OBSERVATION_HAKI));
        assertEquals(0, hakiData(copy(far)).getMasteryLevel(HakiForm.OBSERVATION_HAKI));
    }

    @Test
    void aPlayerWithTheEmotionsSkillsReceivesTheAngerTargetsAndLastAttackersOfMobsOnItsCopies()
    {
        asTheClientsPlayer(player -> {
            unlock(hakiData(player), Skill.OBS_EMOTIONS_2, Skill.OBS_EMOTIONS_3);
            Zombie angry = zombie(0), attacker = zombie(1);
            angry.m_6710_(player);
            angry.m_6703_(attacker);
            // Recorded as the mobs tick, sent on the player's next tick.
            tick(2);
            assertSame(Launcher.localPlayer, ((Mob) copy(angry)).m_5448_());
            assertSame(copy(attacker), ((LivingEntity) copy(angry)).m_21188_());
        });
    }

    private static Entity copy(Entity entity)
    {
        ClientLevel level = Launcher.minecraft.f_91073_;
        return level.m_6815_(entity.m_19879_());
    }
}
