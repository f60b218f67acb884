// Stand-in for Minecraft 1.20.1 (stubs/): a button drawn from a texture region.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    public final ResourceLocation resourceLocation;
    public final int xTexStart, yTexStart, yDiffTex, textureWidth, textureHeight;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation texture,
                       int textureWidth, int textureHeight, Button.OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress);
        this.resourceLocation = texture;
        this.xTexStart = xTexStart;
        this.yTexStart = yTexStart;
        this.yDiffTex = yDiffTex;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }
}
