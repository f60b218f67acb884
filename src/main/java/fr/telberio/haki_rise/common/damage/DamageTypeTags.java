/*
 * Holds two constant damage-type tag keys, each built from a path under the haki_rise namespace.
 */
package fr.telberio.haki_rise.common.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {

    /**
     * Interface fields are implicitly public static final, so each key is created once, when the
     * interface is initialised.
     */
    TagKey<DamageType> BYPASSES_HARDENING_ARMAMENT_HAKI = create("bypasses_hardening_armament_haki");
    TagKey<DamageType> BYPASSES_AURA_PROJECTION_ARMAMENT_HAKI = create("bypasses_aura_projection_armament_haki");

    private static TagKey<DamageType> create(String nameIn)
    {
        // The id pairs the haki_rise namespace with the given path, so the first key becomes
        // haki_rise:bypasses_hardening_armament_haki within the Registries.f_268580_ registry.
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("haki_rise", nameIn));
    }


}
