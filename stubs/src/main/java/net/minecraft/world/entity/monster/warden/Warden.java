// Stand-in for Minecraft 1.20.1 (stubs/): a warden and its anger.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    /**
     * Vanilla's also filters which entities may hold anger.
     */
    private final AngerManagement angerManagement = new AngerManagement();

    public Warden(EntityType<? extends Warden> type, Level level) { super(type, level); }

    /** getAngerManagement */
    public AngerManagement m_219449_() { return angerManagement; }
}
