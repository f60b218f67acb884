// Stand-in for Forge (stubs/): a channel of indexed messages: a message sent is encoded (its index, then its encoder) into bytes, decoded on the other side and given to its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    /** A registered message type. */
    private record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                               BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) throw new IllegalArgumentException("Bad or duplicate message index " + index + " on " + name);
        Message<MSG> message = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        byType.put(messageType, message);
        byIndex.put(index, message);
    }

    /** To the server, from this host's client. */
    public <MSG> void sendToServer(MSG message) { deliver(message); }

    /** To each target player that is connected (in the server's player list); this integrated host has one client, the launcher's. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players())
            if (ServerLifecycleHooks.getCurrentServer().m_6846_().getPlayers().contains(player)) deliver(message);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message) {
        Message<MSG> type = (Message<MSG>) byType.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(type.index());
        type.encoder().accept(message, buffer);
        receive(byIndex.get(buffer.readByte() & 0xFF), buffer);
    }

    /** The receiving side: decodes the bytes and hands the message to its handler. */
    private <MSG> void receive(Message<MSG> type, FriendlyByteBuf buffer) {
        MSG message = type.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context();
        type.handler().accept(message, () -> context);
    }
}
