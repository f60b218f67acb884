// Replacement of speedscore (stubs/), written from haki_rise's calls: the local player's first-person arms with the FirstPersonAndBlockingLayer layers of its renderer, and its ILevelStageRenderingEffect effects at each render stage.
package fr.telberio.speedscore.client.events;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import fr.telberio.speedscore.client.layers.FirstPersonAndBlockingLayer;
import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.IBlockingEffect;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.ILevelStageRenderingEffect;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenu;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "speedscore", value = Dist.CLIENT)
public final class RenderEvents {
    private RenderEvents() {
    }

    /** Main hand: vanilla's hand is cancelled when a layer asks, the bare arm then drawn here once if a layer draws over it; each drawing
     *  layer gets the untransformed pose. Off hand, while one of the player's effects blocks: the off arm raised, bare, then each layer's coat. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !(minecraft.m_91290_().m_114382_(player) instanceof LivingEntityRenderer<?, ?> renderer)) return;
        List<FirstPersonAndBlockingLayer> layers = renderer.layers.stream().filter(FirstPersonAndBlockingLayer.class::isInstance)
                .map(FirstPersonAndBlockingLayer.class::cast).toList();
        InteractionHand hand = event.getHand();
        ItemStack stack = event.getItemStack();
        List<FirstPersonAndBlockingLayer> drawing = layers.stream().filter(layer -> layer.canRenderLayer(player, hand, stack)).toList();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();
        ItemInHandRenderer hands = minecraft.gameRenderer.itemInHandRenderer;
        if (hand == InteractionHand.MAIN_HAND) {
            if (layers.stream().anyMatch(layer -> layer.shouldCancelVanillaRenderingPostEvent(player, hand, stack))) {
                event.setCanceled(true);
                if (!drawing.isEmpty()) hands.renderPlayerArm(poseStack, buffers, event.getPackedLight(), event.getEquipProgress(), event.getSwingProgress(), player.m_5737_());
            }
            for (FirstPersonAndBlockingLayer layer : drawing)
                layer.renderArmLayer(player, hand, stack, poseStack, buffers, event.getPackedLight(), event.getEquipProgress(), event.getSwingProgress(), event.getPartialTick());
        } else if (!drawing.isEmpty() && isBlocking(player)) {
            HumanoidArm offArm = player.m_5737_() == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
            poseStack.m_85836_();
            // Raised across the body, in front of the face.
            poseStack.m_252880_(offArm == HumanoidArm.LEFT ? 0.3F : -0.3F, 0.2F, 0.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-30.0F));
            hands.poseArm(poseStack, 0.0F, 0.0F, offArm);
            hands.drawArm(poseStack, buffers, event.getPackedLight(), offArm);
            for (FirstPersonAndBlockingLayer layer : drawing)
                layer.renderBlockingArmLayer(player, hand, stack, poseStack, buffers, event.getPackedLight(), 0.0F, 0.0F, event.getPartialTick());
            poseStack.m_85849_();
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        UserMenu menu = player == null ? null : UserMenuControls.menu(player);
        if (menu == null) return;
        for (AbstractEffectAbility effect : List.copyOf(menu.getEffectAbilities().values()))
            if (effect instanceof ILevelStageRenderingEffect rendering && effect.canTakePlace(player)) rendering.onRenderLevelStageEvent(event);
    }

    /** Whether one of the player's effects that may run blocks. */
    private static boolean isBlocking(LocalPlayer player) {
        UserMenu menu = UserMenuControls.menu(player);
        return menu != null && menu.getEffectAbilities().values().stream()
                .anyMatch(effect -> effect instanceof IBlockingEffect blocking && effect.canTakePlace(player) && blocking.isBlocking(player));
    }
}
