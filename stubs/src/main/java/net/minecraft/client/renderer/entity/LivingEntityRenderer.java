// Stand-in for Minecraft 1.20.1 (stubs/): draws a living entity's model, then each of its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws the model, then each layer, with zero limb and head angles. Unlike vanilla, there is no
 * body rotation, flip or hurt tint.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    /** getModel */
    @Override public M m_7200_() { return model; }

    @Override public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float ageInTicks = entity.f_19797_ + partialTicks;
        model.m_6973_(entity, 0, 0, ageInTicks, 0, 0);
        model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(m_5478_(entity))), packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(poseStack, buffer, packedLight, entity, 0, 0, partialTicks, ageInTicks, 0, 0);
    }
}
