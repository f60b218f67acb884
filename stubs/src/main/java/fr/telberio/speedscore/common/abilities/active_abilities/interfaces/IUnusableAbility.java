// Replacement of speedscore (stubs/), written from haki_rise's calls: an active ability whose icon gets a coloured cross while it cannot be used.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import java.awt.Color;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.LivingEntity;

public interface IUnusableAbility {
    default Color getUnusableCrossColor(LivingEntity user, AbilityData data) {
        return Color.RED;
    }
}
