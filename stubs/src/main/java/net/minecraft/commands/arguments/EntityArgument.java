// Stand-in for Minecraft 1.20.1 (stubs/): a command argument naming one entity.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.commands.arguments.selector.EntitySelectorParser;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/**
 * Every argument of this type must match exactly one entity; vanilla's player-only and
 * multiple-entity variants have no counterpart here.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_ENTITY = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.toomany"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.entity"));

    /** entity() */
    public static EntityArgument m_91449_() { return new EntityArgument(); }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    /** A selector that may match more than one entity is refused (vanilla puts the cursor back at 0). */
    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector = new EntitySelectorParser(reader).parse();
        if (selector.getMaxResults() > 1) {
            reader.setCursor(0);
            throw ERROR_NOT_SINGLE_ENTITY.createWithContext(reader);
        }
        return selector;
    }
}
