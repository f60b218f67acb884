// Stand-in for Forge (stubs/): posted when a living entity is knocked back.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingKnockBackEvent extends LivingEvent {
    /**
     * Unlike Forge, there are no setters, so listeners cannot change the strength or the ratios.
     */
    private final float strength;
    private final double ratioX, ratioZ;

    public LivingKnockBackEvent(LivingEntity target, float strength, double ratioX, double ratioZ) { super(target); this.strength = strength; this.ratioX = ratioX; this.ratioZ = ratioZ; }
    public float getStrength() { return strength; }
    public double getRatioX() { return ratioX; }
    public double getRatioZ() { return ratioZ; }
}
