/*
 * Applies server-sent sync messages to the client world. Each handlePacket overload is reached
 * from its packet's handle method, which queues it on the main thread and runs it only on the
 * client dist. Each overload reads entity ids from the message, resolves them against the level
 * held by Minecraft.m_91087_(), and then writes into the matching entities: Haki capability data,
 * anger targets and last attackers, or a call on a Player. An id that does not resolve to an
 * entity of the expected type is skipped, except that a missing anger target or attacker is passed
 * on as null.
 */
package fr.telberio.haki_rise.common.network;

import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.network.server_packets.ResetAttackStrengthTickerPacket;
import fr.telberio.haki_rise.common.network.server_packets.SyncAngerTargetsAndAttackers;
import fr.telberio.haki_rise.common.network.server_packets.SyncHakiDataPacket;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public final class ClientPacketHandlers {

    private ClientPacketHandlers() {
    }

    /**
     * Reads the id under "targetId" and the capability tag under "serializeNBT", the same keys
     * SyncHakiDataPacket writes, and feeds that tag to the entity's HAKI_DATA capability.
     */
    public static void handlePacket(SyncHakiDataPacket messageIn, Supplier<NetworkEvent.Context> contextIn) {
        Minecraft minecraft = Minecraft.m_91087_();
        int targetId = messageIn.dataMessage.m_128451_("targetId");
        CompoundTag hakiDataTag = messageIn.dataMessage.m_128469_("serializeNBT");
        Entity targetEntity = minecraft.f_91073_.m_6815_(targetId);

        // The entity may not be present in this client's level; a null lookup drops the update
        // instead of throwing.
        if (targetEntity != null) {
            // Entities without the HAKI_DATA capability are left untouched.
            targetEntity.getCapability(HakiDataProvider.HAKI_DATA).ifPresent((capability) -> {
                capability.deserializeNBT(hakiDataTag);
            });
        }
    }

    /**
     * Both maps are keyed by entity id with another entity id as value; the first loop applies
     * anger targets and the second applies last attackers.
     */
    public static void handlePacket(SyncAngerTargetsAndAttackers messageIn, Supplier<NetworkEvent.Context> contextIn) {
        Minecraft minecraft = Minecraft.m_91087_();

        for (int key : messageIn.getLivingEntityAngerTarget().keySet()) {
            Entity livingEntity = minecraft.f_91073_.m_6815_(key);
            Entity angerTarget = minecraft.f_91073_.m_6815_(messageIn.getLivingEntityAngerTarget().get(key));
            // A target id that resolves to nothing still passes, so the cast yields null and null
            // is handed on; a target that exists but is not a LivingEntity skips the whole entry.
            if (angerTarget instanceof LivingEntity || angerTarget == null) {
                // The first matching branch wins, so the Piglin, NeutralMob and Warden cases must
                // stay above the Mob fallback, since Piglin and Warden are themselves Mobs.
                if (livingEntity instanceof Piglin) {
                    ((Piglin) livingEntity).m_6274_().m_21879_(MemoryModuleType.f_26372_, (LivingEntity) angerTarget);
                } else if (livingEntity instanceof NeutralMob) {
                    ((NeutralMob) livingEntity).m_6710_((LivingEntity) angerTarget);
                } else if (livingEntity instanceof Warden) {
                    // For a Warden, any value present from m_219256_ is first passed to m_219266_,
                    // and only then is the new target given to m_219268_ with 350.
                    if (((Warden) livingEntity).m_219449_().m_219256_().isPresent()) {
                        ((Warden) livingEntity).m_219449_().m_219266_(((Warden) livingEntity).m_219449_().m_219256_().get());
                    }
                    ((Warden) livingEntity).m_219449_().m_219268_(angerTarget, 350);
                } else if (livingEntity instanceof Mob) {
                    ((Mob) livingEntity).m_6710_((LivingEntity) angerTarget);
                }
            }
        }

        // Here the keyed entity itself must be a LivingEntity, because the setter lives on
        // LivingEntity; a missing attacker is passed as null.
        for (int key : messageIn.getLivingEntityLastAttacker().keySet()) {
            Entity livingEntity = minecraft.f_91073_.m_6815_(key);
            Entity lastAttacker = minecraft.f_91073_.m_6815_(messageIn.getLivingEntityLastAttacker().get(key));
            if (livingEntity instanceof LivingEntity && (lastAttacker instanceof LivingEntity || lastAttacker == null)) {
                ((LivingEntity) livingEntity).m_6703_((LivingEntity) lastAttacker);
            }
        }
    }
    /**
     * Calls m_36334_ only when the id resolves to a Player; missing or non-player entities are
     * ignored.
     */
    public static void handlePacket(ResetAttackStrengthTickerPacket messageIn, Supplier<NetworkEvent.Context> contextIn) {
        Minecraft minecraft = Minecraft.m_91087_();
        Entity targetEntity = minecraft.f_91073_.m_6815_(messageIn.getId());
        if(targetEntity instanceof Player){
            ((Player) targetEntity).m_36334_();
        }
    }
}
