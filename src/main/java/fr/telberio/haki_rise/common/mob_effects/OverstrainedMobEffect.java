/*
 * A mob effect with no behaviour beyond MobEffect; the caller's category and particle colour pass
 * straight to the superclass.
 */
package fr.telberio.haki_rise.common.mob_effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class OverstrainedMobEffect extends MobEffect {

    public OverstrainedMobEffect(MobEffectCategory categoryIn, int particleColorIn) {
        super(categoryIn, particleColorIn);
    }
}
