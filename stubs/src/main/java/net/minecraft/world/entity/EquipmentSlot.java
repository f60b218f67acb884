// Stand-in for Minecraft 1.20.1 (stubs/): the hand and armour slots, with their index.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) { this.index = index; }

    /** The index among the hands or among the armour slots. */
    public int getIndex() { return index; }
}
