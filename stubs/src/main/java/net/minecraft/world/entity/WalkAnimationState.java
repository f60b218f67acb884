// Stand-in for Minecraft 1.20.1 (stubs/): a living entity's limb-swing animation values.
package net.minecraft.world.entity;

public class WalkAnimationState {
    /** speedOld (private in vanilla) */
    public float f_267406_;
    private float speed;
    /** position (private in vanilla) */
    public float f_267358_;

    /** setSpeed */
    public void m_267771_(float speed) { this.speed = speed; }

    /** position */
    public float m_267756_() { return f_267358_; }

    /** speed */
    public float m_267731_() { return speed; }
}
