// Replacement of speedscore (stubs/), written from haki_rise's calls: an effect handed the damage events whose victim is its user.
package fr.telberio.speedscore.common.abilities.effect_abilities.interfaces;

import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public interface IHurtEffect {
    void onAttack(LivingAttackEvent event);

    void onHurt(LivingHurtEvent event);

    void onDamage(LivingDamageEvent event);

    void onFall(LivingFallEvent event);

    void onKnockBack(LivingKnockBackEvent event);
}
