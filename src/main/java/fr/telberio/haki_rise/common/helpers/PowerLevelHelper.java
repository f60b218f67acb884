package fr.telberio.haki_rise.common.helpers;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;

/**
 * Calculate the power level of an entity.
 */
public class PowerLevelHelper
{
    // pondérations
    public static final double HEALTH_WEIGHT = 1.5;
    public static final double ABSORPTION_WEIGHT = 1.5;
    public static final double HARDENING_WEIGHT = 2.5;
    public static final double AURA_ABSORPTION_WEIGHT = 2;    
    public static final double BASE_PHYSICAL_STRENGTH_WEIGHT = 6;
    public static final double WEAPONS_WEIGHT = 0;
    public static final double EXTERNAL_PHYSICAL_STRENGTH_WEIGHT = 6;
    public static final double SPEED_WEIGHT = 10;
    public static final double REGENERATION_EFFECT_WEIGHT = 30;
    public static final double SPECIAL_ABILITY_WEIGHT = 1;

    // facteur de normalisation
    public static final double NORMALISATION_FACTOR = 3.815;

    /**
     * Weighted sum divided by NORMALISATION_FACTOR. For m_21233_() of 20, no m_6103_(), speed 0.25
     * and no effect: (20 × 1.5 + 0.25 × 10) / 3.815 = 32.5 / 3.815 ≈ 8.52.
     */
    public static double getPowerLevel(LivingEntity entityIn)
    {
        // TODO: to implement
        double hardeningDefense = 0;
        double auraProjectionDefense = 0;


        double healthAndDefenseFactor = 
            entityIn.m_21233_() * HEALTH_WEIGHT + 
            entityIn.m_6103_() * ABSORPTION_WEIGHT + 
            hardeningDefense * HARDENING_WEIGHT +
            auraProjectionDefense * AURA_ABSORPTION_WEIGHT;

        // facteur des dégâts (pas encore pris en compte)
        double damageFactor = 0;

        // facteur de vitesse (basé sur la vitesse de déplacement)
        double entitySpeed = entityIn instanceof Player ? 0.21585 : entityIn.m_21051_(Attributes.f_22279_).m_22135_();
        // Players use the fixed 0.21585 instead of the attribute, giving 2.1585.
        double speedFactor = entitySpeed * SPEED_WEIGHT;

        // facteur de régénération (basé sur le niveau de l'effet de régénération)
        int regenerationLevel = entityIn.m_21023_(MobEffects.f_19605_) ? 
        entityIn.m_21124_(MobEffects.f_19605_).m_19564_() + 1 : 0;
        // The level is m_19564_() + 1 when the effect is present and 0 otherwise, so any present
        // effect adds at least 30.
        double regenerationEffectFactor = regenerationLevel * REGENERATION_EFFECT_WEIGHT;

        // facteur des capacités spéciales (basé sur la capacité spéciale de l'entité)
        double specialAbility = 0;
        
        if (entityIn instanceof Creeper)
        {
            // This adds 258 before normalisation, about 67.6 to the result.
            specialAbility = 129 * 2;
        }

        double specialAbilityFactor = specialAbility * SPECIAL_ABILITY_WEIGHT;

        // On combine tous les facteurs pondérés
        double powerLevel = (healthAndDefenseFactor + 
                            damageFactor + 
                            speedFactor + 
                            regenerationEffectFactor + 
                            specialAbilityFactor);

        // Normalisation du score
        return powerLevel / NORMALISATION_FACTOR;
    } 
}
