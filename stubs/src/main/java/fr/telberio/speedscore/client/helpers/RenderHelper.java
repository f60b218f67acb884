// Replacement of speedscore (stubs/), written from haki_rise's calls: world-space overlays drawn at a render stage — an entity's coloured silhouette and a coloured cube.
package fr.telberio.speedscore.client.helpers;

import java.awt.Color;
import java.util.function.Function;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public final class RenderHelper {
    /** Untextured and translucent; seen through walls (depth test "always", 519) or hidden by them (515, "<="). */
    private static final Function<Boolean, RenderType> COLORED_OVERLAY = Util.m_143827_(throughWalls ->
            RenderType.m_173215_("speedscore:colored_overlay", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(RenderStateShard.f_173066_)
                            .m_110685_(RenderStateShard.f_110139_)
                            .m_110661_(RenderStateShard.f_110110_)
                            .m_110663_(throughWalls ? new RenderStateShard.DepthTestStateShard("always", 519) : new RenderStateShard.DepthTestStateShard("<=", 515))
                            .m_110691_(false)));

    private RenderHelper() {
    }

    /** The entity's model as a silhouette in the colour (its alpha kept), at the entity's place; through walls when asked. */
    public static void renderEntityColoredOverlay(PoseStack poseStack, Camera camera, Entity entity, Color color, float partialTicks, boolean throughWalls) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(minecraft.m_91290_().m_114382_(entity) instanceof LivingEntityRenderer<?, ?> renderer)) return;
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        Vec3 cam = camera.m_90583_();
        poseStack.m_85836_();
        poseStack.m_85837_(entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_, entity.m_20189_() - cam.f_82481_);
        renderer.m_7200_().m_7695_(poseStack, buffers.m_6299_(COLORED_OVERLAY.apply(throughWalls)), 15728880, OverlayTexture.f_118083_,
                color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f);
        poseStack.m_85849_();
        buffers.m_109911_();
    }

    /** A cube of the given size whose minimum corner is the world position, in the colour, seen through walls. */
    public static void renderColoredCube(PoseStack poseStack, Matrix4f projection, Camera camera, Vec3 corner, double size, Color color) {
        Vec3 cam = camera.m_90583_();
        double x0 = corner.f_82479_ - cam.f_82479_, y0 = corner.f_82480_ - cam.f_82480_, z0 = corner.f_82481_ - cam.f_82481_;
        double x1 = x0 + size, y1 = y0 + size, z1 = z0 + size;
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        double[][] faces = {
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1}, {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0},
                {x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, {x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}};
        for (double[] face : faces)
            for (int i = 0; i < 12; i += 3) builder.m_5483_(face[i], face[i + 1], face[i + 2]).m_5752_();
        VertexBuffer cube = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
        cube.m_85921_();
        cube.m_231221_(builder.m_231175_());
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::getPositionShader);
        RenderSystem.setShaderColor(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f);
        cube.m_253207_(poseStack.m_85850_().m_252922_(), projection, RenderSystem.getShader());
        VertexBuffer.m_85931_();
        cube.close();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
