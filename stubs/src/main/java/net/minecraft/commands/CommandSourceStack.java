// Stand-in for Minecraft 1.20.1 (stubs/): who runs a command — its entity, permission level and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    @Nullable private final Entity entity;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(@Nullable Entity entity, int permissionLevel, Consumer<Component> output) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getEntity */
    @Nullable public Entity m_81373_() { return entity; }

    /** sendSystemMessage */
    public void m_243053_(Component message) { output.accept(message); }
}
