// Stand-in for Minecraft 1.20.1 (stubs/): a humanoid's seven parts; drawing draws each visible part.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** crouching */
    public boolean f_102817_;
    /** swimAmount */
    public float f_102818_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.getChild("head");
        f_102809_ = root.getChild("hat");
        f_102810_ = root.getChild("body");
        f_102811_ = root.getChild("right_arm");
        f_102812_ = root.getChild("left_arm");
        f_102813_ = root.getChild("right_leg");
        f_102814_ = root.getChild("left_leg");
    }

    /** The parts drawn, in order. */
    protected List<ModelPart> parts() { return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_); }

    /**
     * Leaves every part as it is, while vanilla poses the head, arms and legs from these
     * arguments.
     */
    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    @Override public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        for (ModelPart part : parts()) part.m_104306_(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
    }

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        for (ModelPart part : List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_)) part.f_104207_ = visible;
    }

    /** copyPropertiesTo */
    public void m_102872_(HumanoidModel<T> model) {
        // This stub copies no part poses or arm poses, unlike vanilla, which also copies each
        // part's rotation and position.
        model.f_102608_ = f_102608_;
        model.f_102817_ = f_102817_;
        model.f_102818_ = f_102818_;
    }
}
