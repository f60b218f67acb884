/*
 * Draws two ability items by stacking extra item models, chosen from each stack's saved ability
 * configuration. The render method first runs the parent's handling. It then checks which of the
 * two ability items the stack is. For either one it drops a pose stack entry, looks up the ability
 * instance for the item, and reads lists of integer option indices from the stack's ability data.
 * For each index present it submits one layer item through the game's item renderer, then adds the
 * pose stack entry back before returning. Stacks of any other item get only the parent's handling.
 */
package fr.telberio.haki_rise.client.helpers;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no per-stack state: every choice is made during the call from the stack's ability data, so
 * a single instance can serve every stack it is asked to draw.
 */
public class HakiAbilityItemSpecialRenderer extends BlockEntityWithoutLevelRenderer
{
    /**
     * Built once when the class is first loaded, taking the dispatcher and model set from
     * Minecraft.m_91087_(). The two values are read at that moment, and their types match the
     * constructor's parameters.
     */
    public static final HakiAbilityItemSpecialRenderer INSTANCE = new HakiAbilityItemSpecialRenderer(
            Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    /**
     * Captured once per instance; every layer below reaches the item renderer through it with
     * m_91291_(), so all layers share the same renderer.
     */
    protected final Minecraft minecraft = Minecraft.m_91087_();

    /**
     * Only forwards both arguments to the parent; this renderer adds no setup of its own.
     */
    public HakiAbilityItemSpecialRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcherIn,
                                          EntityModelSet entityModelSetIn)
    {
        super(blockEntityRenderDispatcherIn, entityModelSetIn);
    }

    /**
     * The overlay argument is passed unchanged to every layer. The light argument is passed on
     * only by the observation layers, since the armament layers substitute a constant.
     */
    @Override
    public void m_108829_(ItemStack itemStackIn, ItemDisplayContext displayContextIn, PoseStack poseStackIn,
                          MultiBufferSource bufferSourceIn, int packedLightIn, int packedOverlayIn)
    {
        // Runs for every stack before any branch, so the parent's output always comes first. The
        // haki layers are submitted after it into the same buffer source.
        super.m_108829_(itemStackIn, displayContextIn, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn);

        // True only for the two left-hand contexts. Any other context, such as a right hand or a
        // non-hand display, gives false, and that value is passed to every layer alike.
        boolean leftHand = displayContextIn == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || displayContextIn == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;

        // Only the armament and observation ability items get layers. The else-if means a stack
        // matching this test never reaches the observation test, and any other item leaves the
        // method after the parent call.
        if (itemStackIn.m_150930_(ItemsRegistry.ARMAMENT_HAKI_ABILITY.get()))
        {
            //
            // ARMAMENT HAKI
            //
            // Drops the entry that the host's item renderer pushed for this item, with its display
            // transform and centring. Each layer below goes through that same renderer, which
            // applies them again, so this way they are applied once.
            poseStackIn.m_85849_();

            // Looks the ability up from the stack's item. The pattern match below fails for null
            // or for any other ability type. In that case no layers are drawn, but the pose stack
            // calls around this block still run as a pair.
            AbstractActiveAbility abilityInstance = AbstractActiveAbility.getAbilityInstance(itemStackIn.m_41720_());

            if (abilityInstance instanceof ArmamentHaki armamentHaki)
            {
                //
                // BASE
                //
                ItemStack baseItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY_BASE.get().m_7968_();
                // Every layer below follows the same two steps: get a BakedModel for a fresh
                // default stack of the layer item, then pass stack and model to the item renderer.
                // The renderer also receives the current display context, hand flag, pose stack
                // and buffers, so all layers line up with one another.
                BakedModel baseModel = minecraft.m_91291_().m_174264_(baseItemStack, null, null, 0);
                // Armament layers pass the constant 0xF000F0 where the observation layers pass
                // packedLightIn, so these layers ignore the light value the caller supplies.
                minecraft.m_91291_().m_115143_(baseItemStack, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, baseModel);

                //
                // BACKGROUND
                //
                ItemStack background = ItemsRegistry.ARMAMENT_HAKI_BACKGROUND.get().m_7968_();
                // Base, background and application areas are drawn for every armament stack
                // whatever its configuration. Only the layers after them depend on lists read from
                // the stack's ability data.
                BakedModel backgroundModel = minecraft.m_91291_().m_174264_(background, null, null, 0);
                minecraft.m_91291_().m_115143_(background, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, backgroundModel);

                //
                // APPLICATION AREAS
                //
                ItemStack applicationAreas = ItemsRegistry.ARMAMENT_HAKI_APPLICATION_AREAS.get().m_7968_();
                BakedModel applicationAreasModel = minecraft.m_91291_().m_174264_(applicationAreas, null, null, 0);
                minecraft.m_91291_().m_115143_(applicationAreas, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, applicationAreasModel);

                //
                // ACTIVE ARMAMENT HAKI
                //
                List<Integer> activeArmamentHaki = armamentHaki.getConfiguration(AbilityItem.AbilityData.getAbilityData(itemStackIn), ArmamentHaki.ACTIVE_ARMAMENT_HAKI);

                //
                // HARDENING ACTIVATION
                //
                if (activeArmamentHaki.contains(0))
                {
                    // Drawn when the active list holds 0. That same index decides further down
                    // whether the hardening application list is read at all.
                    ItemStack hardeningArmamentHaki = ItemsRegistry.ARMAMENT_HAKI_HARDENING.get().m_7968_();
                    BakedModel hardeningArmamentHakiModel = minecraft.m_91291_().m_174264_(hardeningArmamentHaki, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningArmamentHaki, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningArmamentHakiModel);
                }

                //
                // AURA ACTIVATION
                //
                if (activeArmamentHaki.contains(1))
                {
                    // Read only when index 1 is in the active list; the ability data is fetched
                    // from the stack again rather than reused from the earlier read.
                    List<Integer> auraProperty = armamentHaki.getConfiguration(AbilityItem.AbilityData.getAbilityData(itemStackIn), ArmamentHaki.AURA_PROPERTY);

                    // Only the first of 0, 1, 2 and 3 found draws an aura layer, because the
                    // checks are chained with else-if. For example, a list [1, 3] draws the
                    // sharpening layer alone, and a list holding none of these indices draws no
                    // aura layer.
                    if (auraProperty.contains(0))
                    {
                        ItemStack auraArmamentHaki = ItemsRegistry.ARMAMENT_HAKI_CONDENSED_AURA.get().m_7968_();
                        BakedModel auraArmamentHakiModel = minecraft.m_91291_().m_174264_(auraArmamentHaki, null, null, 0);
                        minecraft.m_91291_().m_115143_(auraArmamentHaki, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraArmamentHakiModel);
                    }
                    else if (auraProperty.contains(1))
                    {
                        ItemStack auraArmamentHaki = ItemsRegistry.ARMAMENT_HAKI_SHARPENING_AURA.get().m_7968_();
                        BakedModel auraArmamentHakiModel = minecraft.m_91291_().m_174264_(auraArmamentHaki, null, null, 0);
                        minecraft.m_91291_().m_115143_(auraArmamentHaki, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraArmamentHakiModel);
                    }
                    else if (auraProperty.contains(2))
                    {
                        ItemStack auraArmamentHaki = ItemsRegistry.ARMAMENT_HAKI_IMPACT_AURA.get().m_7968_();
                        BakedModel auraArmamentHakiModel = minecraft.m_91291_().m_174264_(auraArmamentHaki, null, null, 0);
                        minecraft.m_91291_().m_115143_(auraArmamentHaki, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraArmamentHakiModel);
                    }
                    else if (auraProperty.contains(3))
                    {
                        ItemStack auraArmamentHaki = ItemsRegistry.ARMAMENT_HAKI_INTERNAL_DESTRUCTION_AURA.get().m_7968_();
                        BakedModel auraArmamentHakiModel = minecraft.m_91291_().m_174264_(auraArmamentHaki, null, null, 0);
                        minecraft.m_91291_().m_115143_(auraArmamentHaki, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraArmamentHakiModel);
                    }
                }

                //
                // HARDENING APPLICATIONS
                //
                List<Integer> hardeningApplications = activeArmamentHaki.contains(0)
                        ? armamentHaki.getConfiguration(AbilityItem.AbilityData.getAbilityData(itemStackIn), ArmamentHaki.HARDENING_APPLICATIONS)
                        : List.of();

                // When index 0 is not active the list is the empty List.of(), so none of the
                // hardening checks from here through the armor pieces can pass. Indices 0 to 5 are
                // each checked on their own, so several layers can stack; a list [0, 2] draws the
                // right arm and legs layers.
                if (hardeningApplications.contains(0))
                {
                    ItemStack hardeningApplication = ItemsRegistry.ARMAMENT_HAKI_HARDENING_RIGHT_ARM.get().m_7968_();
                    BakedModel hardeningApplicationModel = minecraft.m_91291_().m_174264_(hardeningApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningApplicationModel);
                }

                if (hardeningApplications.contains(1))
                {
                    ItemStack hardeningApplication = ItemsRegistry.ARMAMENT_HAKI_HARDENING_LEFT_ARM.get().m_7968_();
                    BakedModel hardeningApplicationModel = minecraft.m_91291_().m_174264_(hardeningApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningApplicationModel);
                }

                if (hardeningApplications.contains(2))
                {
                    ItemStack hardeningApplication = ItemsRegistry.ARMAMENT_HAKI_HARDENING_LEGS.get().m_7968_();
                    BakedModel hardeningApplicationModel = minecraft.m_91291_().m_174264_(hardeningApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningApplicationModel);
                }

                if (hardeningApplications.contains(3))
                {
                    ItemStack hardeningApplication = ItemsRegistry.ARMAMENT_HAKI_HARDENING_TORSO_AND_HEAD.get().m_7968_();
                    BakedModel hardeningApplicationModel = minecraft.m_91291_().m_174264_(hardeningApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningApplicationModel);
                }

                if (hardeningApplications.contains(4))
                {
                    ItemStack hardeningApplication = ItemsRegistry.ARMAMENT_HAKI_HARDENING_RIGHT_ITEM.get().m_7968_();
                    BakedModel hardeningApplicationModel = minecraft.m_91291_().m_174264_(hardeningApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningApplicationModel);
                }

                if (hardeningApplications.contains(5))
                {
                    ItemStack hardeningApplication = ItemsRegistry.ARMAMENT_HAKI_HARDENING_LEFT_ITEM.get().m_7968_();
                    BakedModel hardeningApplicationModel = minecraft.m_91291_().m_174264_(hardeningApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(hardeningApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, hardeningApplicationModel);
                }

                //
                // AURA APPLICATIONS
                //
                final List<Integer> auraApplications = activeArmamentHaki.contains(1)
                        ? armamentHaki.getConfiguration(AbilityItem.AbilityData.getAbilityData(itemStackIn), ArmamentHaki.AURA_APPLICATIONS)
                        : List.of();

                // Same scheme as hardening, gated on index 1 of the active list instead. With aura
                // inactive, the list is empty and only hardening indices can reach the armor
                // checks below.
                if (auraApplications.contains(0))
                {
                    ItemStack auraApplication = ItemsRegistry.ARMAMENT_HAKI_AURA_RIGHT_ARM.get().m_7968_();
                    BakedModel auraApplicationModel = minecraft.m_91291_().m_174264_(auraApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(auraApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraApplicationModel);
                }

                if (auraApplications.contains(1))
                {
                    ItemStack auraApplication = ItemsRegistry.ARMAMENT_HAKI_AURA_LEFT_ARM.get().m_7968_();
                    BakedModel auraApplicationModel = minecraft.m_91291_().m_174264_(auraApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(auraApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraApplicationModel);
                }

                if (auraApplications.contains(2))
                {
                    ItemStack auraApplication = ItemsRegistry.ARMAMENT_HAKI_AURA_LEGS.get().m_7968_();
                    BakedModel auraApplicationModel = minecraft.m_91291_().m_174264_(auraApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(auraApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraApplicationModel);
                }

                if (auraApplications.contains(3))
                {
                    ItemStack auraApplication = ItemsRegistry.ARMAMENT_HAKI_AURA_TORSO_AND_HEAD.get().m_7968_();
                    BakedModel auraApplicationModel = minecraft.m_91291_().m_174264_(auraApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(auraApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraApplicationModel);
                }

                if (auraApplications.contains(4))
                {
                    ItemStack auraApplication = ItemsRegistry.ARMAMENT_HAKI_AURA_RIGHT_ITEM.get().m_7968_();
                    BakedModel auraApplicationModel = minecraft.m_91291_().m_174264_(auraApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(auraApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraApplicationModel);
                }

                if (auraApplications.contains(5))
                {
                    ItemStack auraApplication = ItemsRegistry.ARMAMENT_HAKI_AURA_LEFT_ITEM.get().m_7968_();
                    BakedModel auraApplicationModel = minecraft.m_91291_().m_174264_(auraApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(auraApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, auraApplicationModel);
                }

                // Indices 6 to 9 are shared by both lists. Each armor layer is drawn once when
                // either list holds its index, so aura [6] together with hardening [6] still gives
                // a single helmet layer.
                if (auraApplications.contains(6) || hardeningApplications.contains(6))
                {
                    ItemStack armorApplication = ItemsRegistry.ARMAMENT_HAKI_HELMET.get().m_7968_();
                    BakedModel armorApplicationModel = minecraft.m_91291_().m_174264_(armorApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(armorApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, armorApplicationModel);
                }

                if (auraApplications.contains(7) || hardeningApplications.contains(7))
                {
                    ItemStack armorApplication = ItemsRegistry.ARMAMENT_HAKI_CHESTPLATE.get().m_7968_();
                    BakedModel armorApplicationModel = minecraft.m_91291_().m_174264_(armorApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(armorApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, armorApplicationModel);
                }

                if (auraApplications.contains(8) || hardeningApplications.contains(8))
                {
                    ItemStack armorApplication = ItemsRegistry.ARMAMENT_HAKI_LEGGINGS.get().m_7968_();
                    BakedModel armorApplicationModel = minecraft.m_91291_().m_174264_(armorApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(armorApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, armorApplicationModel);
                }

                if (auraApplications.contains(9) || hardeningApplications.contains(9))
                {
                    ItemStack armorApplication = ItemsRegistry.ARMAMENT_HAKI_SHOES.get().m_7968_();
                    BakedModel armorApplicationModel = minecraft.m_91291_().m_174264_(armorApplication, null, null, 0);
                    minecraft.m_91291_().m_115143_(armorApplication, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, armorApplicationModel);
                }

            }
            // This call is paired with the one at the start of the branch. It runs even when the
            // ability instance is not an ArmamentHaki, so both calls always happen together for
            // this item.
            // It adds the entry that the host pops once this renderer returns.
            poseStackIn.m_85836_();
        }
        else if (itemStackIn.m_150930_(ItemsRegistry.OBSERVATION_HAKI_ABILITY.get()))
        {
            //
            // OBSERVATION HAKI
            //
            // Drops the host's entry for this item, as in the armament branch.
            poseStackIn.m_85849_();

            // Same lookup as the armament branch. A result that is not an ObservationHaki, null
            // included, skips the layers while the pose stack calls around them still pair up.
            AbstractActiveAbility abilityInstance = AbstractActiveAbility.getAbilityInstance(itemStackIn.m_41720_());

            if (abilityInstance instanceof ObservationHaki observationHaki)
            {
                //
                // BASE
                //
                ItemStack baseItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY_BASE.get().m_7968_();
                // Always drawn for an observation stack, before any sensing layer, with the
                // caller's light value rather than a constant.
                BakedModel baseModel = minecraft.m_91291_().m_174264_(baseItemStack, null, null, 0);
                minecraft.m_91291_().m_115143_(baseItemStack, displayContextIn, leftHand, poseStackIn, bufferSourceIn, 0xF000F0, packedOverlayIn, baseModel);

                //
                // SENSING OPTIONS
                //
                List<Integer> sensingOptions = observationHaki.getConfiguration(AbilityItem.AbilityData.getAbilityData(itemStackIn), ObservationHaki.SENSING_OPTIONS);

                // Sensing layers pass packedLightIn, so unlike the armament layers they follow the
                // light value the caller supplies. Each index is checked independently, so any
                // combination of sensing layers can appear together.
                if (sensingOptions.contains(0))
                {
                    ItemStack presenceItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY_PRESENCE.get().m_7968_();
                    BakedModel presenceModel = minecraft.m_91291_().m_174264_(presenceItemStack, null, null, 0);
                    minecraft.m_91291_().m_115143_(presenceItemStack, displayContextIn, leftHand, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn, presenceModel);
                }

                if (sensingOptions.contains(2))
                {
                    ItemStack strengthItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY_STRENGTH.get().m_7968_();
                    BakedModel strengthModel = minecraft.m_91291_().m_174264_(strengthItemStack, null, null, 0);
                    minecraft.m_91291_().m_115143_(strengthItemStack, displayContextIn, leftHand, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn, strengthModel);
                }

                if (sensingOptions.contains(3))
                {
                    ItemStack intentsItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY_INTENTS.get().m_7968_();
                    BakedModel intentsModel = minecraft.m_91291_().m_174264_(intentsItemStack, null, null, 0);
                    minecraft.m_91291_().m_115143_(intentsItemStack, displayContextIn, leftHand, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn, intentsModel);
                }

                // Index 1 is tested after 2 and 3, so the emotions layer is always submitted last
                // among the sensing layers. The submit order here does not follow the index order.
                if (sensingOptions.contains(1))
                {
                    ItemStack emotionsItemStack = ItemsRegistry.OBSERVATION_HAKI_ABILITY_EMOTIONS.get().m_7968_();
                    BakedModel emotionsModel = minecraft.m_91291_().m_174264_(emotionsItemStack, null, null, 0);
                    minecraft.m_91291_().m_115143_(emotionsItemStack, displayContextIn, leftHand, poseStackIn, bufferSourceIn, packedLightIn, packedOverlayIn, emotionsModel);
                }

            }

            // Paired with the call at the start of the observation branch. It runs whether or not
            // the instanceof check passed.
            // It adds the entry that the host pops once this renderer returns.
            poseStackIn.m_85836_();
        }
    }
}
