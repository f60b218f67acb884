// Stand-in for Minecraft 1.20.1 (stubs/): a hit's damage type and the entities (and position) behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;
    @Nullable private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) { this(type, directEntity, causingEntity, null); }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    /** is(TagKey): whether the damage type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }

    /** getEntity: the entity responsible */
    @Nullable public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: the entity that hit (a projectile, or the attacker itself) */
    @Nullable public Entity m_7640_() { return directEntity; }

    /** getSourcePosition */
    @Nullable public Vec3 m_7270_() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.m_20182_() : null; }

    public DamageType type() { return type.value(); }

    @Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
