// Stand-in for Minecraft 1.20.1 (stubs/): a player on the server, the messages sent to it, its advancements and its command source.
package net.minecraft.server.level;

import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Where the messages sent to this player go (its client's chat); the launcher prints them. */
    public Consumer<Component> chatOutput = message -> {};

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public void sendSystemMessage(Component message) { chatOutput.accept(message); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    /** The player as a command source: an operator has permission level 4, as vanilla's default op-permission-level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, m_20182_(), server.m_6846_().isOp(this) ? 4 : 0, this::sendSystemMessage);
    }
}
