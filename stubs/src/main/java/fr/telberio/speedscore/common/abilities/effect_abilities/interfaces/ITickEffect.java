// Replacement of speedscore (stubs/), written from haki_rise's calls: an effect run once per living tick of its user.
package fr.telberio.speedscore.common.abilities.effect_abilities.interfaces;

import net.minecraftforge.event.entity.living.LivingEvent;

public interface ITickEffect {
    void onTick(LivingEvent.LivingTickEvent event);
}
