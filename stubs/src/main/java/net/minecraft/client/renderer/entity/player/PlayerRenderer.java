// Stand-in for Minecraft 1.20.1 (stubs/): the player renderer for the "default" or "slim" skin; also draws the bare first-person arm.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No render layers are added here, unlike vanilla, which adds armour, held items, arrows,
        // the cape and more.
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim), 0.5F);
    }

    @Override public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

    public void renderRightHand(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(poseStack, buffers, packedLight, player, model.f_102811_, model.f_103375_);
    }

    public void renderLeftHand(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(poseStack, buffers, packedLight, player, model.f_102812_, model.f_103374_);
    }

    /** The arm and its sleeve in the player's skin, from a neutral pose. */
    private void renderHand(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player, ModelPart arm, ModelPart sleeve) {
        model.f_102608_ = 0.0F;
        model.f_102817_ = false;
        model.f_102818_ = 0.0F;
        // Vanilla then zeroes the arm's and sleeve's xRot and draws the arm solid and the sleeve
        // translucent; here neither happens.
        model.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        VertexConsumer skin = buffers.m_6299_(RenderType.m_110473_(player.m_108560_()));
        arm.m_104306_(poseStack, skin, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        sleeve.m_104306_(poseStack, skin, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
