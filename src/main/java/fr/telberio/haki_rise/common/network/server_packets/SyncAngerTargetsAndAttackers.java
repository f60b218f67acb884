/*
 * Carries two entity-id maps to the client: one maps an entity id to its anger target's id, the
 * other to its last attacker's id. encode writes both sizes first, then every pair of the first
 * map followed by every pair of the second, and decode reads them back in that exact order into
 * new HashMaps. The getters return the stored maps themselves. handle passes the message to
 * ClientPacketHandlers on the client main thread.
 */
package fr.telberio.haki_rise.common.network.server_packets;

import fr.telberio.haki_rise.common.network.ClientPacketHandlers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncAngerTargetsAndAttackers {
    /**
     * Entity id mapped to the id of its anger target.
     */
    private final Map<Integer, Integer> livingEntityAngerTarget;
    /**
     * Entity id mapped to the id of its last attacker.
     */
    private final Map<Integer, Integer> livingEntityLastAttacker;

    public SyncAngerTargetsAndAttackers(Map<Integer, Integer> livingEntityAngerTargetIn, Map<Integer, Integer> livingEntityLastAttackerIn) {
        livingEntityAngerTarget = livingEntityAngerTargetIn;
        livingEntityLastAttacker = livingEntityLastAttackerIn;
    }

    public Map<Integer, Integer> getLivingEntityAngerTarget() {
        return livingEntityAngerTarget;
    }

    public Map<Integer, Integer> getLivingEntityLastAttacker() {
        return livingEntityLastAttacker;
    }

    /**
     * Layout example: an anger map {5→9} and an attacker map {5→7, 6→7} are written as the ints 1,
     * 2, 5, 9, 5, 7, 6, 7; decode depends on both counts coming before any entry.
     */
    public static void encode(SyncAngerTargetsAndAttackers messageIn, FriendlyByteBuf bufferIn) {
        bufferIn.writeInt(messageIn.livingEntityAngerTarget.size());
        bufferIn.writeInt(messageIn.livingEntityLastAttacker.size());

        for (int key : messageIn.livingEntityAngerTarget.keySet()) {
            bufferIn.writeInt(key);
            // get(key) is unboxed to int, so a null value stored in the map throws here.
            bufferIn.writeInt(messageIn.livingEntityAngerTarget.get(key));
        }
        for (int key : messageIn.livingEntityLastAttacker.keySet()) {
            bufferIn.writeInt(key);
            bufferIn.writeInt(messageIn.livingEntityLastAttacker.get(key));
        }
    }

    public static SyncAngerTargetsAndAttackers decode(FriendlyByteBuf bufferIn) {
        Map<Integer, Integer> livingEntityAngerTarget = new HashMap<>();
        Map<Integer, Integer> livingEntityLastAttacker = new HashMap<>();

        int livingEntityAngerTargetSize = bufferIn.readInt();
        int livingEntityLastAttackerSize = bufferIn.readInt();

        for (int i = 0; i < livingEntityAngerTargetSize; i++) {
            // Java evaluates arguments left to right, so the first int read is the key and the
            // second is the value; a repeated key keeps the later value.
            livingEntityAngerTarget.put(bufferIn.readInt(), bufferIn.readInt());
        }

        for (int i = 0; i < livingEntityLastAttackerSize; i++) {
            livingEntityLastAttacker.put(bufferIn.readInt(), bufferIn.readInt());
        }

        return new SyncAngerTargetsAndAttackers(livingEntityAngerTarget, livingEntityLastAttacker);
    }

    /**
     * Uses the same dispatch as the other packets: the packet is marked handled now, and the
     * client-only work runs later on the main thread.
     */
    public static void handle(SyncAngerTargetsAndAttackers messageIn, Supplier<NetworkEvent.Context> contextIn) {
        contextIn.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandlers.handlePacket(messageIn, contextIn);
        }));
        contextIn.get().setPacketHandled(true);
    }
}
