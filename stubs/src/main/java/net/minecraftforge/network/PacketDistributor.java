// Stand-in for Forge (stubs/): who a message is sent to (one player, every player, the players near a point), among the running server's players.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> List.of(player));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((server, none) -> List.copyOf(server.m_6846_().getPlayers()));
    /** The players in the point's dimension closer than its radius (PlayerList.broadcast). */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((server, point) -> server.m_6846_().getPlayers().stream()
        .filter(p -> p.m_9236_().m_46472_() == point.dim && p.m_20182_().m_82557_(new Vec3(point.x, point.y, point.z)) < point.r2 * point.r2).toList());

    private final BiFunction<MinecraftServer, T, List<ServerPlayer>> players;

    private PacketDistributor(BiFunction<MinecraftServer, T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) {
        T argument = input.get();
        return new PacketTarget(() -> players.apply(ServerLifecycleHooks.getCurrentServer(), argument));
    }
    public PacketTarget noArg() { return new PacketTarget(() -> players.apply(ServerLifecycleHooks.getCurrentServer(), null)); }

    /** A distributor bound to its argument: the players it reaches, found when the message is sent. */
    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        private PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }
        public List<ServerPlayer> players() { return players.get(); }
    }

    /** A point, a radius (named r2 in Forge, but handed to PlayerList.broadcast as the radius, which it squares) and a dimension. */
    public static final class TargetPoint {
        public final double x, y, z, r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x; this.y = y; this.z = z; this.r2 = r2; this.dim = dim;
        }
    }
}
