// Stand-in for Minecraft 1.20.1 (stubs/): text measuring with the default font's advances (6 px for most glyphs, 1 more when bold) and recorded text drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import org.joml.Matrix4f;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public int width(String text) { return width(text, false); }

    /** width(FormattedText): a component's own text and its siblings', bold where it or a parent is bold. */
    public int m_92852_(FormattedText text) { return text instanceof Component c ? width(c, false) : width(text.getString()); }

    private int width(Component c, boolean bold) {
        bold |= c.getStyle().isBold();
        StringBuilder own = new StringBuilder();
        c.getContents().appendTo(own);
        int width = width(own.toString(), bold);
        for (Component sibling : c.getSiblings()) width += width(sibling, bold);
        return width;
    }

    private static int width(String text, boolean bold) {
        int width = 0;
        for (char ch : text.toCharArray()) width += advance(ch) + (bold ? 1 : 0);
        return width;
    }

    /** The default font's glyph width plus one pixel of spacing. */
    private static int advance(char ch) {
        return switch (ch) {
            case ' ' -> 4;
            case 'i', '!', '.', ',', ':', ';', '|' -> 2;
            case 'l' -> 3;
            case 't', 'I', '[', ']' -> 4;
            case 'f', 'k', '<', '>' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    /** drawInBatch(Component, ...): recorded as "drawInBatch" in RenderSystem.calls; returns the end x. */
    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int backgroundColor, int packedLight) {
        RenderSystem.record("drawInBatch", pose, text, x, y, color, dropShadow, mode, backgroundColor, packedLight);
        return (int) x + m_92852_(text) + (dropShadow ? 1 : 0);
    }
}
