// Replacement of speedscore (stubs/), written from haki_rise's calls: a HUD widget of a fixed height.
package fr.telberio.speedscore.client.overlays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractOverlayWidget {
    protected final Minecraft minecraft = Minecraft.m_91087_();
    /** Used by the manager to stack widgets. */
    public final int height;

    protected AbstractOverlayWidget(int height) {
        this.height = height;
    }

    /** Hidden unless a subclass says otherwise. */
    public boolean canRender() {
        return false;
    }

    public abstract void render(GuiGraphics graphics, int x, int y);
}
