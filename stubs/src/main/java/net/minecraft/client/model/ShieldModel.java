// Stand-in for Minecraft 1.20.1 (stubs/): the shield's plate and handle.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;

public class ShieldModel extends Model {
    private final ModelPart plate, handle;

    public ShieldModel(ModelPart root) {
        super(RenderType::m_110473_);
        plate = root.getChild("plate");
        handle = root.getChild("handle");
    }

    /** plate */
    public ModelPart m_103701_() { return plate; }

    /** handle */
    public ModelPart m_103711_() { return handle; }

    @Override public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        plate.m_104306_(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
        handle.m_104306_(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
    }
}
