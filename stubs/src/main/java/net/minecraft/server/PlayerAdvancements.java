// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): a player's advancement progress: the criteria granted per advancement (for adventure/adventuring_time, one per biome visited).
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> granted = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    /** award: grants the criterion (what a trigger does when its condition is met); only a newly granted one posts Forge's AdvancementProgressEvent. */
    public boolean award(Advancement advancement, String criterion) {
        if (!granted.computeIfAbsent(advancement.m_138327_(), id -> new HashSet<>()).add(criterion)) return false;
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementProgressEvent(player, advancement, criterion, AdvancementEvent.AdvancementProgressEvent.ProgressType.GRANT));
        return true;
    }
}
