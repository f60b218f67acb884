// Replacement of speedscore (stubs/), written from haki_rise's calls: an effect drawing in the world at each render stage (local player).
package fr.telberio.speedscore.common.abilities.effect_abilities.interfaces;

import net.minecraftforge.client.event.RenderLevelStageEvent;

public interface ILevelStageRenderingEffect {
    void onRenderLevelStageEvent(RenderLevelStageEvent event);
}
