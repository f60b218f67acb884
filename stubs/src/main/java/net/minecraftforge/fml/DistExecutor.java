// Stand-in for Forge (stubs/): runs code only on one side; this host is an integrated client (Dist.CLIENT).
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.function.Supplier;

public class DistExecutor {
    private static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == DIST) toRun.get().run(); }
}
