// Stand-in for Minecraft 1.20.1 (stubs/): a kind of damage, named by its message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
