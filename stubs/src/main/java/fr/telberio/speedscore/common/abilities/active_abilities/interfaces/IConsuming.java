// Replacement of speedscore (stubs/), written from haki_rise's calls: an active ability showing a resource-consumption line.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public interface IConsuming {
    Component getConsumptionLabel(LivingEntity user, AbilityData data);

    Component getConsumptionAmountLabel(LivingEntity user, AbilityData data);
}
