// Stand-in for Minecraft 1.20.1 (stubs/): text measuring (6 px a character) and recorded text drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import org.joml.Matrix4f;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public int width(String text) { return 6 * text.length(); }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) { return width(text.getString()); }

    /** drawInBatch(Component, ...): recorded as "drawInBatch" in RenderSystem.calls; returns the end x. */
    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int backgroundColor, int packedLight) {
        RenderSystem.record("drawInBatch", pose, text, x, y, color, dropShadow, mode, backgroundColor, packedLight);
        return (int) x + m_92852_(text) + (dropShadow ? 1 : 0);
    }
}
