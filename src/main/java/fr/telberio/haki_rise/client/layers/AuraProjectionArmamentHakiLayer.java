/*
 * Draws an aura overlay on living entities whose armament haki is active in the aura-projection
 * form, both on the full model in the world and on the first-person arms. Each render path asks
 * getOrCreatePlayerTexture for a texture per application area and color. That method reads a JSON
 * pixel mapping through getPixelMapping and picks an animation frame from the time since
 * activation. It then returns a cached texture, or builds one by copying coating pixels onto a
 * blank skin-sized image, limited to the mapped boxes and an optional per-frame mask. Built
 * textures live in the static TEXTURES cache shared by every instance until resetTextures releases
 * and clears them, and each is drawn tinted by the haki hue for CONQUEROR and ENHANCED colors and
 * white otherwise.
 */
package fr.telberio.haki_rise.client.layers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.speedscore.client.layers.FirstPersonAndBlockingLayer;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class AuraProjectionArmamentHakiLayer<T extends LivingEntity> extends RenderLayer<T, EntityModel<T>> implements FirstPersonAndBlockingLayer {
    /**
     * Client instance used by the static helpers to reach the resource manager, the texture
     * manager and the entity renderers.
     */
    protected static final Minecraft MINECRAFT = Minecraft.m_91087_();
    protected static Gson GSON = new Gson();
    /**
     * Parsed pixel mappings keyed by resource path. Only successful parses are stored, so a
     * missing or broken file is looked up again on every call.
     */
    protected static Map<String, JsonObject> PIXEL_MAPPINGS = new HashMap<>();
    /**
     * Texture cache indexed by frame slot, then entity UUID, application area and aura color.
     * Slots are only appended at the end, so the list never has gaps.
     */
    protected static final List<HashMap<UUID, HashMap<ArmamentHaki.ApplicationArea, HashMap<HakiData.ArmamentColor, ResourceLocation>>>> TEXTURES = new ArrayList<>();
    /**
     * Model of the parent renderer, captured once at construction and drawn whole for every active
     * area.
     */
    private EntityModel<T> model;

    public AuraProjectionArmamentHakiLayer(RenderLayerParent<T, EntityModel<T>> rendererIn) {
        super(rendererIn);
        this.model = rendererIn.m_7200_();
    }

    /**
     * For each application area with an active aura projection, draws the whole parent model again
     * with that area's texture. Each texture only receives pixels inside that area's boxes, so the
     * areas stack as separate passes. Nothing is drawn for an entity without haki data, or for an
     * area whose texture cannot be built.
     */
    @Override
    public void m_6494_(PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, T entityIn, float limbSwingIn, float limbSwingAmountIn, float partialTickIn, float ageInTicksIn, float netHeadYawIn, float headPitchIn) {
        HakiData hakiData = entityIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            for (ArmamentHaki.ApplicationArea application : ArmamentHaki.ApplicationArea.getValues()) {
                if(hakiData.isActiveArmament(application, HakiData.ArmamentForm.AURA_PROJECTION)) {
                    HakiData.ArmamentColor auraColor = hakiData.getActiveArmamentColor(application, HakiData.ArmamentForm.AURA_PROJECTION);
                    Color armamentHakiColor;
                    // CONQUEROR and ENHANCED both use the stored hue at full saturation and 0.8
                    // brightness. For hue 0 this gives (204, 0, 0), so the tint is 0.8 on red and
                    // 0 on green and blue. Any other color uses white, which leaves the texture
                    // untinted.
                    if(auraColor == HakiData.ArmamentColor.CONQUEROR) {
                        armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1.0F, 0.8F);
                    }
                    else if (auraColor == HakiData.ArmamentColor.ENHANCED) {
                        armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1.0F, 0.8F);
                    } else {
                        armamentHakiColor = Color.WHITE;
                    }
                    // A null here means the area is skipped for this render only; the next render
                    // tries again.
                    ResourceLocation dynamicTexture = getOrCreatePlayerTexture(entityIn, application, auraColor);
                    if(dynamicTexture != null) {
                        VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(dynamicTexture));
                        this.model.m_7695_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f, 1.0f);
                    }
                }
            }
        }
    }

    /**
     * Returns the aura texture for one entity, area and color at the current animation frame,
     * building and caching it on a miss. Returns null if the elapsed time is negative, if the skin
     * or coating image fails to load, or if the mapping has no entry for the area. A failed build
     * caches no texture, so it is retried on the next call.
     */
    @Nullable
    public static ResourceLocation getOrCreatePlayerTexture(LivingEntity entityIn, ArmamentHaki.ApplicationArea applicationIn, HakiData.ArmamentColor auraColorIn) {
        // All paths are built from the two parts of the entity type's registry key. For a type
        // keyed minecraft:zombie and color key k, the mapping path is
        // haki_mappings/minecraft/zombie/aura.k.json.
        String modId = ForgeRegistries.ENTITY_TYPES.getKey(entityIn.m_6095_()).m_135827_();
        String entityKey = ForgeRegistries.ENTITY_TYPES.getKey(entityIn.m_6095_()).m_135815_();
        String pixelMappingFilePath;
        // Players get an extra path segment from m_108564_, so each value it returns needs its own
        // mapping, mask and coating files.
        if(entityIn instanceof AbstractClientPlayer abstractClientPlayer) {
            pixelMappingFilePath = String.format("haki_mappings/%s/%s/aura.%s.%s.json", modId, entityKey, auraColorIn.getKey(), abstractClientPlayer.m_108564_());
        } else {
            pixelMappingFilePath = String.format("haki_mappings/%s/%s/aura.%s.json", modId, entityKey, auraColorIn.getKey());
        }
        JsonObject pixelMapping = getPixelMapping(pixelMappingFilePath);
        // Without a mapping, or without these keys, the defaults give a single frame at one frame
        // per second, so the frame is always clamped to 0.
        int frameCount = pixelMapping != null && pixelMapping.has("frameCount") ? pixelMapping.get("frameCount").getAsInt() : 1;
        float framePerSecond = pixelMapping != null && pixelMapping.has("framePerSecond") ? pixelMapping.get("framePerSecond").getAsFloat() : 1f;
        long gameTimeAtActivation = ArmamentHaki.getGameTimeAtActivation(entityIn);
        // Elapsed ticks are divided by the ticks per frame, taking 20 ticks a second. At 4 frames
        // per second a frame lasts 5 ticks, so 12 ticks after activation gives 2.4, which
        // truncates to frame 2.
        int frame = (int) ((entityIn.m_9236_().m_46467_() - gameTimeAtActivation) / (20f / framePerSecond));
        // A negative activation time pins the first frame. Otherwise, a current time before
        // activation leaves a negative frame, and the method returns null.
        if(gameTimeAtActivation < 0) frame = 0;
        if(frame >= 0) {
            // Clamping holds the last frame once the animation ends: frame 9 with 4 frames becomes
            // 3.
            frame = Math.min(frame, frameCount - 1);
            // The cache counts as a hit only when every level exists for this frame, entity, area
            // and color.
            if(frame < TEXTURES.size() && TEXTURES.get(frame).containsKey(entityIn.m_20148_()) && TEXTURES.get(frame).get(entityIn.m_20148_()).containsKey(applicationIn) && TEXTURES.get(frame).get(entityIn.m_20148_()).get(applicationIn).containsKey(auraColorIn)) {
                return TEXTURES.get(frame).get(entityIn.m_20148_()).get(applicationIn).get(auraColorIn);
            } else {
                NativeImage mask = null;
                // A frame past the end of the cache is not used as computed; the texture is built
                // for the next free slot instead. With an empty cache and frame 3, the frame0 mask
                // is loaded and the result lands in slot 0, so slots fill one per call, in order.
                // The new empty slot stays even if the build below fails.
                if(frame >= TEXTURES.size()) {
                    //Add a texture map for the new frame
                    frame = TEXTURES.size();
                    TEXTURES.add(frame, new HashMap<>());
                }
                String maskTextureName;
                if(entityIn instanceof AbstractClientPlayer abstractClientPlayer) {
                    maskTextureName = String.format("textures/entity/haki/%s/%s/masks/aura.%s.frame%s.png", modId, entityKey, abstractClientPlayer.m_108564_(), frame);
                } else {
                    maskTextureName = String.format("textures/entity/haki/%s/%s/masks/aura.frame%s.png", modId, entityKey, frame);
                }
                // The mask is optional. If it cannot be read, the error is printed and every pixel
                // inside the mapped boxes is copied.
                try {
                    Resource maskResource = MINECRAFT.m_91098_().m_215593_(new ResourceLocation("haki_rise", maskTextureName));
                    InputStream maskInputStream = maskResource.m_215507_();
                    mask = NativeImage.m_85048_(NativeImage.Format.RGBA, maskInputStream);
                } catch(IOException e) {
                    e.printStackTrace();
                }

                //Create dynamic textures
                NativeImage skinImage = null;
                NativeImage coatingImage = null;
                try {
                    // The skin comes from the location the entity's own renderer reports, and the
                    // coating comes from the haki_rise namespace. If either read fails, the images
                    // not yet loaded stay null, which skips the build below.
                    Resource skinResource = MINECRAFT.m_91098_().m_215593_(MINECRAFT.m_91290_().m_114382_(entityIn).m_5478_(entityIn));
                    InputStream skinInputStream = skinResource.m_215507_();
                    skinImage = NativeImage.m_85058_(skinInputStream);

                    String textureName;
                    if(entityIn instanceof AbstractClientPlayer abstractClientPlayer) {
                        textureName = String.format("textures/entity/haki/%s/%s/coatings/aura.%s.%s.png", modId, entityKey, auraColorIn.getKey(), abstractClientPlayer.m_108564_());
                    } else {
                        textureName = String.format("textures/entity/haki/%s/%s/coatings/aura.%s.png", modId, entityKey, auraColorIn.getKey());
                    }
                    Resource coatingResource = MINECRAFT.m_91098_().m_215593_(new ResourceLocation("haki_rise", textureName));
                    InputStream coatingInputStream = coatingResource.m_215507_();
                    coatingImage = NativeImage.m_85058_(coatingInputStream);
                } catch(IOException e) {
                    e.printStackTrace();
                }

                //Apply dynamic texture modifications
                if(skinImage != null && coatingImage != null &&  pixelMapping != null && pixelMapping.has(applicationIn.getName())) {
                    /* The actual function of the haki texture creation */
                    NativeImage auraOnPlayerSkinNativeImage = new NativeImage(skinImage.m_84982_(), skinImage.m_85084_(), true);

                    for(JsonElement box : pixelMapping.getAsJsonArray(applicationIn.getName()).asList()) {
                        JsonArray boxArray = box.getAsJsonArray();
                        int xPos = boxArray.get(0).getAsInt();
                        int yPos = boxArray.get(1).getAsInt();
                        int width = boxArray.get(2).getAsInt();
                        int height = boxArray.get(3).getAsInt();
                        // Each box scans the whole image and copies only the coordinates inside
                        // it. For box [8, 8, 8, 8], that means x and y from 8 to 15. Overlapping
                        // boxes copy the same pixel again, which gives the same result.
                        for (int x = 0; x < skinImage.m_84982_(); x++) {
                            for (int y = 0; y < skinImage.m_85084_(); y++) {
                                if(x >= xPos && x < xPos + width && y >= yPos && y < yPos + height) {
                                    if(mask != null) {
                                        // A mask pixel allows copying when bits 16 to 23 of its
                                        // packed value are non-zero. Where those bits are zero,
                                        // the coating is left out.
                                        if(((mask.m_84985_(x, y) >> 16) & 0xff) > 0)
                                            auraOnPlayerSkinNativeImage.m_84988_(x, y, coatingImage.m_84985_(x, y));
                                    } else {
                                        auraOnPlayerSkinNativeImage.m_84988_(x, y, coatingImage.m_84985_(x, y));
                                    }
                                }
                            }
                        }
                    }
                    // The source images are closed once their pixels are copied. The composed
                    // image goes to the DynamicTexture and is not closed here.
                    if(mask != null) {
                        mask.close();
                    }
                    skinImage.close();
                    coatingImage.close();

                    DynamicTexture auraOnPlayerSkinDynamicTexture = new DynamicTexture(auraOnPlayerSkinNativeImage);
                    // Registering the texture under the string from m_20149_ returns the location
                    // that the render type draws from.
                    ResourceLocation dynamicAuraTexture = MINECRAFT.m_91097_().m_118490_(entityIn.m_20149_(), auraOnPlayerSkinDynamicTexture);

                    // Existing inner maps are reused, so other areas and colors already cached for
                    // this entity and frame are kept when this entry is added.
                    HashMap<ArmamentHaki.ApplicationArea, HashMap<HakiData.ArmamentColor, ResourceLocation>> entityHashMap = TEXTURES.get(frame).containsKey(entityIn.m_20148_()) ? TEXTURES.get(frame).get(entityIn.m_20148_()) : new HashMap<>();
                    HashMap<HakiData.ArmamentColor, ResourceLocation> applicationAreaHashMap = entityHashMap.containsKey(applicationIn) ? entityHashMap.get(applicationIn) : new HashMap<>();
                    applicationAreaHashMap.put(auraColorIn, dynamicAuraTexture);
                    entityHashMap.put(applicationIn, applicationAreaHashMap);
                    TEXTURES.get(frame).put(entityIn.m_20148_(), entityHashMap);
                    return dynamicAuraTexture;
                }
                // No texture was built, so the images loaded above are closed here.
                if(mask != null) mask.close();
                if(skinImage != null) skinImage.close();
                if(coatingImage != null) coatingImage.close();
            }
        }
        return null;
    }

    /**
     * Loads the JSON object at a path in the haki_rise namespace and caches it. Returns null if
     * the resource is absent or cannot be read or parsed, and prints read and parse errors.
     */
    @Nullable
    public static JsonObject getPixelMapping(String filePathIn) {
        if(PIXEL_MAPPINGS.containsKey(filePathIn)) {
            return PIXEL_MAPPINGS.get(filePathIn);
        } else {
            Optional<Resource> resource = MINECRAFT.m_91098_().m_213713_(new ResourceLocation("haki_rise", filePathIn));
            if (resource.isPresent()) {
                // The try-with-resources block closes the reader and the underlying resource
                // stream whether parsing succeeds or throws.
                try (InputStreamReader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
                    JsonObject pixelMapping = GSON.fromJson(reader, JsonObject.class);
                    PIXEL_MAPPINGS.put(filePathIn, pixelMapping);
                    return pixelMapping;
                } catch (JsonSyntaxException | JsonIOException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The registered textures are released, then after clearing, every frame's texture is
     * rebuilt on its next render, starting again from frame slot 0.
     */
    public static void resetTextures() {
        // Walks all four nesting levels (frame, entity, area, color), so every cached location
        // reaches the texture manager before the list is emptied.
        TEXTURES.forEach(frame -> frame.values().forEach(areas -> areas.values().forEach(colors -> colors.values().forEach(MINECRAFT.m_91097_()::m_118513_))));
        TEXTURES.clear();
    }

    /**
     * The layer applies in first person only when m_41619_ holds for the held stack and
     * ArmamentHaki reports the player active.
     */
    @Override
    public boolean canRenderLayer(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn) {
        return itemStackIn.m_41619_() && ArmamentHaki.isActive(playerIn);
    }

    /**
     * Returns the same test, so the default arm rendering is cancelled exactly when this layer is
     * allowed to draw.
     */
    @Override
    public boolean shouldCancelVanillaRenderingPostEvent(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn) {
        return canRenderLayer(playerIn, renderedHandIn, itemStackIn);
    }

    /**
     * Draws the main arm in first person. After checking that at least one aura area is active, it
     * rebuilds the hand transform from swing and equip progress and poses the arm model from
     * neutral inputs. It then draws arm and sleeve once for the main arm's area and once for
     * HEAD_AND_TORSO, each pass with its own texture and tint.
     */
    @Override
    public void renderArmLayer(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn, PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, float equipProgressIn, float swingProgressIn, float partialTicksIn) {
        HakiData hakiData = playerIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            boolean auraOnRightArm = hakiData.isActiveArmament(ArmamentHaki.ApplicationArea.RIGHT_ARM, HakiData.ArmamentForm.AURA_PROJECTION);
            boolean auraOnLeftArm = hakiData.isActiveArmament(ArmamentHaki.ApplicationArea.LEFT_ARM, HakiData.ArmamentForm.AURA_PROJECTION);
            boolean auraOnHeadAndTorso = hakiData.isActiveArmament(ArmamentHaki.ApplicationArea.HEAD_AND_TORSO, HakiData.ArmamentForm.AURA_PROJECTION);
            // A right-handed player with only a left-arm aura passes this check, but the loop
            // below skips that area, so nothing is drawn.
            if(auraOnRightArm || auraOnLeftArm || auraOnHeadAndTorso) {
                //put the renderer in the right and left hand position
                Minecraft minecraft = Minecraft.m_91087_();
                LocalPlayer localPlayer = minecraft.f_91074_;

                boolean isRightHanded = playerIn.m_5737_() != HumanoidArm.LEFT;
                // Multiplying offsets and angles by this factor mirrors the whole transform for a
                // left main arm.
                float handSideFactor = isRightHanded ? 1.0F : -1.0F;
                // The swing offsets follow sine curves of the progress. At 0 all three are zero.
                // At 0.25 the square root is 0.5, giving X -0.3, Y 0 and Z about -0.28.
                float swingSqrt = Mth.m_14116_(swingProgressIn);
                float swingOffsetX = (-0.3F * Mth.m_14031_(swingSqrt * 3.1415927F));
                float swingOffsetY = (0.4F * Mth.m_14031_(swingSqrt * 6.2831855F));
                float swingOffsetZ = (-0.4F * Mth.m_14031_(swingProgressIn * 3.1415927F));

                // Every translation and rotation below is undone by the matching pop at the end of
                // this block, so the caller's pose is left unchanged.
                poseStackIn.m_85836_();

                // Equip progress lowers the arm by 0.6 per unit, so at 1 the arm sits 0.6 lower
                // than at 0.
                poseStackIn.m_85837_(handSideFactor * (swingOffsetX + 0.64000005F), swingOffsetY + -0.6f + equipProgressIn * -0.6F, swingOffsetZ + -0.71999997F);
                poseStackIn.m_252781_(Axis.f_252436_.m_252977_(handSideFactor * 45.0F));
                float swingRollFactor = Mth.m_14031_(swingProgressIn * swingProgressIn * 3.1415927F);
                float swingYawFactor = Mth.m_14031_(swingSqrt * 3.1415927F);
                poseStackIn.m_252781_(Axis.f_252436_.m_252977_(handSideFactor * swingYawFactor * 70.0F));
                poseStackIn.m_252781_(Axis.f_252403_.m_252977_(handSideFactor * swingRollFactor * -20.0F));

                //First Person Hand Render
                RenderSystem.setShaderTexture(0, localPlayer.m_108560_());
                // These fixed moves and turns place the arm part itself, relative to the hand
                // position set above.
                poseStackIn.m_85837_(handSideFactor * -1.0F, 3.6F, 3.5F);
                poseStackIn.m_252781_(Axis.f_252403_.m_252977_(handSideFactor * 120.0F));
                poseStackIn.m_252781_(Axis.f_252529_.m_252977_(200.0F));
                poseStackIn.m_252781_(Axis.f_252436_.m_252977_(handSideFactor * -135.0F));
                poseStackIn.m_85837_(handSideFactor * 5.6F, 0.0D, 0.0D);

                //Render the hands
                PlayerRenderer playerRenderer = (PlayerRenderer)minecraft.m_91290_().m_114382_(localPlayer);
                PlayerModel<AbstractClientPlayer> playerModel = playerRenderer.m_7200_();
                // Arm and sleeve come from the side chosen by isRightHanded.
                ModelPart renderedArm = isRightHanded ? playerModel.f_102811_ : playerModel.f_102812_;
                ModelPart renderedSleeve = isRightHanded ? playerModel.f_103375_ : playerModel.f_103374_;

                // Three model fields are reset, and m_6973_ is called with zero motion inputs, so
                // the arm is posed from a neutral state before drawing.
                playerModel.f_102608_ = 0.0F;
                playerModel.f_102817_ = false;
                playerModel.f_102818_ = 0.0F;
                playerModel.m_6973_(playerIn, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

                // Only the main arm's area and HEAD_AND_TORSO are drawn here. Both passes draw the
                // same arm and sleeve, differing only in texture and tint.
                ArmamentHaki.ApplicationArea armApplication = playerIn.m_5737_() == HumanoidArm.RIGHT ? ArmamentHaki.ApplicationArea.RIGHT_ARM : ArmamentHaki.ApplicationArea.LEFT_ARM;
                for(ArmamentHaki.ApplicationArea application : List.of(armApplication, ArmamentHaki.ApplicationArea.HEAD_AND_TORSO)) {
                    if(hakiData.isActiveArmament(application, HakiData.ArmamentForm.AURA_PROJECTION)) {
                        HakiData.ArmamentColor auraColor = hakiData.getActiveArmamentColor(application, HakiData.ArmamentForm.AURA_PROJECTION);
                        Color armamentHakiColor;
                        if(auraColor == HakiData.ArmamentColor.CONQUEROR) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1.0F, 0.8F);
                        }
                        else if (auraColor == HakiData.ArmamentColor.ENHANCED) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1.0F, 0.8F);
                        } else {
                            armamentHakiColor = Color.WHITE;
                        }
                        ResourceLocation dynamicAuraTexture = getOrCreatePlayerTexture(playerIn, application, auraColor);
                        if(dynamicAuraTexture != null) {
                            VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(dynamicAuraTexture));
                            renderedArm.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f, 1.0F);
                            renderedSleeve.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f, 1.0F);
                        }
                    }
                }
                poseStackIn.m_85849_();
            }

        }
    }

    /**
     * Draws the off arm, the one used for blocking, with the same area and tint rules as the main
     * arm. The arm sides are swapped, and it makes no push, pop or transform of its own, so it
     * draws in whatever pose the caller has set.
     */
    @Override
    public void renderBlockingArmLayer(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn, PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, float equipProgressIn, float swingProgressIn, float partialTicksIn) {
        HakiData hakiData = playerIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            boolean auraOnRightArm = hakiData.isActiveArmament(ArmamentHaki.ApplicationArea.RIGHT_ARM, HakiData.ArmamentForm.AURA_PROJECTION);
            boolean auraOnLeftArm = hakiData.isActiveArmament(ArmamentHaki.ApplicationArea.LEFT_ARM, HakiData.ArmamentForm.AURA_PROJECTION);
            boolean auraOnHeadAndTorso = hakiData.isActiveArmament(ArmamentHaki.ApplicationArea.HEAD_AND_TORSO, HakiData.ArmamentForm.AURA_PROJECTION);
            if(auraOnRightArm || auraOnLeftArm || auraOnHeadAndTorso) {

                Minecraft minecraft = Minecraft.m_91087_();
                LocalPlayer localPlayer = minecraft.f_91074_;

                boolean isRightHanded = playerIn.m_5737_() != HumanoidArm.LEFT;

                //Render the off hand, which does the blocking
                PlayerRenderer playerRenderer = (PlayerRenderer)minecraft.m_91290_().m_114382_(localPlayer);
                PlayerModel<AbstractClientPlayer> playerModel = playerRenderer.m_7200_();
                // For a right-handed player, the left arm and left sleeve are drawn, and the
                // reverse for a left-handed one.
                ModelPart renderedArm = isRightHanded ? playerModel.f_102812_ : playerModel.f_102811_;
                ModelPart renderedSleeve = isRightHanded ? playerModel.f_103374_ : playerModel.f_103375_;

                // The area is the opposite of the main arm: a right-handed player gets LEFT_ARM,
                // matching the swapped arm and sleeve above.
                ArmamentHaki.ApplicationArea armApplication = playerIn.m_5737_() == HumanoidArm.RIGHT ? ArmamentHaki.ApplicationArea.LEFT_ARM : ArmamentHaki.ApplicationArea.RIGHT_ARM;
                for(ArmamentHaki.ApplicationArea application : List.of(armApplication, ArmamentHaki.ApplicationArea.HEAD_AND_TORSO)) {
                    if(hakiData.isActiveArmament(application, HakiData.ArmamentForm.AURA_PROJECTION)) {
                        HakiData.ArmamentColor auraColor = hakiData.getActiveArmamentColor(application, HakiData.ArmamentForm.AURA_PROJECTION);
                        Color armamentHakiColor;
                        if(auraColor == HakiData.ArmamentColor.CONQUEROR) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1.0F, 0.8F);
                        }
                        else if (auraColor == HakiData.ArmamentColor.ENHANCED) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1.0F, 0.8F);
                        } else {
                            armamentHakiColor = Color.WHITE;
                        }
                        ResourceLocation dynamicAuraTexture = getOrCreatePlayerTexture(playerIn, application, auraColor);
                        if(dynamicAuraTexture != null) {
                            VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(dynamicAuraTexture));
                            renderedArm.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f, 1.0F);
                            renderedSleeve.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f, 1.0F);
                        }
                    }
                }
            }

        }
    }
}
