// Stand-in for Minecraft 1.20.1 (stubs/): the server's connected players, operators and view distance.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final int viewDistance = 10;

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player joins: listed, and added to its level. */
    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().addFreshEntity(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }

    @Nullable public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.getName().getString().equalsIgnoreCase(name)) return player;
        return null;
    }

    public void op(ServerPlayer player) { ops.add(player.m_20148_()); }

    public boolean isOp(ServerPlayer player) { return ops.contains(player.m_20148_()); }

    /** getViewDistance, in chunks */
    public int m_11312_() { return viewDistance; }
}
