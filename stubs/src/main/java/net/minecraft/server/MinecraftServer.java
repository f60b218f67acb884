// Stand-in for Minecraft 1.20.1 (stubs/): the integrated server: one overworld, the player list, the commands and the data packs' tags.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageTypes;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    /** Built when the server starts, which fires Forge's RegisterCommandsEvent. */
    private final Commands commands = new Commands();

    /** Starting, the server loads its data packs: the damage-type tags. */
    public MinecraftServer() { DamageTypes.bindTags(); }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** One server tick: each level ticks once. */
    public void tickServer() {
        overworld.tick();
    }
}
