// Stand-in for Minecraft 1.20.1 (stubs/): item drawing, recorded as "renderItem" in RenderSystem.calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private static final BakedModel MODEL = new BakedModel() {};
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) { this.blockEntityRenderer = blockEntityRenderer; }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }

    /** getModel */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) { return MODEL; }

    /** render */
    public void m_115143_(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer,
                          int packedLight, int packedOverlay, BakedModel model) {
        RenderSystem.record("renderItem", poseStack.m_85850_().m_252922_(), stack, displayContext, leftHand, packedLight, packedOverlay);
    }

    /** getFoilBufferDirect */
    public static VertexConsumer m_115222_(MultiBufferSource buffer, RenderType renderType, boolean solid, boolean glint) { return buffer.m_6299_(renderType); }
}
