/*
 * Draws item stacks, tinting one item's model when the stack's tag holds
 * ItemsHelper.HAKI_ON_ITEM_TAG_KEY. The tint comes from ItemsHelper.applyHakiCustomColor with tint
 * index 0 and is split into red, green, blue and alpha floats from 0 to 1 for the model draws.
 * Stacks without the key, and every other item, go to the parent renderer unchanged. INSTANCE is
 * built from values read off Minecraft.m_91087_() when the class loads, so the class must not be
 * loaded before that client exists.
 */
package fr.telberio.haki_rise.client.helpers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.datafixers.util.Pair;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.Holder;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPattern;

public class HakiOnItemRenderer extends BlockEntityWithoutLevelRenderer {

    public static final HakiOnItemRenderer INSTANCE = new HakiOnItemRenderer(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());

    protected final Minecraft minecraft = Minecraft.m_91087_();

    public HakiOnItemRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcherIn, EntityModelSet entityModelSetIn)
    {
        super(blockEntityRenderDispatcherIn, entityModelSetIn);
    }

    //Rendu un item avec une couleur custom
    @Override
    public void m_108829_(ItemStack itemStackIn, ItemDisplayContext displayContextIn, PoseStack poseStackIn, MultiBufferSource bufferSourceIn, int packedLightIn, int packedOverlayIn) {


        // The first check guards the second, which reads the stack's tag. Both must pass, or the
        // parent draws the stack.
        if(itemStackIn.m_41782_() && itemStackIn.m_41783_().m_128441_(ItemsHelper.HAKI_ON_ITEM_TAG_KEY)) {
            // new Color(int) ignores the high byte and sets alpha to 255, so a below is always 1.
            // Example: 0x212121 gives r = g = b = 33/255, about 0.129. A result of -1 gives white,
            // so r = g = b = 1.
            Color hakiColor = new Color(ItemsHelper.applyHakiCustomColor(itemStackIn, 0));
            // Only this one item is redrawn with the tint. Other haki items fall through to the
            // parent call below.
            if (itemStackIn.m_150930_(Items.f_42740_)) {
                boolean hasBannerData = BlockItem.m_186336_(itemStackIn) != null;
                // Must stay paired with the m_85849_ call below so the pose stack is left as it was
                // received.
                poseStackIn.m_85836_();
                // The axis flip comes after the push, so the pop below undoes it.
                poseStackIn.m_85841_(1.0F, -1.0F, -1.0F);
                // hasBannerData picks both the material here and which branch draws the second part below.
                Material material = hasBannerData ? ModelBakery.f_119225_ : ModelBakery.f_119226_;
                // The same consumer is reused for the first part and, without banner data, for the
                // second. The buffer comes from ItemRenderer.m_115222_ for the material's render
                // type.
                VertexConsumer vertexconsumer = material.m_119204_().m_118381_(ItemRenderer.m_115222_(bufferSourceIn, f_108823_.m_103119_(material.m_119193_()), true, itemStackIn.m_41790_()));
                float r = hakiColor.getRed() / 255.0f;
                float g = hakiColor.getGreen() / 255.0f;
                float b = hakiColor.getBlue() / 255.0f;
                float a = hakiColor.getAlpha() / 255.0f;
                f_108823_.m_103711_().m_104306_(poseStackIn, vertexconsumer, packedLightIn, packedOverlayIn, r, g, b, a);
                if (hasBannerData) {
                    List<Pair<Holder<BannerPattern>, DyeColor>> list = BannerBlockEntity.m_58484_(ShieldItem.m_43102_(itemStackIn), BannerBlockEntity.m_58487_(itemStackIn));
                    // No colour arguments are passed here, so in this branch only the first part
                    // carries the haki tint. The patterns come from the stack itself.
                    BannerRenderer.m_112074_(poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn, f_108823_.m_103701_(), material, false, list, itemStackIn.m_41790_());
                } else {
                    // Without banner data, both parts share the consumer and the tint.
                    f_108823_.m_103701_().m_104306_(poseStackIn, vertexconsumer, packedLightIn, packedOverlayIn, r, g, b, a);
                }

                poseStackIn.m_85849_();
            } else {
                super.m_108829_(itemStackIn, displayContextIn, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn);
            }
        } else {
            // Reached when the stack has no tag or lacks the haki key.
            super.m_108829_(itemStackIn, displayContextIn, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn);
        }
    }
}
