/*
 * Packs one entity's Haki capability and that entity's id into a CompoundTag, which travels over
 * the wire as NBT. The first constructor builds the tag on the sending side, and the second wraps
 * a tag that has been decoded. handle queues ClientPacketHandlers on the client main thread to
 * apply it.
 */
package fr.telberio.haki_rise.common.network.server_packets;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.network.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncHakiDataPacket {
    /**
     * A public, mutable field that the client handler reads directly.
     */
    public CompoundTag dataMessage;

    public SyncHakiDataPacket(int targetIdIn, HakiData hakiDataIn) {
        dataMessage = new CompoundTag();
        // The keys "targetId" and "serializeNBT" must match the ones ClientPacketHandlers reads
        // back.
        dataMessage.m_128405_("targetId", targetIdIn);
        dataMessage.m_128365_("serializeNBT", hakiDataIn.serializeNBT());
    }

    public SyncHakiDataPacket(CompoundTag nbtIn) {
        dataMessage = nbtIn;
    }

    public static void encode(SyncHakiDataPacket messageIn, FriendlyByteBuf bufferIn) {
        // The whole tag, id included, is written as a single NBT compound, so decode needs no
        // separate field order.
        bufferIn.m_130079_(messageIn.dataMessage);
    }

    public static SyncHakiDataPacket decode(FriendlyByteBuf bufferIn) {
        return new SyncHakiDataPacket(bufferIn.m_130260_());
    }

    public static void handle(SyncHakiDataPacket messageIn, Supplier<NetworkEvent.Context> contextIn) {
        contextIn.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketHandlers.handlePacket(messageIn, contextIn);
        }));
        contextIn.get().setPacketHandled(true);
    }
}
