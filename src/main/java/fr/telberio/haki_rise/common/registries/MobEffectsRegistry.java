/*
 * Registers the mod's single mob effect, overstrained, in the haki_rise namespace, with a supplier
 * that runs during Forge's effect registration.
 */
package fr.telberio.haki_rise.common.registries;

import fr.telberio.haki_rise.common.mob_effects.OverstrainedMobEffect;

import java.awt.Color;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectsRegistry
{
	public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "haki_rise");

	/**
	 * Marked HARMFUL. Color.white.getRGB() yields 0xFFFFFFFF, which is -1 as an int, and that
	 * value is passed as the effect colour.
	 */
	public static final RegistryObject<MobEffect> OVERSTRAINED = MOB_EFFECTS.register("overstrained", () -> new OverstrainedMobEffect(MobEffectCategory.HARMFUL, Color.white.getRGB()));
}
