// Stand-in for Minecraft 1.20.1 (stubs/): a mob, with its attack target.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    @Nullable private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    /** getTarget */
    @Nullable public LivingEntity m_5448_() { return target; }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    /** doHurtTarget: a melee hit with the mob's attack damage */
    public boolean m_7327_(Entity target) {
        return target.m_6469_(m_9236_().damageSources().mobAttack(this), (float) m_21133_(Attributes.f_22281_));
    }
}
