// Stand-in for Minecraft 1.20.1 (stubs/): a kind of brain memory.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    /** ATTACK_TARGET */
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target");

    private final String name;

    public MemoryModuleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
