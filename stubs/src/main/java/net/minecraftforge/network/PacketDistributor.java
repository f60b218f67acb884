// Stand-in for Forge (stubs/): who a message is sent to (one player, everyone, players near a point).
package net.minecraftforge.network;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }
    public PacketTarget noArg() { return new PacketTarget(this, null); }

    /** A distributor bound to its argument. */
    public record PacketTarget(PacketDistributor<?> distributor, Object argument) {}

    /** A point, a radius (squared in Forge; compared as given) and a dimension. */
    public static final class TargetPoint {
        public final double x, y, z, r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x; this.y = y; this.z = z; this.r2 = r2; this.dim = dim;
        }
    }
}
