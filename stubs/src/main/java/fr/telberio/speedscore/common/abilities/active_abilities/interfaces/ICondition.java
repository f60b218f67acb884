// Replacement of speedscore (stubs/), written from haki_rise's calls: an active ability gated by a start condition.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.LivingEntity;

public interface ICondition {
    boolean canStart(LivingEntity user, AbilityData data);
}
