// Stand-in for Minecraft 1.20.1 (stubs/): makes the renderers: one for each living entity type of the registry, and the "default" and "slim" player renderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityRenderers {
    /** The living types the stand-in registers (the player apart); each is drawn as a humanoid with its own model layer and texture. */
    private static final List<String> LIVING = List.of("zombie", "creeper", "piglin", "warden", "iron_golem", "enderman", "polar_bear", "zombified_piglin");

    private EntityRenderers() {}

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        for (String id : LIVING)
            renderers.put(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)), new HumanoidMobRenderer<>(context,
                    new HumanoidModel<>(context.m_174023_(new ModelLayerLocation(new ResourceLocation(id), "main"))),
                    new ResourceLocation("textures/entity/" + id + "/" + id + ".png")));
        return renderers;
    }

    public static Map<String, EntityRenderer<? extends Player>> createPlayerRenderers(EntityRendererProvider.Context context) {
        return Map.of("default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true));
    }
}
