// Stand-in for Minecraft 1.20.1 (stubs/): a zombie, with vanilla's attribute values.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Vanilla also sets follow range 35 and a reinforcement chance.
        defineAttribute(Attributes.f_22279_, 0.23D);
        defineAttribute(Attributes.f_22281_, 3.0D);
        defineAttribute(Attributes.ARMOR, 2.0D);
    }

    public Zombie(Level level) { this(EntityType.ZOMBIE, level); }
}
