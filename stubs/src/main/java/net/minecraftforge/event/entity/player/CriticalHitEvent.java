// Stand-in for Forge (stubs/): posted when a player attacks; ALLOW forces a critical hit, DENY prevents it.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

@Event.HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    /**
     * Forge exposes this and vanillaCritical through getters; this stub keeps both unread.
     */
    private final float oldDamageModifier;
    private float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = oldDamageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }
    public Entity getTarget() { return target; }
    public float getDamageModifier() { return damageModifier; }
    public void setDamageModifier(float mod) { damageModifier = mod; }
}
