// Stand-in for Forge (stubs/): a command argument naming one constant of an enum.
package net.minecraftforge.server.command;

import com.mojang.brigadier.arguments.ArgumentType;

public class EnumArgument<T extends Enum<T>> implements ArgumentType<T> {
    private final Class<T> enumClass;

    private EnumArgument(Class<T> enumClass) { this.enumClass = enumClass; }

    public static <R extends Enum<R>> EnumArgument<R> enumArgument(Class<R> enumClass) { return new EnumArgument<>(enumClass); }

    public Class<T> getEnumClass() { return enumClass; }
}
