// Stand-in for Minecraft 1.20.1 (stubs/): the item renderer for block-entity-like items; its shield model is made on a resource reload.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.ShieldModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * renderByItem draws nothing here, while vanilla draws shields, tridents, skulls and chests; a
 * reload here makes only the shield model.
 */
public class BlockEntityWithoutLevelRenderer implements ResourceManagerReloadListener {
    /** shieldModel (private in vanilla) */
    public ShieldModel f_108823_;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final EntityModelSet entityModelSet;

    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
        this.entityModelSet = entityModelSet;
    }

    /** onResourceManagerReload */
    @Override public void m_6213_(ResourceManager resourceManager) { f_108823_ = new ShieldModel(entityModelSet.bakeLayer(ModelLayers.SHIELD)); }

    /** renderByItem */
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {}
}
