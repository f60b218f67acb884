// Stand-in for Minecraft 1.20.1 (stubs/): vanilla armour materials, with vanilla's armour points (boots, leggings, chestplate, helmet) and toughness.
package net.minecraft.world.item;

/**
 * Vanilla materials also have durability, enchantability, equip sound, repair ingredient and
 * knockback resistance, absent here.
 */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 0, 1, 2, 3, 1), CHAIN("chainmail", 0, 1, 4, 5, 2), IRON("iron", 0, 2, 5, 6, 2), GOLD("gold", 0, 1, 3, 5, 2),
    DIAMOND("diamond", 2, 3, 6, 8, 3), TURTLE("turtle", 0, 2, 5, 6, 2), NETHERITE("netherite", 3, 3, 6, 8, 3);

    private final String name;
    private final float toughness;
    private final int[] defense;

    ArmorMaterials(String name, float toughness, int... defense) { this.name = name; this.toughness = toughness; this.defense = defense; }

    @Override public String m_6082_() { return name; }

    @Override public int getDefenseForType(ArmorItem.Type type) { return defense[3 - type.ordinal()]; }

    @Override public float getToughness() { return toughness; }
}
