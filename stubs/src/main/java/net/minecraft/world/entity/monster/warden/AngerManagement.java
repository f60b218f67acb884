// Stand-in for Minecraft 1.20.1 (stubs/): a warden's anger level per entity (0 to 150).
package net.minecraft.world.entity.monster.warden;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class AngerManagement {
    private static final int MAX_ANGER = 150;
    private final Map<Entity, Integer> angerByEntity = new LinkedHashMap<>();

    /** getActiveEntity: the living entity it is angriest at */
    public Optional<LivingEntity> m_219256_() {
        LivingEntity best = null;
        int bestAnger = 0;
        for (Map.Entry<Entity, Integer> e : angerByEntity.entrySet())
            if (e.getKey() instanceof LivingEntity living && e.getValue() > bestAnger) { best = living; bestAnger = e.getValue(); }
        return Optional.ofNullable(best);
    }

    /** clearAnger */
    public void m_219266_(Entity entity) { angerByEntity.remove(entity); }

    /** increaseAnger: the new anger */
    public int m_219268_(@Nullable Entity entity, int amount) {
        int anger = Math.min(MAX_ANGER, angerByEntity.getOrDefault(entity, 0) + amount);
        angerByEntity.put(entity, anger);
        return anger;
    }
}
