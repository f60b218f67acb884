// Replacement of speedscore (stubs/), written from haki_rise's calls: look-ups from a living entity's eyes (looked block, targeted entity), and per-user stats with named modifiers, turned into attribute modifiers.
package fr.telberio.speedscore.common.helpers;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

public final class EntityHelper {
    /** The default filter of getTargetedEntity: living entities that are not dying. */
    public static final Predicate<Entity> DEFAULT_GET_TARGETED_ENTITY = entity -> entity instanceof LivingEntity living && !living.isDeadOrDying();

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
        Vec3 eyes = user.m_146892_(), look = user.m_20252_(1.0F);
        Vec3 end = eyes.m_82520_(look.f_82479_ * range, look.f_82480_ * range, look.f_82481_ * range);
        Entity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        AABB around = new AABB(eyes.f_82479_, eyes.f_82480_, eyes.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_).m_82400_(1.0D);
        for (Entity entity : user.m_9236_().m_6249_(user, around, filter)) {
            Optional<Vec3> hit = entity.m_20191_().clip(eyes, end);
            if (hit.isPresent() && eyes.m_82557_(hit.get()) < nearestDistance) {
                nearest = entity;
                nearestDistance = eyes.m_82557_(hit.get());
            }
        }
        return Optional.ofNullable(nearest);
    }

    /** One user's stats: named modifiers per stat, replaced by name, and turned into attribute modifiers each tick. */
    public static class StatsController {
        /** Each stat drives an attribute: attack damage, and Forge's entity and block reach. */
        public enum Stats {
            PHYSICAL_STRENGTH(Attributes.f_22281_), ENTITY_REACH(ForgeMod.ENTITY_REACH), BLOCK_REACH(ForgeMod.BLOCK_REACH);

            private final Attribute attribute;
            private final UUID modifierId = UUID.nameUUIDFromBytes(("speedscore:stats/" + name()).getBytes());

            Stats(Attribute attribute) { this.attribute = attribute; }
        }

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

        /** The additional value of each stat becomes one modifier (added to the value) on its attribute, replaced each time. */
        public void applyToAttributes(LivingEntity user) {
            for (Stats stat : Stats.values()) {
                AttributeInstance attribute = user.m_21051_(stat.attribute);
                if (attribute == null) continue;
                double additional = getAdditionalValue(user, stat);
                attribute.removeModifier(stat.modifierId);
                if (additional != 0) attribute.addTransientModifier(new AttributeModifier(stat.modifierId, "speedscore " + stat, additional, AttributeModifier.Operation.ADDITION));
            }
        }

        /** The entity's value of the stat's attribute, without the stats modifier; 0 when it lacks the attribute. */
        public static double getLivingEntityBaseValueForStat(LivingEntity entity, Stats stat) {
            AttributeInstance attribute = entity.m_21051_(stat.attribute);
            if (attribute == null) return 0;
            AttributeModifier own = attribute.getModifier(stat.modifierId);
            if (own == null) return attribute.m_22135_();
            attribute.removeModifier(stat.modifierId);
            double value = attribute.m_22135_();
            attribute.addTransientModifier(own);
            return value;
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
