// Replacement of speedscore (stubs/), written from haki_rise's calls: an active ability run once per tick while it is active.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.LivingEntity;

public interface IPassive {
    void onPassiveActivation(LivingEntity user, AbilityData data);

    /** Called once when the passive activation ends. */
    default void onStopActivation(LivingEntity user, AbilityData data) {
    }
}
