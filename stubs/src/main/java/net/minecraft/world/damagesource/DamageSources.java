// Stand-in for Minecraft 1.20.1 (stubs/): factory of the damage sources a level hands out.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;

public class DamageSources {

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.holder(DamageTypes.MOB_ATTACK), mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.holder(DamageTypes.PLAYER_ATTACK), player); }

    public DamageSource magic() { return new DamageSource(DamageTypes.holder(DamageTypes.MAGIC)); }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return new DamageSource(DamageTypes.holder(DamageTypes.ARROW), arrow, owner); }

    /** fireball (an unowned one is the "unattributed" fireball in vanilla; one type here) */
    public DamageSource fireball(AbstractHurtingProjectile fireball, @Nullable Entity owner) { return new DamageSource(DamageTypes.holder(DamageTypes.FIREBALL), fireball, owner); }
}
