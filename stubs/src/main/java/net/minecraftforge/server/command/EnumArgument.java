// Stand-in for Forge (stubs/): a command argument naming one constant of an enum; an unknown name is refused with the valid ones listed.
package net.minecraftforge.server.command;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import java.util.Arrays;
import net.minecraft.network.chat.Component;

/**
 * Offers no tab completion, because listSuggestions is not overridden, while Forge suggests the
 * constant names.
 */
public class EnumArgument<T extends Enum<T>> implements ArgumentType<T> {
    private static final Dynamic2CommandExceptionType INVALID_ENUM = new Dynamic2CommandExceptionType(
        (found, constants) -> Component.m_237110_("commands.forge.arguments.enum.invalid", constants, found));
    private final Class<T> enumClass;

    private EnumArgument(Class<T> enumClass) { this.enumClass = enumClass; }

    public static <R extends Enum<R>> EnumArgument<R> enumArgument(Class<R> enumClass) { return new EnumArgument<>(enumClass); }

    @Override public T parse(StringReader reader) throws CommandSyntaxException {
        String name = reader.readUnquotedString();
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            throw INVALID_ENUM.createWithContext(reader, name, Arrays.toString(Arrays.stream(enumClass.getEnumConstants()).map(Enum::name).toArray()));
        }
    }
}
