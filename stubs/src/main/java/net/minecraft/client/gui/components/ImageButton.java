// Stand-in for Minecraft 1.20.1 (stubs/): a button drawn from a texture region (shifted down by yDiffTex while hovered).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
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

    @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only hovering shifts the region down here; vanilla also shifts it for a focused button
        // and enables blending before the blit.
        int v = yTexStart + (!active ? yDiffTex * 2 : isHovered ? yDiffTex : 0);
        graphics.m_280163_(resourceLocation, x, y, xTexStart, v, width, height, textureWidth, textureHeight);
    }
}
