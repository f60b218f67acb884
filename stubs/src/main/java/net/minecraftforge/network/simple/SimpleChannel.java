// Stand-in for Forge (stubs/): a channel of indexed messages, each with its encoder, decoder and handler.
package net.minecraftforge.network.simple;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    /** A registered message type. */
    private record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                               BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (messages.values().stream().anyMatch(m -> m.index() == index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        messages.put(messageType, new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    // Delivery between the sides comes with the host's network; until then a sent message goes nowhere.
    public <MSG> void sendToServer(MSG message) {}
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {}
}
