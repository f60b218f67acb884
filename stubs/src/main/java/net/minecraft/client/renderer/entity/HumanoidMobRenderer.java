// Stand-in for Minecraft 1.20.1 (stubs/): draws a mob with a humanoid model and one texture, then its layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class HumanoidMobRenderer<T extends Mob> extends LivingEntityRenderer<T, HumanoidModel<T>> {
    private final ResourceLocation texture;

    public HumanoidMobRenderer(EntityRendererProvider.Context context, HumanoidModel<T> model, ResourceLocation texture) {
        super(context, model, 0.5F);
        this.texture = texture;
    }

    @Override public ResourceLocation m_5478_(T entity) { return texture; }
}
