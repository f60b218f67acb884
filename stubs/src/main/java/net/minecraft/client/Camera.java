// Stand-in for Minecraft 1.20.1 (stubs/): the camera's position and rotation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;

    public void setPosition(Vec3 position) { this.position = position; }

    public void setRotation(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** getYRot, in degrees */
    public float m_90590_() { return yRot; }
}
