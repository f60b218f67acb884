// Stand-in for Minecraft 1.20.1 (stubs/): a parsed entity selector, finding its entities for a command source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    int maxResults;
    boolean currentEntity, nearest;
    @Nullable EntityType<?> type;
    @Nullable String playerName;
    @Nullable UUID entityUUID;

    public int getMaxResults() { return maxResults; }

    /**
     * Vanilla first refuses a selector if the source's permission level is below 2; this stub
     * checks no permission.
     */
    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> found = findEntities(source);
        if (found.isEmpty()) throw EntityArgument.NO_ENTITIES_FOUND.create();
        if (found.size() > 1) throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        return found.get(0);
    }

    /** A name is looked up among the players (any case), a UUID among the entities; otherwise the matches, nearest first for @p, up to the limit. */
    public List<Entity> findEntities(CommandSourceStack source) {
        List<Entity> found = new ArrayList<>();
        if (playerName != null) {
            ServerPlayer player = source.getServer().m_6846_().getPlayerByName(playerName);
            if (player != null) found.add(player);
        } else if (entityUUID != null) {
            // Only the overworld is searched here and in the loop below, whereas vanilla looks in
            // every level.
            source.getServer().overworld().getEntities().stream().filter(e -> e.m_20148_().equals(entityUUID)).findFirst().ifPresent(found::add);
        } else if (currentEntity) {
            if (source.m_81373_() != null && (type == null || source.m_81373_().m_6095_() == type)) found.add(source.m_81373_());
        } else {
            for (Entity e : source.getServer().overworld().getEntities()) if (type == null || e.m_6095_() == type) found.add(e);
            Vec3 pos = source.getPosition();
            if (nearest) found.sort(Comparator.comparingDouble(e -> e.m_20182_().m_82557_(pos)));
            if (found.size() > maxResults) found = found.subList(0, maxResults);
        }
        return found;
    }
}
