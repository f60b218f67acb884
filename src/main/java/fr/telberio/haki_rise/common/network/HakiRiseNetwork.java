/*
 * Sets up the mod's single Forge SimpleChannel and wraps its send calls. registerNetworkMessages
 * must run before any of the three packet types is sent, and it gives them consecutive
 * discriminator ids from nextMessageId. Both sides must register in the same order, because the id
 * identifies the packet class on the wire. The send helpers only choose a PacketDistributor
 * target: the server, one player, every player, or players near a point.
 */
package fr.telberio.haki_rise.common.network;

import fr.telberio.haki_rise.common.network.server_packets.ResetAttackStrengthTickerPacket;
import fr.telberio.haki_rise.common.network.server_packets.SyncAngerTargetsAndAttackers;
import fr.telberio.haki_rise.common.network.server_packets.SyncHakiDataPacket;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class HakiRiseNetwork {
    /**
     * Used on both sides of the handshake; the client and server predicates accept only an exact
     * match with this string, so a peer with any other value is refused.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Discriminator counter shared by every registration; it starts at 0 and grows by one per
     * registered message.
     */
    private static int nextMessageId = 0;

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("haki_rise", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * The order fixes the ids: ResetAttackStrengthTickerPacket gets 0,
     * SyncAngerTargetsAndAttackers 1 and SyncHakiDataPacket 2, so reordering these lines changes
     * what each id means.
     */
    public static void registerNetworkMessages() {
        registerNetworkMessage(ResetAttackStrengthTickerPacket.class, ResetAttackStrengthTickerPacket::encode, ResetAttackStrengthTickerPacket::decode, ResetAttackStrengthTickerPacket::handle);
        registerNetworkMessage(SyncAngerTargetsAndAttackers.class, SyncAngerTargetsAndAttackers::encode, SyncAngerTargetsAndAttackers::decode, SyncAngerTargetsAndAttackers::handle);
        registerNetworkMessage(SyncHakiDataPacket.class, SyncHakiDataPacket::encode, SyncHakiDataPacket::decode, SyncHakiDataPacket::handle);
    }

    public static <MSG> void registerNetworkMessage(Class<MSG> messageClassIn, BiConsumer<MSG, FriendlyByteBuf> encoderIn, Function<FriendlyByteBuf, MSG> decoderIn, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumerIn) {
        // The post-increment hands Forge the current value and leaves the counter ready for the
        // next message type.
        INSTANCE.registerMessage(nextMessageId++, messageClassIn, encoderIn, decoderIn, messageConsumerIn);
    }

    public static <MSG> void sendToServer(MSG messageIn) {
        INSTANCE.sendToServer(messageIn);
    }

    public static <MSG> void sendToPlayer(MSG messageIn, ServerPlayer playerIn) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> playerIn), messageIn);
    }

    public static <MSG> void sendToAllPlayers(MSG messageIn) {
        INSTANCE.send(PacketDistributor.ALL.noArg(), messageIn);
    }

    /**
     * NEAR delivers to players within the TargetPoint's radius of its position in its dimension,
     * minus the point's excluded player if it names one.
     */
    public static <MSG> void sendToNearPlayers(MSG messageIn, PacketDistributor.TargetPoint targetPointIn) {
        INSTANCE.send(PacketDistributor.NEAR.with(() -> targetPointIn), messageIn);
    }
}
