/*
 * Records, for every non-player living entity ticked where its level's m_5776_() is false, the
 * entity that last attacked it and, for some mob kinds, the entity it is targeting, in two static
 * maps keyed by the entity's m_19879_() value, with -1 meaning none. At the start of each player
 * tick, a player whose HakiData has OBS_EMOTIONS_2 unlocked is sent the target map, and one with
 * OBS_EMOTIONS_3 the attacker map, in one SyncAngerTargetsAndAttackers packet. Level events empty
 * both maps once the level's m_46467_() passes previousGameTime, which each recorded living tick
 * updates. The maps carry no level key, so every server level and every player share them.
 */
package fr.telberio.haki_rise.common.events;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.network.HakiRiseNetwork;
import fr.telberio.haki_rise.common.network.server_packets.SyncAngerTargetsAndAttackers;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "haki_rise")
public class SyncingEvents
{
    /*
     * FIELDS
     */

    private static long previousGameTime = 0;
    /**
     * Entity key to target key, with -1 for no target; entries are only added or overwritten here
     * and removed only by the clear in onLevelEvent.
     */
    private static Map<Integer, Integer> livingEntityAngerTarget = new HashMap<>();
    /**
     * Entity key to last-attacker key, with -1 for none; each recorded non-player entity gets an
     * entry on every tick.
     */
    private static Map<Integer, Integer> livingEntityLastAttacker = new HashMap<>();

    /*
     * EVENTS
     */

    @SubscribeEvent
    public static void onLevelEvent(LevelEvent eventIn)
    {
        // Every LevelEvent subtype reaches this handler. Both maps are emptied only for a server
        // level whose m_46467_() is already past the time stored by the latest living-entity
        // tick, so entries of entities gone since are dropped.
        if (eventIn.getLevel() instanceof ServerLevel && previousGameTime < ((ServerLevel)eventIn.getLevel()).m_46467_())
        {
            livingEntityLastAttacker.clear();
            livingEntityAngerTarget.clear();
        }
    }

    /**
     * The anger branches are tried in order and the first match wins: Piglin brain memory, then a
     * config-listed NeutralMob, then Warden, then any Mob, so a Piglin never reaches the Mob
     * branch; a living entity matching none keeps only its attacker entry.
     */
    @SubscribeEvent
    public static void onLivingEvent(LivingEvent.LivingTickEvent eventIn)
    {
        LivingEntity livingEntity = eventIn.getEntity();

        // Players are never recorded, and neither is anything ticking on a level whose m_5776_()
        // is true.
        if (!(livingEntity instanceof Player) && !livingEntity.m_9236_().m_5776_())
        {
            // last attacker
            Entity lastAttacker = livingEntity.m_21188_();
            // Null is stored as -1 so the map never holds a null value.
            livingEntityLastAttacker.put(livingEntity.m_19879_(), lastAttacker == null ? -1 : 
                lastAttacker.m_19879_());

            // anger target
            if (livingEntity instanceof Piglin)
            {
                // An empty memory Optional becomes null and then -1, exactly like a missing
                // target.
                Entity angerTarget = ((Piglin)livingEntity).m_6274_().m_21952_(MemoryModuleType.f_26372_)
                    .orElse(null);

                livingEntityAngerTarget.put(livingEntity.m_19879_(), angerTarget == null ? -1 : 
                    angerTarget.m_19879_());
            }
            else if (ConfigHelper.NEUTRAL_MOB_THAT_SHOULD_SYNC_ANGER_TO_CLIENTS
                .contains(livingEntity.m_6095_()) && livingEntity instanceof NeutralMob)
            {
                // Only types in the config set reach this branch; a NeutralMob of another type
                // falls through to the Warden or Mob checks.
                Entity angerTarget = ((NeutralMob)livingEntity).m_5448_();

                livingEntityAngerTarget.put(livingEntity.m_19879_(), angerTarget == null ? -1 : 
                    angerTarget.m_19879_());
            }
            else if (livingEntity instanceof Warden)
            {
                Entity angerTarget = ((Warden)livingEntity).m_219449_()
                    .m_219256_()
                    .orElse(null);

                livingEntityAngerTarget.put(livingEntity.m_19879_(), angerTarget == null ? -1 : 
                    angerTarget.m_19879_());
            }
            else if (livingEntity instanceof Mob)
            {
                Entity angerTarget = ((Mob)livingEntity).m_5448_();

                livingEntityAngerTarget.put(livingEntity.m_19879_(), angerTarget == null ? -1 : 
                    angerTarget.m_19879_());
            }

            // Holds the m_46467_() value of the latest recorded tick on any level, which
            // onLevelEvent compares against.
            previousGameTime = livingEntity.m_9236_().m_46467_();
        }
    }

    /**
     * Phase START is checked so the packet goes out once per player tick rather than at both
     * phases.
     */
    @SubscribeEvent
    public static void onPlayerTickEvent(TickEvent.PlayerTickEvent eventIn)
    {
        Player player = eventIn.player;

        if (eventIn.phase == TickEvent.Phase.START && !player.m_9236_().m_5776_())
        {
            // A player without the capability gets nothing.
            HakiData hakiData = player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

            if (hakiData != null)
            {
                boolean isEmotion2Unlocked = hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_2);
                boolean isEmotion3Unlocked = hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_3);

                // A packet is sent only when an unlocked skill has a non-empty map; with
                // OBS_EMOTIONS_2 unlocked, OBS_EMOTIONS_3 locked, 3 target entries and 10 attacker
                // entries, it carries those 3 targets and an empty attacker map.
                if ((isEmotion2Unlocked && !livingEntityAngerTarget.isEmpty())
                    || (isEmotion3Unlocked && !livingEntityLastAttacker.isEmpty()))
                {
                    // The cast assumes a player on a level where m_5776_() is false is a
                    // ServerPlayer, and the static maps themselves are handed to the packet
                    // constructor.
                    HakiRiseNetwork.sendToPlayer(new SyncAngerTargetsAndAttackers(
                        isEmotion2Unlocked ? livingEntityAngerTarget : Map.of(), 
                        isEmotion3Unlocked ? livingEntityLastAttacker : Map.of()), 
                        (ServerPlayer)player);
                }
            }
        }   
    }
}
