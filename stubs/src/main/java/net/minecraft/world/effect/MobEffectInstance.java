// Stand-in for Minecraft 1.20.1 (stubs/): an effect applied to an entity, with duration and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    /** getAmplifier */
    public int m_19564_() { return amplifier; }

    /**
     * Unlike Minecraft, this always adds " x n" and prints the effect object rather than its
     * description id.
     */
    @Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
