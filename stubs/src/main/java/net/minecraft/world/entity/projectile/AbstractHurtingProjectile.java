// Stand-in for Minecraft 1.20.1 (stubs/): a self-propelled projectile (fireballs, skulls): its acceleration is added to its motion each tick, with an inertia of 0.95.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    /** xPower, yPower, zPower */
    public double f_36813_, f_36814_, f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    @Override public void tick() {
        super.tick();
        Vec3 m = getDeltaMovement();
        m_20256_(new Vec3((m.f_82479_ + f_36813_) * 0.95D, (m.f_82480_ + f_36814_) * 0.95D, (m.f_82481_ + f_36815_) * 0.95D));
    }
}
