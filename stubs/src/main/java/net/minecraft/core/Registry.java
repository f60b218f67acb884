// Stand-in for Minecraft 1.20.1 (stubs/): a registry, only named as the type argument of registry keys.
package net.minecraft.core;

public interface Registry<T> {}
