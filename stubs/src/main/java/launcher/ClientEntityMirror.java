// Stand-in host launcher (stubs/): the integrated client's side of entity tracking: a copy of each entity of the server's level in the client's level, under the same id, moved after each server tick and gone with it.
package launcher;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

final class ClientEntityMirror implements ServerLevel.EntityTracker {
    private final Minecraft minecraft;
    /** The UUID of the client's own player: its copy is the LocalPlayer, Minecraft's player. */
    private final UUID clientPlayer;

    ClientEntityMirror(Minecraft minecraft, UUID clientPlayer) {
        this.minecraft = minecraft;
        this.clientPlayer = clientPlayer;
    }

    /** As the add-entity (or add-player) packet: a new entity of the same kind with the same id, UUID, place and look. */
    @Override public void added(Entity entity) {
        ClientLevel level = minecraft.f_91073_;
        Entity copy = entity instanceof Player player
            ? player.m_20148_().equals(clientPlayer) ? new LocalPlayer(level, player.getName().getString()) : new RemotePlayer(level, player.getName().getString())
            : entity.m_6095_().create(level);
        if (copy == null) return;  // a kind the stand-in cannot build
        copy.setId(entity.m_19879_());
        copy.setUUID(entity.m_20148_());
        if (entity instanceof ItemEntity item) ((ItemEntity) copy).setItem(item.m_32055_().copy());
        follow(entity, copy);
        level.addFreshEntity(copy);
        if (copy instanceof LocalPlayer localPlayer) minecraft.f_91074_ = localPlayer;
    }

    @Override public void removed(Entity entity) {
        Entity copy = minecraft.f_91073_.m_6815_(entity.m_19879_());
        if (copy != null) copy.discard();
    }

    /** As the move packets: the copy takes the entity's place and look. */
    @Override public void sendChanges(Entity entity) {
        Entity copy = minecraft.f_91073_.m_6815_(entity.m_19879_());
        if (copy != null) follow(entity, copy);
    }

    private static void follow(Entity entity, Entity copy) {
        copy.setPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        copy.setYRot(entity.getYRot());
        copy.m_146926_(entity.m_146909_());
    }
}
