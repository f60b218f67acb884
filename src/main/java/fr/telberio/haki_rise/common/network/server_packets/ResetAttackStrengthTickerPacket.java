/*
 * A server-to-client message carrying one entity id, written and read as a single int. handle
 * defers the work to the main thread and, only on the client dist, passes the message to
 * ClientPacketHandlers.
 */
package fr.telberio.haki_rise.common.network.server_packets;

import fr.telberio.haki_rise.common.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ResetAttackStrengthTickerPacket {
    private final int id;

    public ResetAttackStrengthTickerPacket(int idIn) {
        id = idIn;
    }

    public int getId() {
        return id;
    }

    public static void encode(ResetAttackStrengthTickerPacket messageIn, FriendlyByteBuf bufferIn) {
        bufferIn.writeInt(messageIn.id);
    }

    public static ResetAttackStrengthTickerPacket decode(FriendlyByteBuf bufferIn) {
        return new ResetAttackStrengthTickerPacket(bufferIn.readInt());
    }

    /**
     * The packet is marked handled at once, before the queued work runs; on a dedicated server the
     * queued task does nothing.
     */
    public static void handle(ResetAttackStrengthTickerPacket messageIn, Supplier<NetworkEvent.Context> contextIn) {
        contextIn.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandlers.handlePacket(messageIn, contextIn);
        }));
        contextIn.get().setPacketHandled(true);
    }
}
