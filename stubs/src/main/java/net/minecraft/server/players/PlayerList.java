// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): the server's connected players (the ones messages reach), their respawn, operators and view distance.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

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

    /** respawn (from the death screen, or back from the End when keepEverything): the player leaves its level (Forge invalidates its
     *  capabilities), and a new player with its id, UUID and connection is made (Forge's PlayerEvent.Clone), then joins at the world spawn. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepEverything) {
        boolean connected = players.remove(player);
        player.discard();
        player.invalidateCaps();
        ServerPlayer respawned = new ServerPlayer(server, (ServerLevel) player.m_9236_(), player.getName().getString());
        respawned.setId(player.m_19879_());
        respawned.setUUID(player.m_20148_());
        respawned.chatOutput = player.chatOutput;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, !keepEverything));
        if (connected) players.add(respawned);
        respawned.m_9236_().addFreshEntity(respawned);
        return respawned;
    }

    @Nullable public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.getName().getString().equalsIgnoreCase(name)) return player;
        return null;
    }

    public void op(ServerPlayer player) { ops.add(player.m_20148_()); }

    public boolean isOp(ServerPlayer player) { return ops.contains(player.m_20148_()); }

    /** getViewDistance, in chunks */
    public int m_11312_() { return viewDistance; }
}
