// Stand-in for Minecraft 1.20.1 (stubs/): a named model part with children; drawing records it in the consumer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Matrix4f;

public final class ModelPart {
    public final String name;
    /** visible */
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(String name, Map<String, ModelPart> children) {
        this.name = name;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** render(poseStack, consumer, light, overlay, r, g, b, a): records a draw of this part and its children while visible; a part
     *  without children is one cube (6 quads, 24 vertices). */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        if (consumer instanceof BufferBuilder buffer)
            buffer.draws.add(new BufferBuilder.Draw(this, new Matrix4f(poseStack.m_85850_().m_252922_()), packedLight, packedOverlay, r, g, b, a,
                    children.isEmpty() ? 24 : 0));
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, packedLight, packedOverlay, r, g, b, a);
    }

    @Override public String toString() { return name; }
}
