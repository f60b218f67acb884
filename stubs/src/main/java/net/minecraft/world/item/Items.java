// Stand-in for Minecraft 1.20.1 (stubs/): the vanilla items the code names, registered in ForgeRegistries.ITEMS under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /** REDSTONE */
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** Identity not settled by the notes; registered under a stand-in id. */
    public static final Item f_42630_ = register("stand_in_f_42630", new Item(new Item.Properties()));
    /** PACKED_ICE */
    public static final Item f_42201_ = register("packed_ice", new Item(new Item.Properties()));
    /** PAPER */
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));
    /** GOLD_NUGGET */
    public static final Item f_42587_ = register("gold_nugget", new Item(new Item.Properties()));
    /** SADDLE */
    public static final Item f_42450_ = register("saddle", new Item(new Item.Properties()));
    /** RED_CARPET */
    public static final Item f_42197_ = register("red_carpet", new Item(new Item.Properties()));
    /** GREEN_SHULKER_BOX */
    public static final Item f_42227_ = register("green_shulker_box", new Item(new Item.Properties()));
    /** Identity not settled by the notes; registered under a stand-in id. */
    public static final Item f_271386_ = register("stand_in_f_271386", new Item(new Item.Properties()));
    /** ACACIA_CHEST_BOAT */
    public static final Item f_220202_ = register("acacia_chest_boat", new Item(new Item.Properties()));
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties()));
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()));
    /** SHIELD */
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties()));
    /** TRIDENT */
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties()));
    /** Dyeable: the client's default item colours tint it. */
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(5.0F, -2.4F, new Item.Properties()));

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
