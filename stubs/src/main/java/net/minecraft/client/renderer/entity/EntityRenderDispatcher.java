// Stand-in for Minecraft 1.20.1 (stubs/): finds an entity's renderer (players by model name) and holds the camera orientation.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
    public final EntityRendererProvider.Context context;
    private final Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(EntityModelSet models, ModelManager modelManager) {
        context = new EntityRendererProvider.Context(models, modelManager);
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> m_114382_(E entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super E>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super E>) renderers.get(entity.m_6095_());
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() { return cameraOrientation; }
}
