// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): a projectile, the entity that shot it, and its flight: each tick a hit on a living entity along its motion (Forge's ProjectileImpactEvent decides how it goes on), then the move.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;
    /** Until it has left its owner, a projectile cannot hit it. */
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    /** getOwner */
    @Nullable public Entity m_19749_() { return owner; }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    /** One tick, as a thrown projectile's (no drag, gravity nor blocks here): the motion read after the impact event moves it. */
    @Override public void tick() {
        super.tick();
        if (!leftOwner) leftOwner = owner == null || !sweptBox().m_82400_(1.0D).intersects(owner.m_20191_());
        Vec3 from = m_20182_(), motion = getDeltaMovement();
        EntityHitResult hit = findHitEntity(from, from.m_82520_(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        if (hit != null) {
            ProjectileImpactEvent event = new ProjectileImpactEvent(this, hit);
            // A cancelled event skips the hit.
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                switch (event.getImpactResult()) {
                    case DEFAULT, STOP_AT_CURRENT -> onHitEntity(hit);
                    case SKIP_ENTITY -> {}
                    case STOP_AT_CURRENT_NO_DAMAGE -> stopWithoutDamage();
                }
            }
        }
        motion = getDeltaMovement();
        setPos(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
    }

    /** The nearest living entity it may hit whose box, grown by 0.3, the path meets. */
    @Nullable private EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        Entity nearest = null;
        double distance = Double.MAX_VALUE;
        for (Entity entity : m_9236_().getEntities()) {
            Optional<Vec3> at = canHitEntity(entity) ? entity.m_20191_().m_82400_(0.3D).clip(from, to) : Optional.empty();
            if (at.isPresent() && from.m_82557_(at.get()) < distance) {
                nearest = entity;
                distance = from.m_82557_(at.get());
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }

    protected boolean canHitEntity(Entity entity) {
        return entity != this && entity instanceof LivingEntity living && !living.isDeadOrDying() && (entity != owner || leftOwner);
    }

    /** The box over this tick's path (expandTowards the motion). */
    private AABB sweptBox() {
        AABB box = m_20191_();
        Vec3 m = getDeltaMovement();
        return new AABB(box.minX + Math.min(0, m.f_82479_), box.minY + Math.min(0, m.f_82480_), box.minZ + Math.min(0, m.f_82481_),
            box.maxX + Math.max(0, m.f_82479_), box.maxY + Math.max(0, m.f_82480_), box.maxZ + Math.max(0, m.f_82481_));
    }

    /** onHitEntity: what the projectile does to the entity it hits. */
    protected void onHitEntity(EntityHitResult hit) {}

    /** STOP_AT_CURRENT_NO_DAMAGE: a thrown projectile's hit is skipped; an arrow stops there. */
    protected void stopWithoutDamage() {}
}
