// Stand-in for Minecraft 1.20.1 (stubs/): factory of the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() { return new DamageSource(DamageTypes.holder(DamageTypes.GENERIC)); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.holder(DamageTypes.MOB_ATTACK), mob); }

    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.holder(DamageTypes.PLAYER_ATTACK), player); }

    public DamageSource magic() { return new DamageSource(DamageTypes.holder(DamageTypes.MAGIC)); }

    public DamageSource fall() { return new DamageSource(DamageTypes.holder(DamageTypes.FALL)); }
}
