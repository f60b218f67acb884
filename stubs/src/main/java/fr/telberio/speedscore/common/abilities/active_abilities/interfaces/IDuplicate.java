// Replacement of speedscore (stubs/), written from haki_rise's calls: an active ability the user menu may hold several copies of.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.LivingEntity;

public interface IDuplicate {
    int getMaxDuplicates(LivingEntity user, AbilityData data);
}
