// Stand-in for Minecraft 1.20.1 (stubs/): an arrow-like projectile: it deals its base damage times its speed, rounded up, and bounces back off a target it could not hurt.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    @Override protected void onHitEntity(EntityHitResult hit) {
        Vec3 m = getDeltaMovement();
        int damage = (int) Math.ceil(Math.sqrt(m.m_82526_(m)) * baseDamage);
        Entity owner = m_19749_();
        if (hit.m_82443_().m_6469_(m_9236_().damageSources().arrow(this, owner == null ? this : owner), damage)) {
            discard();
        } else {
            m_20256_(new Vec3(m.f_82479_ * -0.1D, m.f_82480_ * -0.1D, m.f_82481_ * -0.1D));
            setYRot(getYRot() + 180.0F);
        }
    }

    @Override protected void stopWithoutDamage() { discard(); }
}
