// Stand-in for Brigadier (stubs/): the type of a command argument.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
