// Stand-in for Minecraft 1.20.1 (stubs/): GUI drawing; every blit, fill, string (in English), tooltip and item is recorded in `calls` with the pose at the time; items are also drawn by the item renderer.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class GuiGraphics {
    public final List<RenderSystem.Call> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    private void record(String name, Object... args) {
        calls.add(new RenderSystem.Call(name, new Matrix4f(pose.m_85850_().m_252922_()), Arrays.asList(args)));
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record("blit", texture, x, y, u, v, width, height, width, height, texWidth, texHeight);
    }

    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        record("blit", texture, x, y, u, v, width, height, uWidth, vHeight, texWidth, texHeight);
    }

    /** setColor */
    public void m_280246_(float r, float g, float b, float a) {
        record("setColor", r, g, b, a);
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /** drawCenteredString(Font, Component, centerX, y, color): recorded as "drawString" (English text, x, y, color, style) */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        record("drawString", text.getString(), centerX - font.m_92852_(text) / 2, y, color, text.getStyle());
    }

    /** renderTooltip(Font, Component, mouseX, mouseY): recorded as "renderTooltip" (English lines, x, y) */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) { m_280666_(font, List.of(text), mouseX, mouseY); }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        record("renderTooltip", lines.stream().map(Component::getString).toList(), mouseX, mouseY);
    }

    /** renderFakeItem: recorded, then drawn by the item renderer in a 16-pixel slot (GUI context, full light). */
    public void m_280203_(ItemStack stack, int x, int y) {
        record("renderItem", stack, x, y);
        if (stack.m_41619_()) return;
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        pose.m_85836_();
        pose.m_252880_(x + 8, y + 8, 150);
        pose.m_85841_(16.0F, -16.0F, 16.0F);
        itemRenderer.m_115143_(stack, ItemDisplayContext.GUI, false, pose, Minecraft.m_91087_().m_91269_().m_110104_(), 15728880, OverlayTexture.f_118083_,
                itemRenderer.m_174264_(stack, null, null, 0));
        pose.m_85849_();
    }

    /** vLine: a fill from just below y1 to y2 */
    public void m_280315_(int x, int y1, int y2, int color) { fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }

    /** hLine: a fill from x1 to x2 inclusive */
    public void m_280656_(int x1, int x2, int y, int color) { fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }

    /** Recorded as "fill" (x1, y1, x2, y2, color), corners ordered. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }
}
