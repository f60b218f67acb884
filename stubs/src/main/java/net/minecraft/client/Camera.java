// Stand-in for Minecraft 1.20.1 (stubs/): the camera's position and rotation, set up at an entity's eyes (first person).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    /** At the entity's eyes, looking where it looks. */
    public void setup(Entity entity) {
        setRotation(entity.getYRot(), entity.m_146909_());
        setPosition(entity.m_146892_());
    }

    public void setPosition(Vec3 position) { this.position = position; }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** getYRot, in degrees */
    public float m_90590_() { return yRot; }

    public float getXRot() { return xRot; }

    public Quaternionf rotation() { return rotation; }
}
