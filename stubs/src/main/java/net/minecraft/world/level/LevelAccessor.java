// Stand-in for Minecraft 1.20.1 (stubs/): a view of a level (what level events carry).
package net.minecraft.world.level;

public interface LevelAccessor {}
