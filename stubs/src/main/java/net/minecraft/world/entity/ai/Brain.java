// Stand-in for Minecraft 1.20.1 (stubs/): a mob's memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    /**
     * Any memory type can be read or set, unregistered ones too (vanilla throws), and none expire.
     */
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /** getMemory */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    /** setMemory (null erases it) */
    public <U> void m_21879_(MemoryModuleType<U> type, @Nullable U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }
}
