// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): the server's side of a level, its entity tracking towards the clients and its save.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** The clients' side of entity tracking (vanilla's ChunkMap), connected by the launcher; none on a server without client. */
    @Nullable public EntityTracker tracker;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** What the entity tracking sends to the clients: an entity added, removed, and its changes after each tick. */
    public interface EntityTracker {
        void added(Entity entity);
        void removed(Entity entity);
        void sendChanges(Entity entity);
    }

    @Override public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        if (tracker != null) tracker.added(entity);
        return true;
    }

    @Override public boolean removeEntity(Entity entity) {
        if (!super.removeEntity(entity)) return false;
        if (tracker != null) tracker.removed(entity);
        return true;
    }

    @Override public void tick() {
        super.tick();
        if (tracker != null) getEntities().forEach(tracker::sendChanges);
    }

    /** Saves the level (nothing is written in the stand-in): Forge's LevelEvent.Save. */
    public void save() { MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(this)); }
}
