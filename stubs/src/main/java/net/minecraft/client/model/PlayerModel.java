// Stand-in for Minecraft 1.20.1 (stubs/): the player model — a humanoid with sleeves, pants and jacket.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve */
    public final ModelPart f_103374_, f_103375_;
    private final ModelPart leftPants, rightPants, jacket;

    /**
     * This stub ignores slim and takes no ear or cloak part, unlike vanilla, which keeps all
     * three.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = root.getChild("left_sleeve");
        f_103375_ = root.getChild("right_sleeve");
        leftPants = root.getChild("left_pants");
        rightPants = root.getChild("right_pants");
        jacket = root.getChild("jacket");
    }

    @Override protected List<ModelPart> parts() {
        List<ModelPart> parts = new ArrayList<>(super.parts());
        parts.addAll(List.of(leftPants, rightPants, f_103374_, f_103375_, jacket));
        return parts;
    }
}
