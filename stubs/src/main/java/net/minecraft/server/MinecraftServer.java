// Stand-in for Minecraft 1.20.1 (stubs/): the integrated server: one overworld and the player list.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);

    public ServerLevel overworld() { return overworld; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** One server tick: each level ticks once. */
    public void tickServer() {
        overworld.tick();
    }
}
