// Replacement of speedscore (stubs/), written from haki_rise's calls: a render layer that also draws over the first-person and blocking arm.
package fr.telberio.speedscore.client.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public interface FirstPersonAndBlockingLayer {
    boolean canRenderLayer(LocalPlayer player, InteractionHand hand, ItemStack stack);

    /** True to skip vanilla's hand rendering, so the arm is not drawn twice. */
    boolean shouldCancelVanillaRenderingPostEvent(LocalPlayer player, InteractionHand hand, ItemStack stack);

    /** Called with the untransformed hand-event pose; the layer applies the arm transform itself. */
    void renderArmLayer(LocalPlayer player, InteractionHand hand, ItemStack stack, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float equipProgress, float swingProgress, float partialTicks);

    /** Called with the off arm already posed for blocking. */
    void renderBlockingArmLayer(LocalPlayer player, InteractionHand hand, ItemStack stack, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float equipProgress, float swingProgress, float partialTicks);
}
