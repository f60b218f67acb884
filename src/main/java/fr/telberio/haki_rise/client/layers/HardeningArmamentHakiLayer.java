/*
 * Draws Armament Haki hardening as a tinted overlay on living entities, both on the full model and
 * on the first-person arms, using a skin texture built at runtime. For each active application
 * area, getOrCreatePlayerTexture reads a JSON pixel mapping (cached by getPixelMapping), picks an
 * animation frame from the time since activation, and copies coating pixels onto the entity's skin
 * layout wherever the mapping's boxes, the optional mask and the skin's opaque pixels all agree.
 * The result is registered as a dynamic texture and cached by frame, entity UUID, area and color
 * in the static TEXTURES, which resetTextures releases and empties. The render methods only tint
 * and draw whatever location that lookup returns.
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
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki.ApplicationArea;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentColor;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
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

@SuppressWarnings("deprecation")
public class HardeningArmamentHakiLayer<T extends LivingEntity> extends RenderLayer<T, EntityModel<T>> implements FirstPersonAndBlockingLayer
{
	/**
	 * Shared client handle used for the resource manager, the texture manager and the entity
	 * renderers in every static helper below.
	 */
	protected static final Minecraft MINECRAFT	= Minecraft.m_91087_();
	protected static 		Gson 	 GSON		= new Gson();
	/**
	 * Parsed mapping files keyed by the exact path string built in getOrCreatePlayerTexture; only
	 * successful parses are stored, so a missing or broken file is looked up again on every
	 * request.
	 */
	protected static 		Map<String, JsonObject> 					   PIXEL_MAPPINGS	= new HashMap<>();
	/**
	 * Index in the list is the animation frame; each entry maps entity UUID, then application
	 * area, then color, to the registered dynamic texture. The key holds no model type or path, so
	 * two requests that differ only in those share one entry.
	 */
	protected static final	List<HashMap<UUID, HashMap<ApplicationArea, HashMap<ArmamentColor, ResourceLocation>>>>  TEXTURES = new ArrayList<>();

	private EntityModel<T> model;

	public HardeningArmamentHakiLayer(RenderLayerParent<T, EntityModel<T>> rendererIn)
	{
		super(rendererIn);
		// The parent's model is captured once here and reused by every render call.
		this.model = rendererIn.m_7200_();
	}

	@Override
	public void m_6494_(PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, T entityIn, float limbSwingIn, float limbSwingAmountIn, float partialTickIn, float ageInTicksIn, float netHeadYawIn, float headPitchIn)
	{
		// Entities without the haki capability get null and draw nothing.
		HakiData hakiData = entityIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

		if (hakiData != null)
			for (ApplicationArea application : ApplicationArea.getValues()) {
				if (hakiData.isActiveArmament(application, ArmamentForm.HARDENING))
				{
					ArmamentColor hardeningColor = hakiData.getActiveArmamentColor(application, ArmamentForm.HARDENING);
					Color armamentHakiColor;
					// CONQUEROR and ENHANCED both tint with the player's hue at full saturation
					// and brightness; any other color draws untinted (white multiplies to the
					// texture's own colors).
					if (hardeningColor == ArmamentColor.CONQUEROR) {
						armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1f, 1f);
					} else if (hardeningColor == ArmamentColor.ENHANCED) {
						armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1f, 1f);
					} else {
						armamentHakiColor = Color.WHITE;
					}

					// Null means no mapping, no area entry or a failed image load; the area is
					// then skipped silently.
					ResourceLocation dynamicTexture = getOrCreatePlayerTexture(entityIn, application, hardeningColor);
					if (dynamicTexture != null) {
						VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(dynamicTexture));
						// Color components are scaled from 0..255 to 0..1, e.g. a red of 255
						// becomes 1.0, and alpha is kept at 1.
						this.model.m_7695_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_,
								armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f, 1.0F);
					}
				}
			}
	}

	@Nullable
	public static ResourceLocation getOrCreatePlayerTexture(LivingEntity entityIn, ApplicationArea applicationIn, ArmamentColor hardeningColorIn)
	{
		// Check path availability and resource pack (implicit) - If no file, return
		String pixelMappingFilePath;
		// Namespace and path of the entity type's registry key become the two folder levels of
		// every mapping, mask and coating path below.
		String modId = ForgeRegistries.ENTITY_TYPES.getKey(entityIn.m_6095_()).m_135827_();
		String entityKey = ForgeRegistries.ENTITY_TYPES.getKey(entityIn.m_6095_()).m_135815_();
		// Players get an extra path segment taken from the client player, so each such variant can
		// have its own mapping file.
		if (entityIn instanceof AbstractClientPlayer)
			pixelMappingFilePath = String.format("haki_mappings/%s/%s/hardening.%s.%s.json", modId, entityKey, hardeningColorIn.getKey(), ((AbstractClientPlayer) entityIn).m_108564_());
		else
			pixelMappingFilePath = String.format("haki_mappings/%s/%s/hardening.%s.json", modId, entityKey, hardeningColorIn.getKey());
		// Without a mapping file the entity has no hardening look at all, so nothing is loaded or
		// cached.
		JsonObject pixelMapping = getPixelMapping(pixelMappingFilePath);
		if (pixelMapping == null)
			return null;
		// Get according mask, default None for animation
		int frameCount = pixelMapping.has("frameCount") ? pixelMapping.get("frameCount").getAsInt() : 1;
		// Missing keys default to one frame at one frame per second, which with the clamp below
		// always yields frame 0.
		float framePerSecond = pixelMapping.has("framePerSecond") ? pixelMapping.get("framePerSecond").getAsFloat() : 1.0f;
		long gameTimeAtActivation = ArmamentHaki.getGameTimeAtActivation(entityIn);
		// Game ticks since activation divided by ticks per frame (20 ticks per second). Example:
		// framePerSecond 4 gives 5 ticks per frame, so 12 ticks after activation gives 2.4,
		// truncated to frame 2.
		int frame = (int) ((entityIn.m_9236_().m_46467_() - gameTimeAtActivation) / (20f / framePerSecond));
		// A negative activation time forces the first frame instead of a time-based one.
		if (gameTimeAtActivation < 0)
			frame = 0;

		// Only a computed frame of -1 or less (current time at least a frame before activation)
		// skips all work and returns null.
		if (frame >= 0) {
			// With frameCount 3 and the frame 5 from a long activation, the result stays at 2 and
			// the last frame holds.
			frame = Math.min(frame, frameCount - 1); // clamp to the last frame
			// Load previous result - if found, return
			if ((frame < TEXTURES.size()) && TEXTURES.get(frame).containsKey(entityIn.m_20148_()) &&
					TEXTURES.get(frame).get(entityIn.m_20148_()).containsKey(applicationIn) &&
					TEXTURES.get(frame).get(entityIn.m_20148_()).get(applicationIn).containsKey(hardeningColorIn))
				return TEXTURES.get(frame).get(entityIn.m_20148_()).get(applicationIn).get(hardeningColorIn);
			// else, generate
			NativeImage mask = null;
			String maskTextureName;
			// Prepare TEXTURES result
			if (frame >= TEXTURES.size()) {
				// Frames are appended in order: a frame past the end of the list is stored at the
				// next free index, e.g. frame 3 with two frame lists becomes index 2, and that
				// index also names the mask file below.
				frame = TEXTURES.size();
				TEXTURES.add(frame, new HashMap<>());
			}
			// Try to load and cut mask
			if (entityIn instanceof AbstractClientPlayer)
				maskTextureName = String.format("textures/entity/haki/%s/%s/masks/hardening.%s.frame%s.png", modId, entityKey, ((AbstractClientPlayer) entityIn).m_108564_(), frame);
			else
				maskTextureName = String.format("textures/entity/haki/%s/%s/masks/hardening.frame%s.png", modId, entityKey, frame);
			// A missing mask is not fatal; mask stays null and the blend then covers whole boxes.
			try {
				Resource maskResource = MINECRAFT.m_91098_().m_215593_(new ResourceLocation("haki_rise", maskTextureName));
				InputStream maskInputStream = maskResource.m_215507_();
				mask = NativeImage.m_85048_(NativeImage.Format.RGBA, maskInputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Load
			NativeImage skinImage = null;
			NativeImage coatingImage = null;
			try {
				// The skin is read from the file the entity's current renderer reports, so the
				// output has the same layout and size as that skin.
				Resource skinResource = MINECRAFT.m_91098_().m_215593_(MINECRAFT.m_91290_().m_114382_(entityIn).m_5478_(entityIn));
				InputStream skinInputStream = skinResource.m_215507_();
				skinImage = NativeImage.m_85058_(skinInputStream);
				String textureName;
				if (entityIn instanceof AbstractClientPlayer)
					textureName = String.format("textures/entity/haki/%s/%s/coatings/hardening.%s.%s.png", modId, entityKey, hardeningColorIn.getKey(), ((AbstractClientPlayer) entityIn).m_108564_());
				else
					textureName = String.format("textures/entity/haki/%s/%s/coatings/hardening.%s.png", modId, entityKey, hardeningColorIn.getKey());
				Resource coatingResource = MINECRAFT.m_91098_().m_215593_(new ResourceLocation("haki_rise", textureName));
				InputStream coatingInputStream = coatingResource.m_215507_();
				coatingImage = NativeImage.m_85058_(coatingInputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If image and resource and area found - generate
			if ((skinImage != null) && (coatingImage != null) && (pixelMapping != null) && pixelMapping.has(applicationIn.getName())) {
				// Blend images
				NativeImage hardeningOnPlayerSkinNativeImage = new NativeImage(skinImage.m_84982_(), skinImage.m_85084_(), true);
				// Each box is a four-number array [x, y, width, height] with half-open bounds, so
				// [8, 8, 8, 4] covers x 8 to 15 and y 8 to 11.
				for (JsonElement box : pixelMapping.getAsJsonArray(applicationIn.getName()).asList()) {
					JsonArray boxArray = box.getAsJsonArray();
					int xPos = boxArray.get(0).getAsInt();
					int yPos = boxArray.get(1).getAsInt();
					int width = boxArray.get(2).getAsInt();
					int height = boxArray.get(3).getAsInt();
					// Every pixel of the whole skin is scanned once per box, so cost grows with
					// box count times skin area.
					for (int x = 0; x < skinImage.m_84982_(); x++) {
						for (int y = 0; y < skinImage.m_85084_(); y++) {
							// A pixel is coated only if it lies in the box, the mask (when
							// present) has a non-zero value in bits 16 to 23 there, and the skin
							// pixel has non-zero alpha; the coating is read at the same
							// coordinates, so it must be at least as large as the skin.
							if (x >= xPos && x < xPos + width && y >= yPos && y < yPos + height &&
									((mask == null) || ((mask.m_84985_(x, y) >> 16 & 0xFF) > 0))) {
								int color = skinImage.m_84985_(x, y);
								int alpha = ((color >> 24) & 0xFF);
								if (alpha > 0) {
									hardeningOnPlayerSkinNativeImage.m_84988_(x, y, coatingImage.m_84985_(x, y));
								}
							}
						}
					}
				}

				// Source images are closed once copied; the blended image is kept because the
				// dynamic texture takes it over below.
				if (mask != null)
					mask.close();
				skinImage.close();
				coatingImage.close();

				DynamicTexture hardeningOnPlayerSkinDynamicTexture = new DynamicTexture(hardeningOnPlayerSkinNativeImage);
				// Registration is keyed by the entity's string UUID as the name prefix passed to
				// the texture manager.
				ResourceLocation dynamicHardeningTexture = MINECRAFT.m_91097_().m_118490_(entityIn.m_20149_(), hardeningOnPlayerSkinDynamicTexture);
				// Existing inner maps for this entity and area are reused so entries for other
				// areas and colors of the same frame survive.
				HashMap<ApplicationArea, HashMap<ArmamentColor, ResourceLocation>> entityHashMap = TEXTURES.get(frame).containsKey(entityIn.m_20148_()) ?
						TEXTURES.get(frame).get(entityIn.m_20148_()) : new HashMap<>();
				HashMap<ArmamentColor, ResourceLocation> applicationAreaHashMap = entityHashMap.containsKey(applicationIn) ?
						entityHashMap.get(applicationIn) : new HashMap<>();
				applicationAreaHashMap.put(hardeningColorIn, dynamicHardeningTexture);
				entityHashMap.put(applicationIn, applicationAreaHashMap);
				TEXTURES.get(frame).put(entityIn.m_20148_(), entityHashMap);
				return dynamicHardeningTexture;
			}
			// No texture was built, so the images loaded above are closed here.
			if (mask != null)
				mask.close();
			if (skinImage != null)
				skinImage.close();
			if (coatingImage != null)
				coatingImage.close();
		}
		return null;
	}
	@Nullable
	public static JsonObject getPixelMapping(String filePathIn)
	{
		// A stored path returns the earlier parse, so a changed file is only read again after the
		// entry is dropped.
		if (PIXEL_MAPPINGS.containsKey(filePathIn))
			return PIXEL_MAPPINGS.get(filePathIn);
		else {
			Optional<Resource> resource = MINECRAFT.m_91098_().m_213713_(new ResourceLocation("haki_rise", filePathIn));
			if (resource.isPresent())
			{
				try (InputStreamReader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8))
				{
					// A syntax, I/O or read error is printed and null is returned, leaving nothing
					// cached for this path.
					JsonObject pixelMapping = GSON.fromJson(reader, JsonObject.class);
					PIXEL_MAPPINGS.put(filePathIn, pixelMapping);
					return pixelMapping;
				}
				catch (JsonSyntaxException | JsonIOException | IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Releases and drops every cached texture, so the next request rebuilds from the current
	 * skin, mask and coating files.
	 */
	public static void resetTextures()
	{
		// Each cached location is handed to the texture manager before the list is cleared, so the
		// GPU textures are freed and not just forgotten.
		TEXTURES.forEach(frame -> frame.values().forEach(areas -> areas.values().forEach(colors -> colors.values().forEach(MINECRAFT.m_91097_()::m_118513_))));
		TEXTURES.clear();
	}

    @Override
    public boolean canRenderLayer(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn) {
        // The overlay replaces the arm only for an empty hand while the haki ability is active.
        return itemStackIn.m_41619_() && ArmamentHaki.isActive(playerIn);
    }

    @Override
    public boolean shouldCancelVanillaRenderingPostEvent(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn) {
        // Vanilla arm rendering is cancelled exactly when this layer draws, so the coated arm is
        // not drawn on top of the plain one.
        return canRenderLayer(playerIn, renderedHandIn, itemStackIn);
    }

    @Override
    public void renderArmLayer(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn, PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, float equipProgressIn, float swingProgressIn, float partialTicksIn) {
        HakiData hakiData = playerIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        // Drawing starts only if the right arm, left arm or head-and-torso area has hardening; the
        // loop below still only uses the main arm and the torso.
        if (hakiData != null) {
            boolean hardeningOnRightArm = hakiData.isActiveArmament(ApplicationArea.RIGHT_ARM, ArmamentForm.HARDENING);
            boolean hardeningOnLeftArm = hakiData.isActiveArmament(ApplicationArea.LEFT_ARM, ArmamentForm.HARDENING);
            boolean hardeningOnHeadAndTorso = hakiData.isActiveArmament(ApplicationArea.HEAD_AND_TORSO, ArmamentForm.HARDENING);
            if (hardeningOnRightArm || hardeningOnLeftArm || hardeningOnHeadAndTorso) {
                Minecraft minecraft = Minecraft.m_91087_();
                LocalPlayer localPlayer = minecraft.f_91074_;
                // Any arm other than LEFT counts as right-handed; the factor of -1 mirrors every x
                // offset and rotation for left-handers.
                boolean isRightHanded = playerIn.m_5737_() != HumanoidArm.LEFT;
                float handSideFactor = isRightHanded ? 1.0F : -1.0F;
                // Replication of renderer layer work in hand context
                float swingProgressSqrt = Mth.m_14116_(swingProgressIn);
                float swingOffsetX = -0.3F * Mth.m_14031_(swingProgressSqrt * 3.1415927F);
                float swingOffsetY = 0.4F * Mth.m_14031_(swingProgressSqrt * 6.2831855F);
                float swingOffsetZ = -0.4F * Mth.m_14031_(swingProgressIn * 3.1415927F);
                // The pose pushed here is popped once the arm parts are drawn, so the caller's
                // pose stack is left as it was.
                poseStackIn.m_85836_();
                poseStackIn.m_85837_(handSideFactor * (swingOffsetX + 0.64000005F), swingOffsetY + -0.6F + equipProgressIn * -0.6F, swingOffsetZ + -0.71999997F);
                poseStackIn.m_252781_(Axis.f_252436_.m_252977_(handSideFactor * 45.0F));
                float swingSideRoll = Mth.m_14031_(swingProgressIn * swingProgressIn * 3.1415927F);
                float swingSin = Mth.m_14031_(swingProgressSqrt * 3.1415927F);
                poseStackIn.m_252781_(Axis.f_252436_.m_252977_(handSideFactor * swingSin * 70.0F));
                poseStackIn.m_252781_(Axis.f_252403_.m_252977_(handSideFactor * swingSideRoll * -20.0F));
                // Reset position from stats
                RenderSystem.setShaderTexture(0, localPlayer.m_108560_());
                // These fixed offsets and rotations move the pose from the hand position into the
                // arm model's own space before the arm part is drawn.
                poseStackIn.m_85837_(handSideFactor * -1.0F, 3.6f, 3.5F);
                poseStackIn.m_252781_(Axis.f_252403_.m_252977_(handSideFactor * 120.0F));
                poseStackIn.m_252781_(Axis.f_252529_.m_252977_(200.0F));
                poseStackIn.m_252781_(Axis.f_252436_.m_252977_(handSideFactor * -135.0F));
                poseStackIn.m_85837_(handSideFactor * 5.6F, 0.0F, 0.0F);
                // Renderer and model come from the local player, while haki data and arm side come
                // from playerIn.
                PlayerRenderer playerRenderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(localPlayer);
                PlayerModel<AbstractClientPlayer> playerModel = playerRenderer.m_7200_();
                // Get model parts for rendering
                ModelPart renderedArm = isRightHanded ? playerModel.f_102811_ : playerModel.f_102812_;
                ModelPart renderedSleeve = isRightHanded ? playerModel.f_103375_ : playerModel.f_103374_;
                // These shared model fields are set to zero or false before the pose call so the
                // arm's pose does not depend on values the model last held from other rendering.
                playerModel.f_102608_ = 0.0F;
                playerModel.f_102817_ = false;
                playerModel.f_102818_ = 0.0F;
                playerModel.m_6973_(playerIn, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

                // Render both hand and sleeve coated, for hand and body haki application
                ApplicationArea armApplication = playerIn.m_5737_() == HumanoidArm.RIGHT ? ApplicationArea.RIGHT_ARM : ApplicationArea.LEFT_ARM;
                // The main arm's own area is drawn first, then the torso area, whose mapping can
                // also reach the arm and sleeve pixels; each active one is a separate pass.
                for (ApplicationArea application : List.of(armApplication, ApplicationArea.HEAD_AND_TORSO)) {
                    if (hakiData.isActiveArmament(application, ArmamentForm.HARDENING)) {
                        ArmamentColor hardeningColor = hakiData.getActiveArmamentColor(application, ArmamentForm.HARDENING);
                        Color armamentHakiColor;
                        if (hardeningColor == ArmamentColor.CONQUEROR) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1f, 1f);
                        } else if (hardeningColor == ArmamentColor.ENHANCED) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1f, 1f);
                        } else {
                            armamentHakiColor = Color.WHITE;
                        }

                        // The same cached texture as the full-body layer is used, so first-person
                        // and third-person coats match frame by frame.
                        ResourceLocation dynamicHardeningTexture = getOrCreatePlayerTexture(playerIn, application, hardeningColor);
                        if (dynamicHardeningTexture != null) {
                            VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(dynamicHardeningTexture));
                            // Arm and sleeve are drawn with the same buffer and tint, so a sleeve
                            // worn over the arm is coated too.
                            renderedArm.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f,  1.0F);
                            renderedSleeve.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f,  1.0F);
                        }
                    }
                }
                poseStackIn.m_85849_();
            }
        }
    }

    /**
     * Unlike renderArmLayer this pushes no pose and applies no swing transform, drawing the
     * off-hand parts straight into the pose stack it is given.
     */
    @Override
    public void renderBlockingArmLayer(LocalPlayer playerIn, InteractionHand renderedHandIn, ItemStack itemStackIn, PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, float equipProgressIn, float swingProgressIn, float partialTicksIn) {
        HakiData hakiData = playerIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            boolean hardeningOnRightArm = hakiData.isActiveArmament(ApplicationArea.RIGHT_ARM, ArmamentForm.HARDENING);
            boolean hardeningOnLeftArm = hakiData.isActiveArmament(ApplicationArea.LEFT_ARM, ArmamentForm.HARDENING);
            boolean hardeningOnHeadAndTorso = hakiData.isActiveArmament(ApplicationArea.HEAD_AND_TORSO, ArmamentForm.HARDENING);
            if (hardeningOnRightArm || hardeningOnLeftArm || hardeningOnHeadAndTorso) {
                Minecraft minecraft = Minecraft.m_91087_();
                LocalPlayer localPlayer = minecraft.f_91074_;
                boolean isRightHanded = playerIn.m_5737_() != HumanoidArm.LEFT;
                PlayerRenderer playerRenderer = (PlayerRenderer) minecraft.m_91290_().m_114382_(localPlayer);
                PlayerModel<AbstractClientPlayer> playerModel = playerRenderer.m_7200_();
                // Get model parts for rendering, the blocking arm is the off hand
                ModelPart renderedArm = isRightHanded ? playerModel.f_102812_ : playerModel.f_102811_;
                ModelPart renderedSleeve = isRightHanded ? playerModel.f_103374_ : playerModel.f_103375_;

                // Render both hand and sleeve coated, for hand and body haki application
                ApplicationArea armApplication = playerIn.m_5737_() == HumanoidArm.RIGHT ? ApplicationArea.LEFT_ARM : ApplicationArea.RIGHT_ARM;
                for (ApplicationArea application : List.of(armApplication, ApplicationArea.HEAD_AND_TORSO)) {
                    if (hakiData.isActiveArmament(application, ArmamentForm.HARDENING)) {
                        ArmamentColor hardeningColor = hakiData.getActiveArmamentColor(application, ArmamentForm.HARDENING);
                        Color armamentHakiColor;
                        if (hardeningColor == ArmamentColor.CONQUEROR) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1f, 1f);
                        } else if (hardeningColor == ArmamentColor.ENHANCED) {
                            armamentHakiColor = Color.getHSBColor(hakiData.getHakiHsvColorHue(), 1f, 1f);
                        } else {
                            armamentHakiColor = Color.WHITE;
                        }

                        // Coloring and drawing below follow renderArmLayer; only the chosen parts
                        // and area differ.
                        ResourceLocation dynamicHardeningTexture = getOrCreatePlayerTexture(playerIn, application, hardeningColor);
                        if (dynamicHardeningTexture != null) {
                            VertexConsumer vertexConsumer = bufferIn.m_6299_(RenderType.m_110473_(dynamicHardeningTexture));
                            renderedArm.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f,  1.0F);
                            renderedSleeve.m_104306_(poseStackIn, vertexConsumer, packedLightIn, OverlayTexture.f_118083_, armamentHakiColor.getRed() / 255f, armamentHakiColor.getGreen() / 255f, armamentHakiColor.getBlue() / 255f,  1.0F);
                        }
                    }
                }
            }
        }
    }
}
