/*
 * Draws client-side overlays for the local player's observation ability while the world renders.
 * Each sensed entity can get a see-through shape or a small cube with a chosen colour and alpha,
 * strength indicators, and tiny models of its last attacker and anger target. The single static
 * method reads the player's HakiData and user menu on each call and takes its settings and targets
 * from the first active slot that holds the observation item. It then walks at most maxTargets
 * targets, building a per-entity plan from the unlocked skill tiers before drawing. Output is
 * split across two render stages, so both stage events must reach the method for everything to
 * appear. Every drawing step changes RenderSystem state or pushes the shared PoseStack and undoes
 * it before the next step, and the mini-model renders overwrite fields on live entities and write
 * them back afterwards.
 */
package fr.telberio.haki_rise.client.helpers;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import fr.telberio.haki_rise.client.overlay.WillpowerBarWidget;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.client.helpers.RenderHelper;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.helpers.EntityHelper;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * Holds only static members, so it is used without an instance. All drawing goes through
 * renderObservationHakiSensingLayer, and the one field is a shared formatter for the ratio labels
 * shown at the second strength tier.
 */
public class DistExecutorHelper
{
    /**
     * Pattern "0.0" gives at least one integer digit and exactly one fraction digit: a ratio of
     * 2.0 / 3 ≈ 0.667 prints as "0.7" and 12 prints as "12.0". The string goes in as the argument
     * of the x_times_value translation key, so changing the pattern changes every ratio label
     * drawn for OBS_STRENGTH_2.
     */
    public static final DecimalFormat STRENGTHS_FACTOR_DECIMAL_FORMAT = new DecimalFormat("0.0");

    /**
     * Called once per render stage event, and real work happens only for the two stages tested
     * below; for any other stage the method ends without drawing. Ability lookups and the target
     * list are rebuilt on every call, once per matching stage, with nothing cached between the two
     * calls.
     */
    public static void renderObservationHakiSensingLayer(RenderLevelStageEvent eventIn)
    {
        // The player from f_91074_ is dereferenced below without a null check, so callers must
        // only reach this method while that field is set.
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;

        // The two stages split the work. AFTER_TRANSLUCENT_BLOCKS draws cubes and strength
        // indicators, and AFTER_PARTICLES draws the coloured shape and the mini models. The flags
        // are evaluated again for each stage, so an entity shows both halves only when both stage
        // events reach this method.
        if (eventIn.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || eventIn.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES)
        {
            // Without HakiData on the player nothing is drawn at all, because every tier check
            // below reads skills from this object. orElse(null) turns a missing capability into
            // that skip.
            HakiData hakiData = player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (hakiData != null)
            {
                PoseStack poseStack = eventIn.getPoseStack();
                float partialTicks = eventIn.getPartialTick();

                // Defaults used when there is no user menu or no active slot holds the observation
                // item: one allowed target, all three sensings off and an empty list. With these
                // defaults the entity loop below runs zero times.
                int maxTargets = 1;
                boolean isPresenceSensingActive = false;
                boolean isStrengthSensingActive = false;
                boolean isEmotionsSensingActive = false;
                // Divisor of the strength ratios for OBS_STRENGTH_1 and OBS_STRENGTH_2. For
                // example, with 6 here an entity base value of 3 gives a factor of 0.5.
                double playerBasePhysicalStrength = player.m_21133_(Attributes.f_22281_);
                // Immutable and empty; it stays so unless an observation slot is found, and only
                // size and get are used on it below.
                List<Entity> targetList = List.of();

                UserMenuInterface userMenu = player.getCapability(UserMenuProvider.USER_MENU).orElse(null);
                if (userMenu != null)
                {
                    // getActiveAbilities yields slot indexes, and each is checked with hasAbility
                    // and against the observation item before its stack is read. The break after
                    // the first match means only the first matching slot in iteration order
                    // supplies maxTargets, the flags and the targets; later matches are ignored.
                    for (int i : userMenu.getActiveAbilities())
                    {
                        // hasAbility is tested first, so an index whose slot does not count as an
                        // ability is passed over before its stack item is ever compared.
                        if (userMenu.hasAbility(i) && userMenu.getStackInSlot(i).m_41720_() == ItemsRegistry.OBSERVATION_HAKI_ABILITY.get())
                        {
                            ItemStack abilityStack = userMenu.getStackInSlot(i);
                            AbilityItem.AbilityData abilityData = AbilityItem.AbilityData.getAbilityData(abilityStack);
                            // The item check in the condition above is what ties this cast to the
                            // observation item; getAbilityInstance is keyed by the same item from
                            // m_41720_(). abilityData is read once from the same stack and passed
                            // to every query that follows.
                            ObservationHaki observationHakiInstance = (ObservationHaki) AbstractActiveAbility.getAbilityInstance(abilityStack.m_41720_());

                            // maxTargets, the three sensing flags and the target list all come
                            // from the one ability instance with the same player and abilityData,
                            // so the loop cap and what gets drawn follow that ability's rules.
                            maxTargets = observationHakiInstance.getMaxTargets(player, abilityData);
                            isPresenceSensingActive = observationHakiInstance.isSensingActive(player, abilityData, ObservationHaki.Sensing.PRESENCE);
                            isStrengthSensingActive = observationHakiInstance.isSensingActive(player, abilityData, ObservationHaki.Sensing.STRENGTH);
                            isEmotionsSensingActive = observationHakiInstance.isSensingActive(player, abilityData, ObservationHaki.Sensing.EMOTIONS);
                            // Order matters here: the loop below takes entries from index 0 up to
                            // maxTargets, so the order getTargets returns decides which entities
                            // are shown when there are more than the cap.
                            targetList = observationHakiInstance.getTargets(player, abilityData);

                            break;
                        }
                    }

                    // This is overwritten whenever the user menu exists, even when no observation
                    // ability was found. The attribute value read above is used only without a
                    // user menu.
                    playerBasePhysicalStrength = userMenu.getStatsController().getBaseValue(player, EntityHelper.StatsController.Stats.PHYSICAL_STRENGTH) +
                            userMenu.getStatsController().getAdditionalValue(player, EntityHelper.StatsController.Stats.PHYSICAL_STRENGTH);
                }

                // Both bounds are needed: maxTargets caps the count and size() guards the index.
                // Skipped entries still use up a slot, since i advances for every index. For
                // example, with maxTargets 2 and a list of [player, zombie, cow], only indexes 0
                // and 1 are visited, the player is skipped and only the zombie is drawn.
                for(int i = 0; i < maxTargets && i < targetList.size(); i++)
                {
                    Entity renderedEntity = targetList.get(i);
                    // Three filters: the local player itself, anything that is not a LivingEntity
                    // (the cast on the next line depends on this), and any entity type found in
                    // OBSERVATION_HAKI_BLACK_LISTED_ENTITIES.
                    if (renderedEntity != player && renderedEntity instanceof LivingEntity && !ConfigHelper.OBSERVATION_HAKI_BLACK_LISTED_ENTITIES.contains(renderedEntity.m_6095_()))
                    {
                        LivingEntity livingEntity = (LivingEntity) renderedEntity;

                        // Per-entity render plan filled by the sensing blocks below and read by
                        // the stage blocks after them. renderShape and renderCube choose the look,
                        // the floats set colour and alpha, and the two should flags ask for the
                        // mini models drawn at AFTER_PARTICLES.
                        boolean renderShape = false;
                        boolean renderCube = false;
                        // Starts as white at full factor. With presence sensing off it stays 1,
                        // and the halved alpha used later is 0.5.
                        float alphaFactor = 1.0f;
                        float r = 1.0f;
                        float g = 1.0f;
                        float b = 1.0f;

                        boolean shouldRenderAngerTarget = false;
                        boolean shouldRenderLastAttacker = false;

                        // --- PRESENCE ---
                        if(isPresenceSensingActive)
                        {
                            // The presence tiers form an else-if chain tested from highest to
                            // lowest, so only the best unlocked presence skill applies; a player
                            // with tiers 1 and 3 gets tier 3 behaviour.
                            if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_3))
                            {
                                // Continuous alpha from the ratio. For example, 15 / 20 = 0.75
                                // becomes 0.375 once halved where the shape's colour is built.
                                alphaFactor = livingEntity.m_21223_() / livingEntity.m_21233_();
                                renderShape = true;
                            }
                            else if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_2))
                            {
                                // Tier 2 steps the ratio down to the nearest quarter. For example,
                                // 12 / 20 = 0.6 passes the 0.5 test, so alphaFactor is 0.5 and the
                                // drawn alpha is 0.25. Any ratio under 0.25 gives 0, which the
                                // 0.02 floor later lifts.
                                float healthPercent = livingEntity.m_21223_() / livingEntity.m_21233_();

                                if(healthPercent >= 0.75f)
                                {
                                    alphaFactor = 0.75f;
                                }
                                else if(healthPercent >= 0.5f)
                                {
                                    alphaFactor = 0.5f;
                                }
                                else if(healthPercent >= 0.25f)
                                {
                                    alphaFactor = 0.25f;
                                }
                                else
                                {
                                    alphaFactor = 0.0f;
                                }
                                renderShape = true;
                            }
                            else if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_1))
                            {
                                // Tier 1 tells only two states apart: at or above 0.25 the factor
                                // is 1, below it 0. It sets renderCube and never renderShape, so
                                // entities at this tier show as the small cube, not the shape.
                                float healthPercent = livingEntity.m_21223_() / livingEntity.m_21233_();

                                if(healthPercent >= 0.25f)
                                {
                                    alphaFactor = 1.0f;
                                }
                                else
                                {
                                    alphaFactor = 0.0f;
                                }
                                renderCube = true;
                            }
                        }

                        // --- EMOTIONS ---
                        if(isEmotionsSensingActive)
                        {
                            // Emotions sensing always asks for the cube, even when presence
                            // already chose the shape. The check on both flags below resolves the clash.
                            renderCube = true;

                            // The emotion tiers are independent checks, not an else-if chain, so
                            // higher tiers add to lower ones. Colours change only with
                            // OBS_EMOTIONS_1; with tiers 2 or 3 alone, the colour stays the white
                            // set above.
                            if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_3))
                            {
                                shouldRenderLastAttacker = true;
                            }

                            if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_2))
                            {
                                shouldRenderAngerTarget = true;
                            }

                            if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_1))
                            {
                                // Piglin and NeutralMob are read through separate casts to reach
                                // m_5448_(); both end in the same choice between red and yellow.
                                if(livingEntity instanceof Piglin || livingEntity instanceof NeutralMob)
                                {
                                    Entity angerTarget = (livingEntity instanceof Piglin) ? ((Piglin) livingEntity).m_5448_() : ((NeutralMob) livingEntity).m_5448_();

                                    if(angerTarget != null)      // Red for an aggressive entity
                                    {
                                        r = 1.0f;
                                        g = 0.0f;
                                        b = 0.0f;
                                    }
                                    else    // Yellow for a neutral mob
                                    {
                                        r = 1.0f;
                                        g = 1.0f;
                                        b = 0.0f;
                                    }
                                }
                                else if(!livingEntity.m_6095_().m_20674_().m_21609_())     //  Red for a hostile entity
                                {
                                    r = 1.0f;
                                    g = 0.0f;
                                    b = 0.0f;
                                }
                                else        //  Green for a peaceful entity
                                {
                                    r = 0.0f;
                                    g = 1.0f;
                                    b = 0.0f;
                                }
                            }
                        }

                        //  Render the colored shape of the entity after the particles
                        if(eventIn.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES && renderShape)
                        {
                            // The shape is drawn only here, at AFTER_PARTICLES, with alpha halved
                            // and floored at 0.02. alphaFactor 1 gives 0.5, and alphaFactor 0
                            // gives 0.02 instead of 0, so the shape stays faintly visible.
                            // isPresenceSensingActive is passed on as the last argument.
                            Color color = new Color(r, g, b, Math.max(0.02f, alphaFactor / 2.0f));
                            RenderHelper.renderEntityColoredOverlay(poseStack, eventIn.getCamera(), renderedEntity, color, partialTicks, isPresenceSensingActive);
                        }

                        //  Only render the cube if the shape is not rendered
                        if(eventIn.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
                        {
                            if(!renderShape && renderCube)
                            {
                                // Same alpha rule as the shape: alphaFactor 1 gives 0.5, and tier
                                // 1 below a quarter gives the 0.02 floor. The colour comes from
                                // the emotions block when OBS_EMOTIONS_1 is unlocked, otherwise it
                                // is white.
                                Color color = new Color(r, g, b, Math.max(0.02f, alphaFactor / 2.0f));
                                double size = 0.2;
                                // The point passed below is m_20182_() shifted by minus half of
                                // size on x and z and by half of m_20206_() on y. For example,
                                // with m_20206_() of 1.8 the y shift is 0.9 and the x and z shifts
                                // are -0.1.
                                double livingEntityHalfHeight = livingEntity.m_20206_() / 2.0;
                                RenderHelper.renderColoredCube(poseStack, eventIn.getProjectionMatrix(), eventIn.getCamera(), livingEntity.m_20182_().m_82520_(-size/2.0, livingEntityHalfHeight, -size/2.0), size, color);
                            }

                            if(isStrengthSensingActive)
                            {
                                // The strength tiers form an else-if chain. Tier 3 draws up to
                                // three icons with raw values, tier 2 draws the same icons with
                                // ratios to the player, and tier 1 draws a single coloured word.
                                // All of them run only at AFTER_TRANSLUCENT_BLOCKS, whether or not
                                // a shape or cube was chosen; renderShape only moves them.
                                if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_3))
                                {
                                    // Sheet size in pixels, used to turn pixel rectangles into
                                    // UVs; each UV below is a pixel value divided by one of these.
                                    int textureWidth = 352;
                                    int textureHeight = 213;

                                    Vec3 cam = eventIn.getCamera().m_90583_();
                                    // One Tesselator builder serves all three icons in this block,
                                    // and each icon begins, fills and ends it in turn.
                                    Tesselator tesselator = Tesselator.m_85913_();
                                    BufferBuilder builder = tesselator.m_85915_();

                                    // Depth test off and blend on for every icon and text in this
                                    // block. The three calls at its end turn them back, so every path
                                    // through the block must reach them.
                                    RenderSystem.disableDepthTest();
                                    RenderSystem.enableBlend();
                                    RenderSystem.setShader(GameRenderer::m_172817_);
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                    // The texture is bound once for the whole block. The health,
                                    // strength and armament icons all read from this sheet at
                                    // different U offsets.
                                    RenderSystem.setShaderTexture(0, WillpowerBarWidget.HAKI_WIDGETS);

                                    // HEALTH INDICATOR
                                    {
                                        double x, y, z;

                                        // The health icon sits on one side of the entity, offset
                                        // against the camera angle, and the strength icon below
                                        // sits on the other. With the shape drawn, they move
                                        // out by half of m_20205_() extra. For example, 0.6 gives
                                        // 0.95 from the centre.
                                        if(renderShape)
                                        {
                                            y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f;
                                            x = renderedEntity.m_20185_() - ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            z = renderedEntity.m_20189_() - ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                        }
                                        else
                                        {
                                            // Without the shape, the icon stays 0.65 from the
                                            // centre horizontally and drops 0.65 below mid-height.
                                            // For example, with m_20206_() 1.8 it sits 0.25 above
                                            // m_20186_().
                                            y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f - 0.65f;
                                            x = renderedEntity.m_20185_() - (0.65f * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            z = renderedEntity.m_20189_() - (0.65f * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                        }

                                        // UVs are pixel positions divided by the 352 x 213 sheet
                                        // size. The health icon spans 128 to 146, giving u 0.3636
                                        // and width 0.0511 with height 0.0845. textureWidth and
                                        // textureHeight must match the actual sheet size.
                                        float uOffset = 128.f / textureWidth;                 //  U value in the upper-left of the texture
                                        float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                        float width = 18.f / textureWidth;                 //  Width of the texture for the icon
                                        float height = 18.f / textureHeight;               //  Height of the texture for the icon
                                        // Icon quad size in world units before any scale. The half
                                        // offsets on the next lines centre the quad on the
                                        // translated point, from -0.325 to 0.325 on both axes.
                                        float indicatorWidth = 0.65f;
                                        float indicatorHeight = 0.65f;
                                        float indicatorX = -indicatorWidth / 2.f;
                                        float indicatorY = -indicatorHeight / 2.f;
                                        // A new DYNAMIC buffer is created for each icon on each
                                        // frame and closed right after its single draw below.
                                        VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                        // U is mirrored: the left-x vertices take uOffset + width
                                        // and the right-x vertices take uOffset. This matches the
                                        // negative X scale used for the text below, so icon and
                                        // text read the same way after the camera rotation. V
                                        // runs top to bottom as usual: the top vertices take
                                        // vOffset.
                                        builder.m_5483_(indicatorX, indicatorY, 0.0).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                        builder.m_5483_(indicatorX, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset + width, vOffset).m_5752_();
                                        builder.m_5483_(indicatorX + indicatorWidth, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset, vOffset).m_5752_();
                                        builder.m_5483_(indicatorX + indicatorWidth, indicatorY, 0.0).m_7421_(uOffset, vOffset + height).m_5752_();
                                        vertexBufferIcon.m_85921_();
                                        // m_231175_ ends the builder begun above. The shared
                                        // Tesselator builder has to be ended before the next
                                        // indicator begins on it.
                                        vertexBufferIcon.m_231221_(builder.m_231175_());
                                        VertexBuffer.m_85931_();

                                        poseStack.m_85836_();
                                        // Translating by the world point minus the camera position
                                        // from m_90583_() puts the icon at that world point in
                                        // camera-relative space. The push above and the pop at the
                                        // end of this block limit the transform to this icon and
                                        // its text.
                                        poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                        // The rotation comes after the translation, so it turns
                                        // the quad about its own centre rather than about the
                                        // origin of the pose.
                                        poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                        //  Render the texture
                                        vertexBufferIcon.m_85921_();
                                        // Drawn with the shader set at the start of the block and
                                        // the pose as it stands after translation and rotation.
                                        // The text scale is applied only afterwards, so it does
                                        // not shrink the icon.
                                        vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                        VertexBuffer.m_85931_();
                                        vertexBufferIcon.close();

                                        //  Render the text
                                        poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                        // Shows the raw m_21223_() value appended to an empty
                                        // string, so a float of 20 prints as "20.0". Unlike tier
                                        // 2, it uses no formatter and no translation key.
                                        Component healthDifferenceComponent = Component.m_237113_("" + livingEntity.m_21223_());
                                        // Drawn without a shadow in SEE_THROUGH mode at y -5.5
                                        // font units, which is 0.1375 world units after the 0.025
                                        // scale. The strength and armament labels use -4.5.
                                        minecraft.f_91062_.m_272077_(healthDifferenceComponent,
                                                -minecraft.f_91062_.m_92852_(healthDifferenceComponent) / 2.f + 0.5f,
                                                -5.5f,
                                                Color.white.getRGB(),
                                                false,
                                                poseStack.m_85850_().m_252922_(),
                                                minecraft.m_91269_().m_110104_(),
                                                Font.DisplayMode.SEE_THROUGH,
                                                0,
                                                0xf << 20 | 0xf << 4);
                                        // Pops the push made before the translation, so the next
                                        // indicator starts again from the caller's pose.
                                        poseStack.m_85849_();
                                    }

                                    // PHYSICAL_STRENGTH INDICATOR
                                    {
                                        {
                                            double x, y, z;

                                            // Mirror of the health icon: the same distances are
                                            // added instead of subtracted, so the strength icon
                                            // lands on the opposite side of the entity along the
                                            // same camera angle.
                                            if(renderShape)
                                            {
                                                y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f;
                                                x = renderedEntity.m_20185_() + ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                                z = renderedEntity.m_20189_() + ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            }
                                            else
                                            {
                                                y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f - 0.65f;
                                                x = renderedEntity.m_20185_() + (0.65f * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                                z = renderedEntity.m_20189_() + (0.65f * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            }

                                            // The strength icon is a 20 by 20 pixel cell starting
                                            // at pixel 146, where the 18 pixel health cell ends: u
                                            // 146 / 352 ≈ 0.4148, width 20 / 352 ≈ 0.0568, height
                                            // 20 / 213 ≈ 0.0939.
                                            float uOffset = 146.f / textureWidth;                 //  U value in the upper-left of the texture
                                            float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                            float width = 20.f / textureWidth;                 //  Width of the texture for the icon
                                            float height = 20.f / textureHeight;               //  Height of the texture for the icon
                                            float indicatorWidth = 0.65f;
                                            float indicatorHeight = 0.65f;
                                            float indicatorX = -indicatorWidth / 2.f;
                                            float indicatorY = -indicatorHeight / 2.f;
                                            VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                            builder.m_5483_(indicatorX, indicatorY, 0.0).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                            builder.m_5483_(indicatorX, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset + width, vOffset).m_5752_();
                                            builder.m_5483_(indicatorX + indicatorWidth, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset, vOffset).m_5752_();
                                            builder.m_5483_(indicatorX + indicatorWidth, indicatorY, 0.0).m_7421_(uOffset, vOffset + height).m_5752_();
                                            vertexBufferIcon.m_85921_();
                                            vertexBufferIcon.m_231221_(builder.m_231175_());
                                            VertexBuffer.m_85931_();

                                            poseStack.m_85836_();
                                            poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                            poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                            //  Render the texture
                                            vertexBufferIcon.m_85921_();
                                            vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                            VertexBuffer.m_85931_();
                                            vertexBufferIcon.close();

                                            //  Render the text
                                            poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                            // Shows the entity's own base physical strength from
                                            // getLivingEntityBaseValueForStat as a plain string,
                                            // for example "3.0". At tier 3 it is not divided by
                                            // playerBasePhysicalStrength.
                                            Component strengthDifferenceComponent = Component.m_237113_("" + EntityHelper.StatsController.getLivingEntityBaseValueForStat(livingEntity, EntityHelper.StatsController.Stats.PHYSICAL_STRENGTH));
                                            minecraft.f_91062_.m_272077_(strengthDifferenceComponent,
                                                    -minecraft.f_91062_.m_92852_(strengthDifferenceComponent) / 2.f + 0.5f,
                                                    -4.5f,
                                                    Color.white.getRGB(),
                                                    false,
                                                    poseStack.m_85850_().m_252922_(),
                                                    minecraft.m_91269_().m_110104_(),
                                                    Font.DisplayMode.SEE_THROUGH,
                                                    0,
                                                    0xF << 20 | 0xF << 4);
                                            poseStack.m_85849_();
                                        }

                                        //  ARMAMENT_HAKI
                                        {
                                            // The armament icon appears only for entities that
                                            // carry HakiData with an armament grade above zero.
                                            // Other entities get just the health and strength
                                            // icons at this tier.
                                            HakiData livingEntityHakiData = livingEntity.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

                                            // A null livingEntityHakiData gives grade 0, which the
                                            // test below also rejects.
                                            int livingEntityArmamentGrade = livingEntityHakiData != null ? livingEntityHakiData.getGradeLevel(HakiData.Haki.ARMAMENT_HAKI) : 0;

                                            if(livingEntityHakiData != null && livingEntityArmamentGrade > 0)
                                            {
                                                double x, y, z;

                                                // Both branches give the same point, 0.65 below
                                                // m_20186_() and centred on the entity, so
                                                // renderShape does not change where this icon sits.
                                                if(renderShape)
                                                {
                                                    y = renderedEntity.m_20186_() - 0.65f;
                                                    x = renderedEntity.m_20185_();
                                                    z = renderedEntity.m_20189_();
                                                }
                                                else
                                                {
                                                    y = renderedEntity.m_20186_() - 0.65f;
                                                    x = renderedEntity.m_20185_();
                                                    z = renderedEntity.m_20189_();
                                                }

                                                // Armament cell: 20 by 20 pixels starting at pixel
                                                // 166, just after the strength cell that ends there;
                                                // u ≈ 0.4716.
                                                float uOffset = 166.f / textureWidth;                 //  U value in the upper-left of the texture
                                                float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                                float width = 20.f / textureWidth;                 //  Width of the texture for the icon
                                                float height = 20.f / textureHeight;               //  Height of the texture for the icon
                                                float indicatorWidth = 0.65f;
                                                float indicatorHeight = 0.65f;
                                                float indicatorX = -indicatorWidth / 2.f;
                                                float indicatorY = -indicatorHeight / 2.f;
                                                VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                                builder.m_5483_(indicatorX, indicatorY, 0.0).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                                builder.m_5483_(indicatorX, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset + width, vOffset).m_5752_();
                                                builder.m_5483_(indicatorX + indicatorWidth, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset, vOffset).m_5752_();
                                                builder.m_5483_(indicatorX + indicatorWidth, indicatorY, 0.0).m_7421_(uOffset, vOffset + height).m_5752_();
                                                vertexBufferIcon.m_85921_();
                                                vertexBufferIcon.m_231221_(builder.m_231175_());
                                                VertexBuffer.m_85931_();

                                                poseStack.m_85836_();
                                                poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                                poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                                //  Render the texture
                                                vertexBufferIcon.m_85921_();
                                                vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                                VertexBuffer.m_85931_();
                                                vertexBufferIcon.close();

                                                //  Render the text
                                                poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                                // Tier 3 prints the grade as an integer, for example
                                                // "4"; tier 2 prints a ratio in its place.
                                                Component hakiDifferenceComponent = Component.m_237113_("" + livingEntityArmamentGrade);
                                                minecraft.f_91062_.m_272077_(hakiDifferenceComponent,
                                                        -minecraft.f_91062_.m_92852_(hakiDifferenceComponent) / 2.f + 0.5f,
                                                        -4.5f,
                                                        Color.white.getRGB(),
                                                        false,
                                                        poseStack.m_85850_().m_252922_(),
                                                        minecraft.m_91269_().m_110104_(),
                                                        Font.DisplayMode.SEE_THROUGH,
                                                        0,
                                                        0xF << 20 | 0xF << 4);
                                                poseStack.m_85849_();
                                            }
                                        }
                                    }

                                    // Restores the state changed at the start of the block before the next
                                    // entity or stage draws.
                                    RenderSystem.enableDepthTest();
                                    RenderSystem.disableBlend();
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                }
                                else if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_2))
                                {
                                    int textureWidth = 352;
                                    int textureHeight = 213;

                                    Vec3 cam = eventIn.getCamera().m_90583_();
                                    Tesselator tesselator = Tesselator.m_85913_();
                                    BufferBuilder builder = tesselator.m_85915_();

                                    RenderSystem.disableDepthTest();
                                    RenderSystem.enableBlend();
                                    RenderSystem.setShader(GameRenderer::m_172817_);
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                    RenderSystem.setShaderTexture(0, WillpowerBarWidget.HAKI_WIDGETS);

                                    // HEALTH INDICATOR
                                    {
                                        double x, y, z;

                                        if(renderShape)
                                        {
                                            y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f;
                                            x = renderedEntity.m_20185_() - ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            z = renderedEntity.m_20189_() - ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                        }
                                        else
                                        {
                                            y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f - 0.65f;
                                            x = renderedEntity.m_20185_() - (0.65f * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            z = renderedEntity.m_20189_() - (0.65f * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                        }

                                        float uOffset = 128.f / textureWidth;                 //  U value in the upper-left of the texture
                                        float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                        float width = 18.f / textureWidth;                 //  Width of the texture for the icon
                                        float height = 18.f / textureHeight;               //  Height of the texture for the icon
                                        float indicatorWidth = 0.65f;
                                        float indicatorHeight = 0.65f;
                                        float indicatorX = -indicatorWidth / 2.f;
                                        float indicatorY = -indicatorHeight / 2.f;
                                        VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                        builder.m_5483_(indicatorX, indicatorY, 0.0).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                        builder.m_5483_(indicatorX, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset + width, vOffset).m_5752_();
                                        builder.m_5483_(indicatorX + indicatorWidth, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset, vOffset).m_5752_();
                                        builder.m_5483_(indicatorX + indicatorWidth, indicatorY, 0.0).m_7421_(uOffset, vOffset + height).m_5752_();
                                        vertexBufferIcon.m_85921_();
                                        vertexBufferIcon.m_231221_(builder.m_231175_());
                                        VertexBuffer.m_85931_();

                                        poseStack.m_85836_();
                                        poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                        poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                        //  Render the texture
                                        vertexBufferIcon.m_85921_();
                                        vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                        VertexBuffer.m_85931_();
                                        vertexBufferIcon.close();

                                        //  Render the text
                                        poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                        // Compares m_21233_() values, not the current m_21223_():
                                        // an entity with 40 against a player with 20 gives 2.0,
                                        // which prints as "2.0".
                                        float healthDifferenceFactor = livingEntity.m_21233_() / player.m_21233_();
                                        String healthDiffRatio = STRENGTHS_FACTOR_DECIMAL_FORMAT.format(healthDifferenceFactor);
                                        // The formatted ratio is the only argument given with the
                                        // key "haki_rise.widget.strength.x_times_value"; the same
                                        // key is used for all three ratio labels of this tier.
                                        Component healthDifferenceComponent = Component.m_237110_("haki_rise.widget.strength.x_times_value", healthDiffRatio);
                                        minecraft.f_91062_.m_272077_(healthDifferenceComponent,
                                                -minecraft.f_91062_.m_92852_(healthDifferenceComponent) / 2.f + 0.5f,
                                                -5.5f,
                                                Color.white.getRGB(),
                                                false,
                                                poseStack.m_85850_().m_252922_(),
                                                minecraft.m_91269_().m_110104_(),
                                                Font.DisplayMode.SEE_THROUGH,
                                                0,
                                                0xf << 20 | 0xf << 4);
                                        poseStack.m_85849_();
                                    }

                                    // PHYSICAL_STRENGTH INDICATOR
                                    {
                                        {
                                            double x, y, z;

                                            if(renderShape)
                                            {
                                                y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f;
                                                x = renderedEntity.m_20185_() + ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                                z = renderedEntity.m_20189_() + ((0.65f + renderedEntity.m_20205_() / 2.0f) * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            }
                                            else
                                            {
                                                y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / 2.0f - 0.65f;
                                                x = renderedEntity.m_20185_() + (0.65f * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                                z = renderedEntity.m_20189_() + (0.65f * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                            }

                                            // The same 20 pixel strength cell at pixel 146 as tier
                                            // 3.
                                            float uOffset = 146.f / textureWidth;                 //  U value in the upper-left of the texture
                                            float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                            float width = 20.f / textureWidth;                 //  Width of the texture for the icon
                                            float height = 20.f / textureHeight;               //  Height of the texture for the icon
                                            float indicatorWidth = 0.65f;
                                            float indicatorHeight = 0.65f;
                                            float indicatorX = -indicatorWidth / 2.f;
                                            float indicatorY = -indicatorHeight / 2.f;
                                            VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                            builder.m_5483_(indicatorX, indicatorY, 0.0).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                            builder.m_5483_(indicatorX, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset + width, vOffset).m_5752_();
                                            builder.m_5483_(indicatorX + indicatorWidth, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset, vOffset).m_5752_();
                                            builder.m_5483_(indicatorX + indicatorWidth, indicatorY, 0.0).m_7421_(uOffset, vOffset + height).m_5752_();
                                            vertexBufferIcon.m_85921_();
                                            vertexBufferIcon.m_231221_(builder.m_231175_());
                                            VertexBuffer.m_85931_();

                                            poseStack.m_85836_();
                                            poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                            poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                            //  Render the texture
                                            vertexBufferIcon.m_85921_();
                                            vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                            VertexBuffer.m_85931_();
                                            vertexBufferIcon.close();

                                            //  Render the text
                                            poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                            // Ratio of the entity's base physical strength to
                                            // playerBasePhysicalStrength. For example, 9 against 6
                                            // gives 1.5 and prints "1.5".
                                            double strengthDifferenceFactor = EntityHelper.StatsController.getLivingEntityBaseValueForStat(livingEntity, EntityHelper.StatsController.Stats.PHYSICAL_STRENGTH) / playerBasePhysicalStrength;
                                            String strengthDiffRatio = STRENGTHS_FACTOR_DECIMAL_FORMAT.format(strengthDifferenceFactor);
                                            Component strengthDifferenceComponent = Component.m_237110_("haki_rise.widget.strength.x_times_value", strengthDiffRatio);
                                            minecraft.f_91062_.m_272077_(strengthDifferenceComponent,
                                                    -minecraft.f_91062_.m_92852_(strengthDifferenceComponent) / 2.f + 0.5f,
                                                    -4.5f,
                                                    Color.white.getRGB(),
                                                    false,
                                                    poseStack.m_85850_().m_252922_(),
                                                    minecraft.m_91269_().m_110104_(),
                                                    Font.DisplayMode.SEE_THROUGH,
                                                    0,
                                                    0xF << 20 | 0xF << 4);
                                            poseStack.m_85849_();
                                        }

                                        //  ARMAMENT_HAKI
                                        {
                                            HakiData livingEntityHakiData = livingEntity.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

                                            // playerArmamentGrade reads the local player's own
                                            // grade from hakiData, but it is forced to 0 when the
                                            // target has no HakiData, and then the check below
                                            // skips the icon.
                                            int playerArmamentGrade = livingEntityHakiData != null ? hakiData.getGradeLevel(HakiData.Haki.ARMAMENT_HAKI) : 0;
                                            // The target's grade is capped at five above the
                                            // player's. For example, player grade 2 and target
                                            // grade 10 give min(10, 7) = 7, so the label reads 7 /
                                            // 2 = 3.5 and not 5.0.
                                            int livingEntityArmamentGrade = livingEntityHakiData != null ? Math.min(livingEntityHakiData.getGradeLevel(HakiData.Haki.ARMAMENT_HAKI), playerArmamentGrade + 5) : 0;

                                            // The icon is drawn only when both grades are above
                                            // zero, so the division below never has a zero
                                            // divisor.
                                            if(livingEntityHakiData != null && playerArmamentGrade > 0 && livingEntityArmamentGrade > 0)
                                            {
                                                double x, y, z;

                                                if(renderShape)
                                                {
                                                    y = renderedEntity.m_20186_() - 0.65f;
                                                    x = renderedEntity.m_20185_();
                                                    z = renderedEntity.m_20189_();
                                                }
                                                else
                                                {
                                                    y = renderedEntity.m_20186_() - 0.65f;
                                                    x = renderedEntity.m_20185_();
                                                    z = renderedEntity.m_20189_();
                                                }

                                                float uOffset = 166.f / textureWidth;                 //  U value in the upper-left of the texture
                                                float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                                float width = 20.f / textureWidth;                 //  Width of the texture for the icon
                                                float height = 20.f / textureHeight;               //  Height of the texture for the icon
                                                float indicatorWidth = 0.65f;
                                                float indicatorHeight = 0.65f;
                                                float indicatorX = -indicatorWidth / 2.f;
                                                float indicatorY = -indicatorHeight / 2.f;
                                                VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                                builder.m_5483_(indicatorX, indicatorY, 0.0).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                                builder.m_5483_(indicatorX, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset + width, vOffset).m_5752_();
                                                builder.m_5483_(indicatorX + indicatorWidth, indicatorY + indicatorHeight, 0.0).m_7421_(uOffset, vOffset).m_5752_();
                                                builder.m_5483_(indicatorX + indicatorWidth, indicatorY, 0.0).m_7421_(uOffset, vOffset + height).m_5752_();
                                                vertexBufferIcon.m_85921_();
                                                vertexBufferIcon.m_231221_(builder.m_231175_());
                                                VertexBuffer.m_85931_();

                                                poseStack.m_85836_();
                                                poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                                poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                                //  Render the texture
                                                vertexBufferIcon.m_85921_();
                                                vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                                VertexBuffer.m_85931_();
                                                vertexBufferIcon.close();

                                                //  Render the text
                                                poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                                // Both grades are cast to float before dividing;
                                                // integer division would turn 7 / 2 into 3 and print
                                                // "3.0".
                                                float hakiDifferenceFactor = (float) livingEntityArmamentGrade / (float) playerArmamentGrade;
                                                String hakiDiffRatio = STRENGTHS_FACTOR_DECIMAL_FORMAT.format(hakiDifferenceFactor);
                                                Component hakiDifferenceComponent = Component.m_237110_("haki_rise.widget.strength.x_times_value", hakiDiffRatio);
                                                minecraft.f_91062_.m_272077_(hakiDifferenceComponent,
                                                        -minecraft.f_91062_.m_92852_(hakiDifferenceComponent) / 2.f + 0.5f,
                                                        -4.5f,
                                                        Color.white.getRGB(),
                                                        false,
                                                        poseStack.m_85850_().m_252922_(),
                                                        minecraft.m_91269_().m_110104_(),
                                                        Font.DisplayMode.SEE_THROUGH,
                                                        0,
                                                        0xF << 20 | 0xF << 4);
                                                poseStack.m_85849_();
                                            }
                                        }
                                    }

                                    // The same restore as at the end of tier 3, reached at the end
                                    // of this block whether or not the armament icon was drawn.
                                    RenderSystem.enableDepthTest();
                                    RenderSystem.disableBlend();
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                }
                                else if(hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_1))
                                {
                                    // Mixes two ratios to the player: 40% of the m_21233_() ratio
                                    // and 60% of the base physical strength ratio.
                                    double healthFactor = livingEntity.m_21233_() / player.m_21233_();
                                    // The divisor is the user menu's stats total when a menu
                                    // exists, and otherwise the attribute value read at the start.
                                    double physicalStrengthFactor = EntityHelper.StatsController.getLivingEntityBaseValueForStat(livingEntity, EntityHelper.StatsController.Stats.PHYSICAL_STRENGTH) / playerBasePhysicalStrength;

                                    double healthImportance = 0.4;       //  How much the max health value of the entity counts in the evaluation
                                    // Worked example: healthFactor 2.0 and physicalStrengthFactor
                                    // 1.0 give 0.8 + 0.6 = 1.4, above 1.1, so "stronger" in red.
                                    // 0.5 and 0.5 give 0.5, below 0.9, so "weaker" in green.
                                    // Anything from 0.9 to 1.1, bounds included, shows
                                    // "as_strong_as" in gray.
                                    double strengthRatio = healthFactor * healthImportance + physicalStrengthFactor * (1.0 - healthImportance);
                                    double error = 0.1;

                                    Component strengthDifferenceComponent;
                                    Color strengthDifferenceColor;

                                    if(strengthRatio > 1.f + error)
                                    {
                                        strengthDifferenceComponent = Component.m_237115_("haki_rise.widget.strength.stronger");
                                        strengthDifferenceColor = Color.RED;
                                    }
                                    else if(strengthRatio < 1.f - error)
                                    {
                                        strengthDifferenceComponent = Component.m_237115_("haki_rise.widget.strength.weaker");
                                        strengthDifferenceColor = Color.GREEN;
                                    }
                                    else
                                    {
                                        strengthDifferenceComponent = Component.m_237115_("haki_rise.widget.strength.as_strong_as");
                                        strengthDifferenceColor = Color.GRAY;
                                    }

                                    Font font = minecraft.f_91062_;
                                    double x = renderedEntity.m_20185_();
                                    // The word sits above the entity: the full m_20206_() up when
                                    // the shape is drawn and half of it otherwise, plus 0.5, plus
                                    // 0.3 more when m_8077_() is true. With m_20206_() 1.8 that is
                                    // 2.3 or 1.4 above m_20186_(), or 2.6 and 1.7 with the extra.
                                    double y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / (renderShape ? 1 : 2) + 0.5 + (renderedEntity.m_8077_() ? 0.3 : 0.0);
                                    double z = renderedEntity.m_20189_();
                                    Vec3 cam = eventIn.getCamera().m_90583_();

                                    poseStack.m_85836_();
                                    poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                    poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                    poseStack.m_85841_(-0.025f, -0.025f, 0.025f);
                                    // Centred by minus half of m_92852_ at y 0, with the colour
                                    // picked above and no shadow; unlike the icon labels there is
                                    // no +0.5 shift.
                                    font.m_272077_(strengthDifferenceComponent,
                                            -font.m_92852_(strengthDifferenceComponent) / 2, 0,
                                            strengthDifferenceColor.getRGB(), false,
                                            poseStack.m_85850_().m_252922_(),
                                            minecraft.m_91269_().m_110104_(),
                                            Font.DisplayMode.SEE_THROUGH, 0,
                                            0xf << 20 | 0xf << 4);

                                    poseStack.m_85849_();
                                }
                            }
                        }

                        //  Render the last attacker and the anger target of the entity
                        if(eventIn.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES)
                        {
                            if(shouldRenderLastAttacker)
                            {
                                // When m_271686_() returns null, neither the icon nor the model is
                                // drawn for the last attacker.
                                LivingEntity lastAttacker = livingEntity.m_271686_();

                                if(lastAttacker != null)
                                {
                                    // The last attacker sits 0.6 to one side along the camera
                                    // angle; the anger target sits 0.6 to the other.
                                    double x = renderedEntity.m_20185_() - (0.6f * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                    // Same height rule as the tier 1 word without the extra 0.3:
                                    // with m_20206_() 1.8 it is 2.3 above m_20186_() when the
                                    // shape is drawn and 1.4 otherwise.
                                    double y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / (renderShape ? 1 : 2) + 0.5;
                                    double z = renderedEntity.m_20189_() - (0.6f * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                    Vec3 cam = eventIn.getCamera().m_90583_();

                                    // size 1 makes a quad from -0.5 to 0.5 across and from -1/3 to
                                    // 2/3 up, so two thirds of it rises above the anchor point;
                                    // zOffset keeps it flat at 0.
                                    double size = 1.0;
                                    double zOffset = 0.0;


                                    int textureWidth = 352;
                                    int textureHeight = 213;

                                    // Last attacker icon: a 64 by 64 pixel cell starting at pixel
                                    // 64, so u ≈ 0.1818, width ≈ 0.1818 and height 64 / 213 ≈
                                    // 0.3005. The anger target uses the cell at pixel 0.
                                    float uOffset = 64.f / textureWidth;                 //  U value in the upper-left of the texture
                                    float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                    float width = 64.f / textureWidth;                 //  Width of the texture for the icon
                                    float height = 64.f / textureHeight;               //  Height of the texture for the icon


                                    // Same depth and blend setup as the strength tiers, but it
                                    // covers only the icon draw; the three calls after the icon's
                                    // pop turn it back before the model render.
                                    RenderSystem.disableDepthTest();
                                    RenderSystem.enableBlend();
                                    RenderSystem.setShader(GameRenderer::m_172817_);
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                    RenderSystem.setShaderTexture(0, WillpowerBarWidget.HAKI_WIDGETS);

                                    VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                    Tesselator tesselator = Tesselator.m_85913_();
                                    BufferBuilder builder = tesselator.m_85915_();
                                    builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                    builder.m_5483_(-size / 2.f, -size / 3.f, zOffset).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                    builder.m_5483_(-size / 2.f, -size / 3.f + size, zOffset).m_7421_(uOffset + width, vOffset).m_5752_();
                                    builder.m_5483_(-size / 2.f + size, -size / 3.f + size, zOffset).m_7421_(uOffset, vOffset).m_5752_();
                                    builder.m_5483_(-size / 2.f + size, -size / 3.f, zOffset).m_7421_(uOffset, vOffset + height).m_5752_();
                                    vertexBufferIcon.m_85921_();
                                    vertexBufferIcon.m_231221_(builder.m_231175_());

                                    VertexBuffer.m_85931_();

                                    poseStack.m_85836_();
                                    poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                    poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                    //  Render the texture
                                    vertexBufferIcon.m_85921_();
                                    vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                    VertexBuffer.m_85931_();
                                    vertexBufferIcon.close();

                                    // The icon's pop comes before the state restore and the next
                                    // push, so the model below starts from the caller's pose and
                                    // draws with depth testing back on.
                                    poseStack.m_85849_();

                                    RenderSystem.enableDepthTest();
                                    RenderSystem.disableBlend();
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

                                    // Second push, for the mini model. It translates and rotates
                                    // to the same anchor point as the icon, then adds its own turn
                                    // and scale.
                                    poseStack.m_85836_();

                                    // The unchecked cast takes the renderer that m_114382_ returns
                                    // for this entity as a LivingEntityRenderer; m_7392_ is called
                                    // on it below.
                                    LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> lastAttackerRenderer = (LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>) minecraft.m_91290_()
                                            .m_114382_(lastAttacker);
                                    // Shrinks the model so the larger of m_20205_() and m_20206_()
                                    // becomes 0.3. For example, 0.6 by 1.95 gives 0.3 / 1.95 ≈
                                    // 0.154.
                                    float scale = 0.3f / Math.max(lastAttacker.m_20205_(), lastAttacker.m_20206_());

                                    poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                    poseStack.m_252781_(minecraft.m_91290_().m_253208_());
                                    // The two turns about Axis.f_252436_ cancel: this one adds the
                                    // lerped body value from the live fields, and the one after
                                    // the render takes the same value off again from the saved copies.
                                    // The net turn is a fixed -180°, so the mini model always
                                    // shows the same side whichever way the entity faces.
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-180f + Mth.m_14189_(partialTicks, lastAttacker.f_20884_, lastAttacker.f_20883_)));
                                    poseStack.m_85841_(scale, scale, scale);

                                    //  Save the entity state, render it in a neutral pose, then restore it
                                    boolean isInvisible = lastAttacker.m_20145_();
                                    // Every field changed before m_7392_ is saved here and written
                                    // back after the render. Any new field reset for the
                                    // neutral pose needs a matching save and restore, or the live
                                    // entity keeps the temporary value.
                                    Pose pose = lastAttacker.m_20089_();
                                    int tickCount = lastAttacker.f_19797_;
                                    float walkAnimPos = lastAttacker.f_267362_.m_267756_();
                                    float walkAnimSpeed = lastAttacker.f_267362_.m_267731_();
                                    float walkAnimSpeedOld = lastAttacker.f_267362_.f_267406_;
                                    float yBodyRotO = lastAttacker.f_20884_;
                                    float yBodyRot = lastAttacker.f_20883_;
                                    float yHeadRotO = lastAttacker.f_20886_;
                                    float yHeadRot = lastAttacker.f_20885_;
                                    float xRotO = lastAttacker.f_19860_;
                                    float xRot = lastAttacker.m_146909_();
                                    ItemStack mainHand = lastAttacker.m_6844_(EquipmentSlot.MAINHAND);
                                    ItemStack offHand = lastAttacker.m_6844_(EquipmentSlot.OFFHAND);
                                    ItemStack headArmor = lastAttacker.m_6844_(EquipmentSlot.HEAD);
                                    ItemStack chestArmor = lastAttacker.m_6844_(EquipmentSlot.CHEST);
                                    ItemStack legsArmor = lastAttacker.m_6844_(EquipmentSlot.LEGS);
                                    ItemStack feetArmor = lastAttacker.m_6844_(EquipmentSlot.FEET);
                                    float swimAmount = lastAttacker.f_20931_;
                                    float swimAmountO = lastAttacker.f_20932_;
                                    float attackAnim = lastAttacker.f_20921_;
                                    float oAttackAnim = lastAttacker.f_20920_;

                                    // The isInvisible value saved above is put back after the render;
                                    // meanwhile m_6842_ is called with false for the mini render
                                    // only.
                                    lastAttacker.m_6842_(false);

                                    // Neutral state: Pose.STANDING, tick count 0, walk animation
                                    // and rotations zeroed, all six equipment slots emptied with
                                    // ItemStack.f_41583_, and swim and attack values zeroed.
                                    // m_146926_ and m_267771_ write the values that m_146909_ and
                                    // m_267731_ were read from above, as the restore below pairs
                                    // them.
                                    lastAttacker.m_20124_(Pose.STANDING);
                                    lastAttacker.f_19797_ = 0;
                                    lastAttacker.f_267362_.f_267358_ = 0.0f;
                                    lastAttacker.f_267362_.m_267771_(0.0f);
                                    lastAttacker.f_267362_.f_267406_ = 0.0f;
                                    lastAttacker.f_20884_ = 0.0f;
                                    lastAttacker.f_20883_ = 0.0f;
                                    lastAttacker.f_20886_ = 0.0f;
                                    lastAttacker.f_20885_ = 0.0f;
                                    lastAttacker.f_19860_ = 0.0f;
                                    lastAttacker.m_146926_(0.0f);
                                    // With the slots emptied, the mini model shows no held items
                                    // or armour; the saved stacks are the ones put back after the
                                    // render.
                                    lastAttacker.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                                    lastAttacker.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
                                    lastAttacker.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
                                    lastAttacker.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
                                    lastAttacker.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
                                    lastAttacker.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
                                    lastAttacker.f_20931_ = 0.0f;
                                    lastAttacker.f_20932_ = 0.0f;
                                    lastAttacker.f_20921_ = 0.0f;
                                    lastAttacker.f_20920_ = 0.0f;

                                    // Uses the saved values because f_20884_ and f_20883_ were
                                    // zeroed above. Reading the fields here would give 0 and break
                                    // the cancellation with the turn above.
                                    float bodyRotation = Mth.m_14189_(partialTicks, yBodyRotO, yBodyRot);
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyRotation));
                                    // Renders into ThroughBlocksBufferSource.INSTANCE rather than
                                    // the event's buffers, with 0 for both float arguments.
                                    // endOutlineBatch on the next line follows straight after,
                                    // before any field is restored.
                                    lastAttackerRenderer.m_7392_(lastAttacker, 0.0F, 0.0F, poseStack, ThroughBlocksBufferSource.INSTANCE, 15728880);
                                    ThroughBlocksBufferSource.INSTANCE.endOutlineBatch();

                                    // The restore runs in the same order as the save and writes
                                    // every saved value back, equipment stacks included, so the
                                    // live entity carries on from its own state.
                                    lastAttacker.m_6842_(isInvisible);
                                    lastAttacker.m_20124_(pose);
                                    lastAttacker.f_19797_ = tickCount;
                                    lastAttacker.f_267362_.f_267358_ = walkAnimPos;
                                    lastAttacker.f_267362_.m_267771_(walkAnimSpeed);
                                    lastAttacker.f_267362_.f_267406_ = walkAnimSpeedOld;
                                    lastAttacker.f_20884_ = yBodyRotO;
                                    lastAttacker.f_20883_ = yBodyRot;
                                    lastAttacker.f_20886_ = yHeadRotO;
                                    lastAttacker.f_20885_ = yHeadRot;
                                    lastAttacker.f_19860_ = xRotO;
                                    lastAttacker.m_146926_(xRot);
                                    lastAttacker.m_8061_(EquipmentSlot.MAINHAND, mainHand);
                                    lastAttacker.m_8061_(EquipmentSlot.OFFHAND, offHand);
                                    lastAttacker.m_8061_(EquipmentSlot.HEAD, headArmor);
                                    lastAttacker.m_8061_(EquipmentSlot.CHEST, chestArmor);
                                    lastAttacker.m_8061_(EquipmentSlot.LEGS, legsArmor);
                                    lastAttacker.m_8061_(EquipmentSlot.FEET, feetArmor);
                                    lastAttacker.f_20931_ = swimAmount;
                                    lastAttacker.f_20932_ = swimAmountO;
                                    lastAttacker.f_20921_ = attackAnim;
                                    lastAttacker.f_20920_ = oAttackAnim;

                                    // Pops the mini model's push; the icon's push was already
                                    // popped.
                                    poseStack.m_85849_();
                                }
                            }

                            // The anger target is looked up here on its own, apart from the
                            // emotions colour lookup. Entities that are neither Warden nor Mob
                            // never get this icon or model.
                            if(shouldRenderAngerTarget)
                            {
                                LivingEntity angerTarget = null;
                                // Warden is tested first because a Warden is also a Mob. Its
                                // target comes from the Optional returned by
                                // m_219449_().m_219256_(), and an empty Optional becomes null.
                                if(renderedEntity instanceof Warden)
                                {
                                    angerTarget = ((Warden) renderedEntity).m_219449_().m_219256_().orElse(null);
                                }
                                else if(renderedEntity instanceof Mob)
                                {
                                    angerTarget = ((Mob) renderedEntity).m_5448_();
                                }

                                if(angerTarget != null)
                                {
                                    // With size 1, this quad and the last attacker's span -1.1 to
                                    // -0.1 and 0.1 to 1.1 along the camera axis, leaving a 0.2 gap
                                    // when both are shown.
                                    double x = renderedEntity.m_20185_() + (0.6f * Math.cos(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                    double y = renderedEntity.m_20186_() + renderedEntity.m_20206_() / (renderShape ? 1 : 2) + 0.5;
                                    double z = renderedEntity.m_20189_() + (0.6f * Math.sin(eventIn.getCamera().m_90590_() * (Math.PI / 180.0)));
                                    Vec3 cam = eventIn.getCamera().m_90583_();

                                    double size = 1.0;
                                    double zOffset = 0.0;

                                    int textureWidth = 352;
                                    int textureHeight = 213;

                                    // Anger target icon: the 64 by 64 cell at pixel 0, with u
                                    // running from 0 to about 0.1818.
                                    float uOffset = 0.f / textureWidth;                 //  U value in the upper-left of the texture
                                    float vOffset = 0.f / textureHeight;               //  V value in the upper-left of the texture
                                    float width = 64.f / textureWidth;                 //  Width of the texture for the icon
                                    float height = 64.f / textureHeight;               //  Height of the texture for the icon


                                    RenderSystem.disableDepthTest();
                                    RenderSystem.enableBlend();
                                    RenderSystem.setShader(GameRenderer::m_172817_);
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                    RenderSystem.setShaderTexture(0, WillpowerBarWidget.HAKI_WIDGETS);

                                    VertexBuffer vertexBufferIcon = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
                                    Tesselator tesselator = Tesselator.m_85913_();
                                    BufferBuilder builder = tesselator.m_85915_();
                                    builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                                    // The same quad as the last attacker icon: -0.5 to 0.5 across
                                    // and -1/3 to 2/3 up.
                                    builder.m_5483_(-size / 2.f, -size / 3.f, zOffset).m_7421_(uOffset + width, vOffset + height).m_5752_();
                                    builder.m_5483_(-size / 2.f, -size / 3.f + size, zOffset).m_7421_(uOffset + width, vOffset).m_5752_();
                                    builder.m_5483_(-size / 2.f + size, -size / 3.f + size, zOffset).m_7421_(uOffset, vOffset).m_5752_();
                                    builder.m_5483_(-size / 2.f + size, -size / 3.f, zOffset).m_7421_(uOffset, vOffset + height).m_5752_();
                                    vertexBufferIcon.m_85921_();
                                    vertexBufferIcon.m_231221_(builder.m_231175_());

                                    VertexBuffer.m_85931_();

                                    poseStack.m_85836_();
                                    poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                    poseStack.m_252781_(minecraft.m_91290_().m_253208_());

                                    //  Render the texture
                                    vertexBufferIcon.m_85921_();
                                    vertexBufferIcon.m_253207_(poseStack.m_85850_().m_252922_(), eventIn.getProjectionMatrix(), RenderSystem.getShader());
                                    VertexBuffer.m_85931_();
                                    vertexBufferIcon.close();

                                    poseStack.m_85849_();

                                    // Restored before the mini model, so the model draws with
                                    // depth testing back on and blending off.
                                    RenderSystem.enableDepthTest();
                                    RenderSystem.disableBlend();
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

                                    poseStack.m_85836_();

                                    // Same unchecked cast and scale rule as for the last attacker;
                                    // a target of 0.9 by 0.9 scales by 0.3 / 0.9 ≈ 0.333.
                                    LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> angerTargetRenderer = (LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>) minecraft.m_91290_().m_114382_(angerTarget);
                                    float scale = 0.3f / Math.max(angerTarget.m_20205_(), angerTarget.m_20206_());

                                    poseStack.m_85837_(x - cam.f_82479_, y - cam.f_82480_, z - cam.f_82481_);
                                    poseStack.m_252781_(minecraft.m_91290_().m_253208_());
                                    // Cancels with the turn below the same way as the last attacker's two turns,
                                    // leaving a fixed -180° turn.
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-180f + Mth.m_14189_(partialTicks, angerTarget.f_20884_, angerTarget.f_20883_)));
                                    poseStack.m_85841_(scale, scale, scale);

                                    //  Save the entity state, render it in a neutral pose, then restore it
                                    boolean isInvisible = angerTarget.m_20145_();
                                    // The anger target gets the same list of saved fields as the
                                    // last attacker, and each one is written back after the
                                    // render; a field added to one list belongs in the other as
                                    // well.
                                    Pose pose = angerTarget.m_20089_();
                                    int tickCount = angerTarget.f_19797_;
                                    float walkAnimPos = angerTarget.f_267362_.m_267756_();
                                    float walkAnimSpeed = angerTarget.f_267362_.m_267731_();
                                    float walkAnimSpeedOld = angerTarget.f_267362_.f_267406_;
                                    float yBodyRotO = angerTarget.f_20884_;
                                    float yBodyRot = angerTarget.f_20883_;
                                    float yHeadRotO = angerTarget.f_20886_;
                                    float yHeadRot = angerTarget.f_20885_;
                                    float xRotO = angerTarget.f_19860_;
                                    float xRot = angerTarget.m_146909_();
                                    ItemStack mainHand = angerTarget.m_6844_(EquipmentSlot.MAINHAND);
                                    ItemStack offHand = angerTarget.m_6844_(EquipmentSlot.OFFHAND);
                                    ItemStack headArmor = angerTarget.m_6844_(EquipmentSlot.HEAD);
                                    ItemStack chestArmor = angerTarget.m_6844_(EquipmentSlot.CHEST);
                                    ItemStack legsArmor = angerTarget.m_6844_(EquipmentSlot.LEGS);
                                    ItemStack feetArmor = angerTarget.m_6844_(EquipmentSlot.FEET);
                                    float swimAmount = angerTarget.f_20931_;
                                    float swimAmountO = angerTarget.f_20932_;
                                    float attackAnim = angerTarget.f_20921_;
                                    float oAttackAnim = angerTarget.f_20920_;

                                    // The isInvisible value saved above is put back after the render;
                                    // meanwhile m_6842_ is called with false for the mini render
                                    // only.
                                    angerTarget.m_6842_(false);

                                    // The same neutral values as for the last attacker, applied
                                    // field by field.
                                    angerTarget.m_20124_(Pose.STANDING);
                                    angerTarget.f_19797_ = 0;
                                    angerTarget.f_267362_.f_267358_ = 0.0f;
                                    angerTarget.f_267362_.m_267771_(0.0f);
                                    angerTarget.f_267362_.f_267406_ = 0.0f;
                                    angerTarget.f_20884_ = 0.0f;
                                    angerTarget.f_20883_ = 0.0f;
                                    angerTarget.f_20886_ = 0.0f;
                                    angerTarget.f_20885_ = 0.0f;
                                    angerTarget.f_19860_ = 0.0f;
                                    angerTarget.m_146926_(0.0f);
                                    angerTarget.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                                    angerTarget.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
                                    angerTarget.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
                                    angerTarget.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
                                    angerTarget.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
                                    angerTarget.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
                                    angerTarget.f_20931_ = 0.0f;
                                    angerTarget.f_20932_ = 0.0f;
                                    angerTarget.f_20921_ = 0.0f;
                                    angerTarget.f_20920_ = 0.0f;

                                    // Taken from the saved copies, as in the last attacker path,
                                    // so it undoes the turn added before the scale.
                                    float bodyRotation = Mth.m_14189_(partialTicks, yBodyRotO, yBodyRot);
                                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyRotation));
                                    // m_7392_ sees the temporary state; endOutlineBatch follows
                                    // straight after and before the restore below.
                                    angerTargetRenderer.m_7392_(angerTarget, 0.0F, 0.0F, poseStack, ThroughBlocksBufferSource.INSTANCE, 15728880);
                                    ThroughBlocksBufferSource.INSTANCE.endOutlineBatch();

                                    // From here the saved values go back in, so any code after
                                    // this sees the anger target's own state again.
                                    angerTarget.m_6842_(isInvisible);
                                    angerTarget.m_20124_(pose);
                                    angerTarget.f_19797_ = tickCount;
                                    angerTarget.f_267362_.f_267358_ = walkAnimPos;
                                    angerTarget.f_267362_.m_267771_(walkAnimSpeed);
                                    angerTarget.f_267362_.f_267406_ = walkAnimSpeedOld;
                                    angerTarget.f_20884_ = yBodyRotO;
                                    angerTarget.f_20883_ = yBodyRot;
                                    angerTarget.f_20886_ = yHeadRotO;
                                    angerTarget.f_20885_ = yHeadRot;
                                    angerTarget.f_19860_ = xRotO;
                                    angerTarget.m_146926_(xRot);
                                    angerTarget.m_8061_(EquipmentSlot.MAINHAND, mainHand);
                                    angerTarget.m_8061_(EquipmentSlot.OFFHAND, offHand);
                                    angerTarget.m_8061_(EquipmentSlot.HEAD, headArmor);
                                    angerTarget.m_8061_(EquipmentSlot.CHEST, chestArmor);
                                    angerTarget.m_8061_(EquipmentSlot.LEGS, legsArmor);
                                    angerTarget.m_8061_(EquipmentSlot.FEET, feetArmor);
                                    angerTarget.f_20931_ = swimAmount;
                                    angerTarget.f_20932_ = swimAmountO;
                                    angerTarget.f_20921_ = attackAnim;
                                    angerTarget.f_20920_ = oAttackAnim;

                                    // Pops the mini model's push.
                                    poseStack.m_85849_();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
