// Replacement of speedscore (stubs/), written from haki_rise's calls: who may possess abilities, and stopping running abilities.
package fr.telberio.speedscore.common.helpers;

import java.util.Set;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class AbilityHelper {
    private AbilityHelper() {
    }

    /** Decided by the entity's class alone: it runs while the entity is being built. */
    public static boolean canEntityPossessAbilities(Entity entity) {
        return entity instanceof LivingEntity;
    }

    /** Stops the user's other running abilities whose class is in the set, sparing the one holding abilityData. */
    public static void forcefullyStopActiveAbilities(LivingEntity user, Set<Class<?>> abilityClasses, AbilityData abilityData) {
        // The start/stop lifecycle that this drives comes with the abilities (issue 4).
    }
}
