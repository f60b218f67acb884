// Stand-in for Minecraft 1.20.1 (stubs/): vanilla armour materials.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather"), CHAIN("chainmail"), IRON("iron"), GOLD("gold"), DIAMOND("diamond"), TURTLE("turtle"), NETHERITE("netherite");

    private final String name;

    ArmorMaterials(String name) { this.name = name; }

    @Override public String m_6082_() { return name; }
}
