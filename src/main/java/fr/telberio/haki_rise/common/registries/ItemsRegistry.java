/*
 * Declares every item of the haki_rise namespace through one DeferredRegister. Each static field
 * pairs a registry name with a supplier, and the supplier only runs when Forge fires item
 * registration after ITEMS has been attached to the mod event bus. Most entries are bare Items
 * with default properties and no behaviour of their own. The three ability entries each build a
 * HakiAbilityItem, exposed through its AbilityItem type. Other code reaches every item through
 * these RegistryObject fields rather than by building items itself.
 */
package fr.telberio.haki_rise.common.registries;

import fr.telberio.haki_rise.common.items.HakiAbilityItem;
import fr.telberio.speedscore.common.items.AbilityItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registrations, which run in field order when the class is first loaded.
 */
public class ItemsRegistry
{
	/**
	 * Every registry name below becomes an id of the form haki_rise:<name>, the same namespace the
	 * other registries in this mod use. Registering the same name twice in this DeferredRegister
	 * throws.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "haki_rise");

	// Haki Tabs Icons Items
	public static final RegistryObject<Item> HARDENING_ARMAMENT_HAKI_ICON = ITEMS.register("hardening_armament_haki_icon", () -> new Item(new Item.Properties()));
	/**
	 * Each icon supplier builds a fresh Item with empty Properties, so these icons keep the
	 * default stack size of 64 and do nothing special when used.
	 */
	public static final RegistryObject<Item> AURA_ARMAMENT_HAKI_ICON = ITEMS.register("aura_armament_haki_icon", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CONQUEROR_HAKI_ICON = ITEMS.register("conqueror_haki_icon", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> OBSERVATION_HAKI_ICON = ITEMS.register("observation_haki_icon", () -> new Item(new Item.Properties()));

	// Observation Haki
	public static final RegistryObject<Item> OBSERVATION_HAKI_ABILITY_PRESENCE = ITEMS.register("observation_haki_presence", () -> new Item(new Item.Properties()));
	/**
	 * The field names carry an ABILITY segment that the registry names drop, so lookups by id and
	 * asset files must use names such as observation_haki_emotions, not the field name.
	 */
	public static final RegistryObject<Item> OBSERVATION_HAKI_ABILITY_EMOTIONS = ITEMS.register("observation_haki_emotions", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> OBSERVATION_HAKI_ABILITY_INTENTS = ITEMS.register("observation_haki_intents", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> OBSERVATION_HAKI_ABILITY_STRENGTH = ITEMS.register("observation_haki_strength", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> OBSERVATION_HAKI_ABILITY_BASE = ITEMS.register("observation_haki_base", () -> new Item(new Item.Properties()));
	/**
	 * The field is typed as AbilityItem while the supplier returns a HakiAbilityItem, which
	 * compiles only because HakiAbilityItem is a subtype of AbilityItem.
	 */
	public static final RegistryObject<AbilityItem> OBSERVATION_HAKI_ABILITY = ITEMS.register("observation_haki", () -> new HakiAbilityItem());

	// Armament Haki
	public static final RegistryObject<Item> ARMAMENT_HAKI_APPLICATION_AREAS = ITEMS.register("armament_haki_application_areas", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_CLOSE_BLOCKS = ITEMS.register("armament_haki_aura_close_blocks", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_LEFT_ARM = ITEMS.register("armament_haki_aura_left_arm", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_LEFT_ITEM = ITEMS.register("armament_haki_aura_left_item", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_LEGS = ITEMS.register("armament_haki_aura_legs", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_RIGHT_ARM = ITEMS.register("armament_haki_aura_right_arm", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_RIGHT_ITEM = ITEMS.register("armament_haki_aura_right_item", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_AURA_TORSO_AND_HEAD = ITEMS.register("armament_haki_aura_torso_and_head", () -> new Item(new Item.Properties()));
	/**
	 * Background, armour-piece and per-body-part aura and hardening entries are plain Items like
	 * the icons; nothing in this class links them to the armament ability item registered after
	 * them.
	 */
	public static final RegistryObject<Item> ARMAMENT_HAKI_BACKGROUND = ITEMS.register("armament_haki_background", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_CHESTPLATE = ITEMS.register("armament_haki_chestplate", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_CONDENSED_AURA = ITEMS.register("armament_haki_condensed_aura", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_CONQUEROR_COATING = ITEMS.register("armament_haki_conqueror_coating", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING = ITEMS.register("armament_haki_hardening", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_CLOSE_BLOCKS = ITEMS.register("armament_haki_hardening_close_blocks", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_LEFT_ARM = ITEMS.register("armament_haki_hardening_left_arm", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_LEFT_ITEM = ITEMS.register("armament_haki_hardening_left_item", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_LEGS = ITEMS.register("armament_haki_hardening_legs", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_RIGHT_ARM = ITEMS.register("armament_haki_hardening_right_arm", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_RIGHT_ITEM = ITEMS.register("armament_haki_hardening_right_item", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HARDENING_TORSO_AND_HEAD = ITEMS.register("armament_haki_hardening_torso_and_head", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_HELMET = ITEMS.register("armament_haki_helmet", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_IMPACT_AURA = ITEMS.register("armament_haki_impact_aura", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_INTERNAL_DESTRUCTION_AURA = ITEMS.register("armament_haki_internal_destruction_aura", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_LEGGINGS = ITEMS.register("armament_haki_leggings", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_SHARPENING_AURA = ITEMS.register("armament_haki_sharpening_aura", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ARMAMENT_HAKI_SHOES = ITEMS.register("armament_haki_shoes", () -> new Item(new Item.Properties()));
	/**
	 * Registered under the bare name armament_haki, apart from the armament_haki_* items above.
	 * Calling get() on this or any other field before the item registry is filled throws instead
	 * of returning null.
	 */
	public static final RegistryObject<AbilityItem> ARMAMENT_HAKI_ABILITY = ITEMS.register("armament_haki", () -> new HakiAbilityItem());

	// Conqueror Haki
	public static final RegistryObject<AbilityItem> CONQUEROR_HAKI_ABILITY = ITEMS.register("conqueror_haki", () -> new HakiAbilityItem());
}
