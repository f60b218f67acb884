// Stand-in for Minecraft 1.20.1 (stubs/): a ray trace against blocks; the stand-in world has none, so it misses.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    protected BlockHitResult(boolean miss, Vec3 location) { super(location); this.miss = miss; }

    public static BlockHitResult miss(Vec3 location) { return new BlockHitResult(true, location); }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
