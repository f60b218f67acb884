// Stand-in for Minecraft 1.20.1 (stubs/): bakes a model layer into a tree of named parts.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntityModelSet {
    private static final List<String> HUMANOID = List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg");
    private static final List<String> PLAYER = List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg",
            "left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket");

    /** A root part whose children are the layer's parts: the shield's plate and handle, the player's, or a humanoid's. */
    public ModelPart bakeLayer(ModelLayerLocation layer) {
        String model = layer.model().m_135815_();
        List<String> names = model.equals("shield") ? List.of("plate", "handle")
                : model.startsWith("player") && layer.layer().equals("main") ? PLAYER : HUMANOID;
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (String name : names) children.put(name, new ModelPart(name, Map.of()));
        return new ModelPart("root", children);
    }
}
