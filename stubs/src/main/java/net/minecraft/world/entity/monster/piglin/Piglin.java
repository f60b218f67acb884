// Stand-in for Minecraft 1.20.1 (stubs/): a piglin, whose brain holds its attack target.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Piglin extends Monster {
    public Piglin(EntityType<? extends Piglin> type, Level level) { super(type, level); }

    /** getBrain */
    @SuppressWarnings("unchecked")
    @Override public Brain<Piglin> m_6274_() { return (Brain<Piglin>) super.m_6274_(); }
}
