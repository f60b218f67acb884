// Stand-in for Minecraft 1.20.1 (stubs/): a real stack of JOML pose matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() { poseStack.add(new Pose(new Matrix4f())); }

    /** translate(double...) */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    /** translate(float...) */
    public void m_252880_(float x, float y, float z) { poseStack.getLast().pose.translate(x, y, z); }

    /** scale */
    public void m_85841_(float x, float y, float z) { poseStack.getLast().pose.scale(x, y, z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) { poseStack.getLast().pose.rotate(rotation); }

    /** pushPose */
    public void m_85836_() { poseStack.addLast(new Pose(new Matrix4f(poseStack.getLast().pose))); }

    /** popPose: popping the last entry leaves the stack empty, as in vanilla. */
    public void m_85849_() { poseStack.removeLast(); }

    /** last */
    public Pose m_85850_() { return poseStack.getLast(); }

    /** True when only the base entry is left (push/pop balanced). */
    public boolean clear() { return poseStack.size() == 1; }

    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        /** pose */
        public Matrix4f m_252922_() { return pose; }
    }
}
