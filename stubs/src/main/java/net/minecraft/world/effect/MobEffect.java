// Stand-in for Minecraft 1.20.1 (stubs/): a status effect kind, with its category and colour.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public int getColor() { return color; }
}
