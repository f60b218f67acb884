// Replacement of speedscore (stubs/), written from haki_rise's calls: look-ups from a living entity's eyes, and per-user stats with named modifiers.
package fr.telberio.speedscore.common.helpers;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class EntityHelper {
    /** The default filter of getTargetedEntity: any entity. */
    public static final Predicate<Entity> DEFAULT_GET_TARGETED_ENTITY = entity -> true;

    private EntityHelper() {
    }

    /** The first block along the look vector within radius, from the eyes; a miss at the ray's end, never null. */
    public static BlockHitResult getEntityLookedBlock(LivingEntity user, int radius, ClipContext.Block block, ClipContext.Fluid fluid, boolean unused) {
        Vec3 eyes = user.m_146892_(), look = user.m_20252_(1.0F);
        Vec3 end = eyes.m_82520_(look.f_82479_ * radius, look.f_82480_ * radius, look.f_82481_ * radius);
        return user.m_9236_().m_45547_(new ClipContext(eyes, end, block, fluid, user));
    }

    /** The entity the user looks at within range, accepted by the filter. */
    public static Optional<Entity> getTargetedEntity(LivingEntity user, int range, Predicate<Entity> filter) {
        return Optional.empty(); // The look-up comes with the abilities (issue 4).
    }

    /** One user's stats: named modifiers per stat, replaced by name. */
    public static class StatsController {
        public enum Stats { PHYSICAL_STRENGTH, ENTITY_REACH, BLOCK_REACH }

        private final Map<Stats, Map<String, Modifier>> modifiers = new EnumMap<>(Stats.class);

        public void addModifier(Stats stat, Modifier modifier) {
            modifiers.computeIfAbsent(stat, s -> new LinkedHashMap<>()).put(modifier.name, modifier);
        }

        public void removeModifier(Stats stat, String name) {
            Map<String, Modifier> byName = modifiers.get(stat);
            if (byName != null) byName.remove(name);
        }

        private Map<String, Modifier> getModifiers(Stats stat) {
            return modifiers.getOrDefault(stat, Map.of());
        }

        public double getBaseValue(LivingEntity user, Stats stat) {
            return getLivingEntityBaseValueForStat(user, stat);
        }

        /** Sum of ADD_TO_ADDITIONAL values plus ADD_TO_ADDITIONAL_MULTIPLIED_BASE values times the base. */
        public double getAdditionalValue(LivingEntity user, Stats stat) {
            double base = getBaseValue(user, stat), sum = 0;
            for (Modifier m : getModifiers(stat).values()) sum += m.operation == Modifier.Operations.ADD_TO_ADDITIONAL ? m.value : m.value * base;
            return sum;
        }

        /** The entity's own value for the stat; 0 when it lacks the attribute. */
        public static double getLivingEntityBaseValueForStat(LivingEntity entity, Stats stat) {
            // Only strength maps to an attribute so far; the reach attributes come with issue 4.
            AttributeInstance attribute = stat == Stats.PHYSICAL_STRENGTH ? entity.m_21051_(Attributes.f_22281_) : null;
            return attribute == null ? 0 : attribute.m_22135_();
        }

        public static class Modifier {
            public enum Operations { ADD_TO_ADDITIONAL, ADD_TO_ADDITIONAL_MULTIPLIED_BASE }

            public final String name;
            public final double value;
            public final Operations operation;

            public Modifier(String name, double value, Operations operation) {
                this.name = name;
                this.value = value;
                this.operation = operation;
            }
        }
    }
}
