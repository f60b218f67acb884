// Stand-in for Minecraft 1.20.1 (stubs/): who runs a command — its server, entity, position, permission level and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Every message goes straight to the output consumer; vanilla's silent flag and the source's
 * checks on accepting success and failure messages are not modelled here.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable private final Entity entity;
    private final Vec3 position;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity, Vec3 position, int permissionLevel, Consumer<Component> output) {
        this.server = server;
        this.entity = entity;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(server, entity, position, level, output); }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getEntity */
    @Nullable public Entity m_81373_() { return entity; }

    public Vec3 getPosition() { return position; }

    public MinecraftServer getServer() { return server; }

    /** sendSystemMessage */
    public void m_243053_(Component message) { output.accept(message); }

    /** A failure is sent in red. */
    public void sendFailure(Component message) { output.accept(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED)); }
}
