// Stand-in for Minecraft 1.20.1 (stubs/): what armour is made of.
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getName: also the armour texture's name */
    String m_6082_();
}
