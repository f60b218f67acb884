// Stand-in for Minecraft 1.20.1 with Forge's hook (stubs/): the first-person hands; each hand fires RenderHandEvent, then, unless cancelled, its item or (main hand, empty) the bare arm is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Draws the first-person hands: for each hand it posts RenderHandEvent and, unless a listener
 * cancels it, draws the held item, or for an empty main hand of a visible player the bare arm,
 * then ends the batch. Unlike vanilla, equip progress is always zero, and the held item sits at a
 * fixed offset with no swing or equip movement. Vanilla's arm sway and map drawing are left out.
 */
public class ItemInHandRenderer {
    private final Minecraft minecraft;

    public ItemInHandRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Both hands, main first; the swinging hand takes the player's attack animation (no equip animation here). */
    public void renderHandsWithItems(float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffers, LocalPlayer player, int packedLight) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            float swing = hand == player.swingingArm ? Mth.m_14189_(partialTick, player.f_20920_, player.f_20921_) : 0.0F;
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffers, packedLight, partialTick, player.m_146909_(), swing, 0.0F, stack)))
                continue;
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.m_5737_() : opposite(player.m_5737_());
            if (!stack.m_41619_()) renderItem(player, stack, arm, poseStack, buffers, packedLight);
            else if (hand == InteractionHand.MAIN_HAND && !player.m_20145_()) renderPlayerArm(poseStack, buffers, packedLight, 0.0F, swing, arm);
        }
        buffers.m_109911_();
    }

    /** The bare arm of that side in the player's skin, posed as held out in first person. */
    public void renderPlayerArm(PoseStack poseStack, MultiBufferSource buffers, int packedLight, float equipProgress, float swingProgress, HumanoidArm arm) {
        poseStack.m_85836_();
        poseArm(poseStack, equipProgress, swingProgress, arm);
        drawArm(poseStack, buffers, packedLight, arm);
        poseStack.m_85849_();
    }

    /** Moves the pose to where the arm of that side is held out, with its swing and equip offsets. */
    public void poseArm(PoseStack poseStack, float equipProgress, float swingProgress, HumanoidArm arm) {
        float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float swingSqrt = Mth.m_14116_(swingProgress);
        poseStack.m_85837_(side * (-0.3F * Mth.m_14031_(swingSqrt * (float) Math.PI) + 0.64F),
                0.4F * Mth.m_14031_(swingSqrt * 2.0F * (float) Math.PI) - 0.6F - equipProgress * 0.6F, -0.4F * Mth.m_14031_(swingProgress * (float) Math.PI) - 0.72F);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 45.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * Mth.m_14031_(swingSqrt * (float) Math.PI) * 70.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * Mth.m_14031_(swingProgress * swingProgress * (float) Math.PI) * -20.0F));
        RenderSystem.setShaderTexture(0, minecraft.f_91074_.m_108560_());
        poseStack.m_85837_(side * -1.0F, 3.6F, 3.5F);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 120.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(200.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * -135.0F));
        poseStack.m_85837_(side * 5.6F, 0.0F, 0.0F);
    }

    /** The player's bare arm of that side (arm and sleeve) at the pose as it is. */
    public void drawArm(PoseStack poseStack, MultiBufferSource buffers, int packedLight, HumanoidArm arm) {
        AbstractClientPlayer player = minecraft.f_91074_;
        PlayerRenderer renderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(player);
        if (arm == HumanoidArm.RIGHT) renderer.renderRightHand(poseStack, buffers, packedLight, player);
        else renderer.renderLeftHand(poseStack, buffers, packedLight, player);
    }

    private void renderItem(LocalPlayer player, ItemStack stack, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        boolean right = arm == HumanoidArm.RIGHT;
        ItemRenderer itemRenderer = minecraft.m_91291_();
        poseStack.m_85836_();
        poseStack.m_85837_((right ? 1 : -1) * 0.56F, -0.52F, -0.72F);
        itemRenderer.m_115143_(stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, !right, poseStack,
                buffers, packedLight, OverlayTexture.f_118083_, itemRenderer.m_174264_(stack, player.m_9236_(), player, player.m_19879_()));
        poseStack.m_85849_();
    }

    private static HumanoidArm opposite(HumanoidArm arm) { return arm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }
}
