// Stand-in for Minecraft 1.20.1 (stubs/): a small fireball (a blaze's): on the server, 5 damage to the entity it hits, then it is gone (no fire here).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    @Override protected void onHitEntity(EntityHitResult hit) {
        if (m_9236_().m_5776_()) return;
        hit.m_82443_().m_6469_(m_9236_().damageSources().fireball(this, m_19749_()), 5.0F);
        discard();
    }
}
