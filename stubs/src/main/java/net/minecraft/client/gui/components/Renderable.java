// Stand-in for Minecraft 1.20.1 (stubs/): something a screen draws.
package net.minecraft.client.gui.components;

public interface Renderable {}
