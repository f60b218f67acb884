// Stand-in for Minecraft 1.20.1 (stubs/): vanilla's armour formula.
package net.minecraft.world.damagesource;

/**
 * Scales damage down by armour and toughness.
 */
public final class CombatRules {
    private CombatRules() {}

    /** getDamageAfterAbsorb */
    public static float m_19272_(float damage, float totalArmor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float armor = Math.min(Math.max(totalArmor - damage / f, totalArmor * 0.2F), 20.0F);
        return damage * (1.0F - armor / 25.0F);
    }
}
