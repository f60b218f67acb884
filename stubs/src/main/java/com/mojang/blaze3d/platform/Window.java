// Stand-in for Minecraft 1.20.1 (stubs/): the game window's size in GUI pixels (854×480 at GUI scale 2).
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }
}
