// Stand-in for Minecraft 1.20.1 (stubs/): a parsed entity selector (@s, @p, a name, a UUID, @e[...]).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    // Resolving selectors comes with the commands issue (3).
    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        throw new UnsupportedOperationException("entity selectors are not resolved yet");
    }
}
