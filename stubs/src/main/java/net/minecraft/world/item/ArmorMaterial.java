// Stand-in for Minecraft 1.20.1 (stubs/): what armour is made of: its name, armour points per piece and toughness.
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getName: also the armour texture's name */
    String m_6082_();

    int getDefenseForType(ArmorItem.Type type);

    float getToughness();
}
