// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): the integrated server: one overworld (loaded, autosaved, unloaded), the player list, the commands and the data packs' tags.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    /** Built when the server starts, which fires Forge's RegisterCommandsEvent. */
    private final Commands commands = new Commands();

    private int tickCount;

    /** Starting, the server loads its data packs (the damage-type tags), then its level (Forge's LevelEvent.Load). */
    public MinecraftServer() {
        DamageTypes.bindTags();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
    }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** One server tick: each level ticks once; every 6000 ticks (5 minutes) the levels are saved. */
    public void tickServer() {
        tickCount++;
        overworld.tick();
        if (tickCount % 6000 == 0) overworld.save();
    }

    /** Stops the server: its levels are saved, then unloaded (Forge's LevelEvent.Unload). */
    public void stopServer() {
        overworld.save();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(overworld));
    }
}
