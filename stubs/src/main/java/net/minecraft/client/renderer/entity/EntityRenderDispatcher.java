// Stand-in for Minecraft 1.20.1 (stubs/): the entity renderers, made on each resource reload (then Forge's AddLayers lets mods add layers); finds and runs an entity's renderer; holds the camera orientation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.joml.Quaternionf;

public class EntityRenderDispatcher implements ResourceManagerReloadListener {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
    public final EntityRendererProvider.Context context;
    private final Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(EntityModelSet models, ModelManager modelManager) {
        context = new EntityRendererProvider.Context(models, modelManager);
    }

    /** onResourceManagerReload: new renderers, then Forge posts EntityRenderersEvent.AddLayers on the mod bus. */
    @Override public void m_6213_(ResourceManager resourceManager) {
        renderers.clear();
        renderers.putAll(EntityRenderers.createEntityRenderers(context));
        playerRenderers.clear();
        playerRenderers.putAll(EntityRenderers.createPlayerRenderers(context));
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.AddLayers(renderers, playerRenderers, context));
    }

    /** getRenderer: a player's by its model name, else its type's (null without one). */
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> m_114382_(E entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super E>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super E>) renderers.get(entity.m_6095_());
    }

    /** Before a frame's entities: faces them to the camera. */
    public void prepare(Camera camera) { cameraOrientation.set(camera.rotation()); }

    /** Draws the entity with its renderer at (x, y, z) relative to the camera. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack,
                                          MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() { return cameraOrientation; }
}
