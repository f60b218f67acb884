// Stand-in for Minecraft 1.20.1 (stubs/): the sixteen dye colours, by id.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /** The colour of that id, white when out of range. */
    public static DyeColor byId(int id) { return id >= 0 && id < values().length ? values()[id] : WHITE; }
}
