// Stand-in for Minecraft 1.20.1 (stubs/): a banner pattern, known by its short hash name.
package net.minecraft.world.level.block.entity;

public class BannerPattern {
    private final String hashname;

    public BannerPattern(String hashname) { this.hashname = hashname; }
}
