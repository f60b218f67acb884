// Stand-in for Minecraft 1.20.1 (stubs/): the six block-face directions.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
