// Stand-in for Minecraft 1.20.1 (stubs/): a hostile mob (it has attack damage).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.f_22281_, Attributes.f_22281_.getDefaultValue());
    }
}
