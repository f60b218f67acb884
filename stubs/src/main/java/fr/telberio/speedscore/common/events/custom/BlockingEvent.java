// Replacement of speedscore (stubs/), written from haki_rise's calls: a hit met by a blocking user; the amount left by listeners is applied.
package fr.telberio.speedscore.common.events.custom;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class BlockingEvent extends LivingEvent {
    private final DamageSource source;
    private float amount;

    public BlockingEvent(LivingEntity user, DamageSource source, float amount) {
        super(user);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
