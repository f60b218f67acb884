// Stand-in for Minecraft 1.20.1 (stubs/): draws a banner or shield plate with its patterns.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Holder;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BannerPattern;

public class BannerRenderer {
    /** renderPatterns(..., glint): the plate is drawn untinted with the material's atlas. */
    public static void m_112074_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay, ModelPart plate, Material material,
                                 boolean isBanner, List<Pair<Holder<BannerPattern>, DyeColor>> patterns, boolean glint) {
        plate.m_104306_(poseStack, material.m_119204_().m_118381_(buffer.m_6299_(RenderType.m_110473_(material.m_119193_()))), packedLight, packedOverlay, 1, 1, 1, 1);
    }
}
