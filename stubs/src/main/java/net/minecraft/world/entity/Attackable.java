// Stand-in for Minecraft 1.20.1 (stubs/): something that remembers who attacked it last.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface Attackable {
    /** getLastAttacker */
    @Nullable LivingEntity m_271686_();
}
