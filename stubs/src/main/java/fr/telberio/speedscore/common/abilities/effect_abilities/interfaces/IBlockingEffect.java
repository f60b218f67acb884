// Replacement of speedscore (stubs/), written from haki_rise's calls: an effect that lets its user block hits.
package fr.telberio.speedscore.common.abilities.effect_abilities.interfaces;

import fr.telberio.speedscore.common.events.custom.BlockingEvent;
import net.minecraft.world.entity.LivingEntity;

public interface IBlockingEffect {
    boolean isBlocking(LivingEntity user);

    void onBlocking(BlockingEvent event);
}
