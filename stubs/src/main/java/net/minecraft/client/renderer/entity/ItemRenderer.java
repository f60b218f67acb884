// Stand-in for Minecraft 1.20.1 (stubs/): item drawing; an item whose model's parent is builtin/entity calls its stack's custom renderer, any other is recorded as "renderItem" in RenderSystem.calls.
package net.minecraft.client.renderer.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Finds an item's model by reading its JSON file once and checking only whether its parent is
 * builtin/entity, where vanilla uses baked models. Rendering skips the model's display transforms.
 * It sends builtin/entity items to the stack's custom renderer, the trident only outside GUI,
 * ground and fixed views. Any other item is recorded in RenderSystem.calls instead of drawn as
 * quads, and getFoilBufferDirect ignores the glint and solid flags.
 */
public class ItemRenderer {
    private static final BakedModel MODEL = new BakedModel() {};
    private static final BakedModel BUILTIN_ENTITY = new BakedModel() {
        @Override public boolean isCustomRenderer() { return true; }
    };
    private static final ResourceLocation BUILTIN_ENTITY_PARENT = new ResourceLocation("builtin/entity");
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;
    private final Map<Item, BakedModel> models = new HashMap<>();

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) { this.blockEntityRenderer = blockEntityRenderer; }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() { return blockEntityRenderer; }

    /** getModel: the item's model from assets/<namespace>/models/item/<id>.json (the trident's in-hand one), read once per item as the game bakes it once; its parent builtin/entity makes it custom-rendered. */
    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.m_41720_(), ItemRenderer::loadModel);
    }

    private static BakedModel loadModel(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) return MODEL;
        String path = "models/item/" + key.m_135815_() + (item == Items.f_42713_ ? "_in_hand" : "") + ".json";
        Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(new ResourceLocation(key.m_135827_(), path));
        if (resource.isEmpty()) return MODEL;
        try (Reader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
            JsonElement parent = JsonParser.parseReader(reader).getAsJsonObject().get("parent");
            return parent != null && new ResourceLocation(parent.getAsString()).equals(BUILTIN_ENTITY_PARENT) ? BUILTIN_ENTITY : MODEL;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** render: a builtin/entity model hands the stack to its custom renderer (the trident only in hand), with the pose pushed around. */
    public void m_115143_(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer,
                          int packedLight, int packedOverlay, BakedModel model) {
        if (stack.m_41619_()) return;
        boolean flat = displayContext == ItemDisplayContext.GUI || displayContext == ItemDisplayContext.GROUND || displayContext == ItemDisplayContext.FIXED;
        poseStack.m_85836_();
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        if (model.isCustomRenderer() && !(flat && stack.m_150930_(Items.f_42713_)))
            IClientItemExtensions.of(stack).getCustomRenderer().m_108829_(stack, displayContext, poseStack, buffer, packedLight, packedOverlay);
        else
            RenderSystem.record("renderItem", poseStack.m_85850_().m_252922_(), stack, displayContext, leftHand, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    /** getFoilBufferDirect */
    public static VertexConsumer m_115222_(MultiBufferSource buffer, RenderType renderType, boolean solid, boolean glint) { return buffer.m_6299_(renderType); }
}
