// Replacement of speedscore (stubs/), written from haki_rise's calls: the library's damage-type tags (data/speedscore/tags/damage_type).
package fr.telberio.speedscore.common.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** Melee-style hits dealt directly by an entity. */
    public static final TagKey<DamageType> DIRECT_ENTITY_ATTACK = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("speedscore", "direct_entity_attack"));

    private DamageTypeTags() {
    }
}
