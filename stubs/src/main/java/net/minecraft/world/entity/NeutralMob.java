// Stand-in for Minecraft 1.20.1 (stubs/): a mob that turns hostile when provoked.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface NeutralMob {
    /** getTarget */
    @Nullable LivingEntity m_5448_();

    /** setTarget */
    void m_6710_(@Nullable LivingEntity target);
}
