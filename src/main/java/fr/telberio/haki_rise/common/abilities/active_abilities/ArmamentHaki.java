/*
 * Builds the customization menus for a toggleable armament Haki ability and turns the chosen
 * settings into Haki sources on the user's HakiData, plus color tags on the items in the chosen
 * equipment slots. The constructor assembles nine main options whose availability depends on
 * unlocked skills, mastery and grade levels, and on which of the two forms (hardening, aura
 * projection) is picked. onStart stores a per-instance number in the ability's additional data,
 * the activation hooks register sources under an id built from that number, and onStop removes
 * them and clears the number. onStart must run before activation: without the stored number the
 * source-adding branches do nothing. A counter and a first-activation game time kept in the
 * user-menu client or server tag are shared by all overlapping instances and are read by the
 * static helpers isActive and getGameTimeAtActivation.
 */
package fr.telberio.haki_rise.common.abilities.active_abilities;

import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.common.abilities.IHakiAbility;
import fr.telberio.haki_rise.common.abilities.effect_abilities.ArmamentHakiEffect;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.registries.SoundEventsRegistry;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.ICustomizable;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IDuplicate;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IEnergyConsuming;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Implements IDuplicate, so several copies of this ability can run at once (up to
 * getMaxDuplicates). Each copy gets its own numbered source id, so removing one copy's sources
 * leaves the others' sources in place.
 */
public class ArmamentHaki extends AbstractActiveAbility implements IHakiAbility, ICustomizable, IDuplicate
{
    /**
     * Key of the counter of currently running unique activations, stored in the user-menu client
     * or server tag. onUniqueActivation adds one and onStop subtracts one. The key is removed when
     * the count would reach zero, so isActive only has to test whether the key is present.
     */
    public static final String ARMAMENT_HAKI_ACTIVE_TAG = "haki_rise:armament_haki_active";
    /**
     * Key of a second counter that guards the activation time. Only when this counter drops from 1
     * (or is missing) does onStop delete the stored time, so the time stays until the last
     * overlapping instance stops.
     */
    public static final String GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT = "haki_rise:game_time_at_armament_activation_count";
    /**
     * Key of the game time of the first activation among overlapping instances. It is written only
     * when absent, so later duplicates do not overwrite it. getGameTimeAtActivation returns it, or
     * -1 when it is absent.
     */
    public static final String GAME_TIME_AT_ARMAMENT_ACTIVATION = "haki_rise:game_time_at_armament_activation";
    /**
     * Ids of the main options. getConfiguration and getSelectedSubOptionIndex look up the user's
     * choices by these ids, so renaming one breaks the lookups in the activation hooks.
     */
    public static final ResourceLocation ACTIVE_ARMAMENT_HAKI = new ResourceLocation("haki_rise", "active_armament_haki");
    public static final ResourceLocation HARDENING_APPLICATIONS = new ResourceLocation("haki_rise", "hardening_applications");
    public static final ResourceLocation AURA_APPLICATIONS = new ResourceLocation("haki_rise", "aura_applications");
    public static final ResourceLocation AURA_PROPERTY = new ResourceLocation("haki_rise", "aura_property");
    public static final ResourceLocation AURA_OVERSTRAIN = new ResourceLocation("haki_rise", "aura_overstrain");
    public static final ResourceLocation HARDENING_GRADE = new ResourceLocation("haki_rise", "hardening_grade");
    public static final ResourceLocation AURA_GRADE = new ResourceLocation("haki_rise", "aura_grade");
    public static final ResourceLocation ENHANCED_HAKI_HARDENING = new ResourceLocation("haki_rise", "enhanced_haki_hardening");
    public static final ResourceLocation ENHANCED_HAKI_AURA = new ResourceLocation("haki_rise", "enhanced_haki_aura");
    /**
     * Sub-option indices inside ACTIVE_ARMAMENT_HAKI. Most other main options test their
     * availability by checking whether the configuration of that option contains one of these two
     * values.
     */
    public static final int HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX = 0;
    public static final int AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX = 1;
    /**
     * Key in the ability's own additional data that holds this instance's source number. For
     * example, a stored 5 produces the source id haki_rise:active_armament_haki_5. onStop removes
     * the key, so the next start picks a new number.
     */
    private static final String ACTIVE_ARMAMENT_COUNT_KEY = "active_armament_count_key";
    /**
     * Main options in the order the constructor adds them; getMainOptions hands out this same
     * list.
     */
    protected List<MainOption> mainOptions = NonNullList.m_122779_();


    /**
     * Registers every main option with its sub-options and availability checks. The sub-option
     * indices given here are the values that the activation hooks and the getActive*Applications
     * methods later decode, so they must stay in step with that code.
     */
    public ArmamentHaki()
    {
        // Always-available choice of form, passed the count 2 and given two sub-options. Hardening
        // and aura projection are gated by separate skills, and the dependent options below read
        // which of them is in the configuration.
        MainOption activeArmamentHaki = new MainOption(ACTIVE_ARMAMENT_HAKI, Component.m_237115_("haki_rise.ability_customization.armament_haki.active_armament_haki.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.active_armament_haki.main_option_description"), 2, MainOption.ALWAYS_AVAILABLE);
        // The index here is HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX, so dependent options see
        // hardening as chosen exactly when this sub-option is picked. The check returns false when
        // the user has no HakiData capability.
        activeArmamentHaki.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.active_armament_haki.hardening"), Component.m_237115_("haki_rise.ability_customization.armament_haki.active_armament_haki.hardening_description"), HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX, (user, abilityData) -> {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI);
        }));
        // Uses AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX, which is checked by the aura
        // applications, property, overstrain, grade and enhanced aura options.
        activeArmamentHaki.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.active_armament_haki.aura_projection"), Component.m_237115_("haki_rise.ability_customization.armament_haki.active_armament_haki.aura_projection_description"), AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX, (user, abilityData) -> {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI);
        }));
        this.mainOptions.add(activeArmamentHaki);

        // Uses functions for the name, the description and the count, so the count can follow the
        // user's current hardening mastery. The option is available only while hardening is chosen
        // in ACTIVE_ARMAMENT_HAKI.
        MainOption hardeningApplications = new MainOption(HARDENING_APPLICATIONS, (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.main_option"), (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.main_option_description"), (user, abilityData) ->
        {
            // The count function guards against a null user; in that case it returns 2.
            if (user != null)
            {
                HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                // When the HakiData capability is missing, mastery is treated as 0, which falls to
                // the default case and gives 1.
                int masteryLevel = hakiData != null ? hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING) : 0;
                // Maps mastery level to a count. Levels 0, 1, negatives and anything above 10 give
                // 1, and levels 3 to 5 all give 3. Worked cases: level 2 gives 2, level 6 gives 4,
                // level 7 jumps to 6, level 9 gives 8 and level 10 gives 10.
                return switch (masteryLevel)
                        {
                            case 2 -> 2;
                            case 3, 4, 5 -> 3;
                            case 6 -> 4;
                            case 7 -> 6;
                            case 8 -> 7;
                            case 9 -> 8;
                            case 10 -> 10;
                            default -> 1;
                        };
            }
            return 2;
        }, (user, abilityData) -> this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX));
        // Indices 0 to 9 follow a fixed area order that getActiveHardeningApplications decodes:
        // arms, legs, torso and head, the two held items, then the four armor pieces. Each one is
        // gated by its own hardening skill.
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.right_arm"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.right_arm_description"), 0, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.left_arm"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.left_arm_description"), 1, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_LEFT_ARM_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.legs"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.legs_description"), 2, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_LEGS_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.torso_and_head"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.torso_and_head_description"), 3, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION);
        }));
        // Index 4 becomes ApplicationArea.RIGHT_ITEM, whose slot depends on the user's main arm
        // instead of always being the main hand.
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.right_item"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.right_item_description"), 4, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_RIGHT_ITEM_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.left_item"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.left_item_description"), 5, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_LEFT_ITEM_HARDENING_APPLICATION);
        }));
        // Indices 6 to 9 become the armor areas, each with a fixed equipment slot, so their items
        // receive the Haki color tag during activation.
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.helmet"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.helmet_description"), 6, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_HELMET_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.chestplate"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.chestplate_description"), 7, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_CHESTPLATE_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.leggings"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.leggings_description"), 8, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_LEGGINGS_HARDENING_APPLICATION);
        }));
        hardeningApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.shoes"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_applications.shoes_description"), 9, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_SHOES_HARDENING_APPLICATION);
        }));
        this.mainOptions.add(hardeningApplications);

        // Mirrors the hardening applications option, but reads ARMAMENT_HAKI_AURA mastery with the
        // same level-to-count table. It is available only while aura projection is chosen.
        MainOption auraApplications = new MainOption(AURA_APPLICATIONS, (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.main_option"), (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.main_option_description"), (user, abilityData) ->
        {
            if (user != null)
            {
                HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                // A missing capability again gives mastery 0, so the count falls back to 1.
                int masteryLevel = hakiData != null ? hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_AURA) : 0;
                // Same table as hardening. For example, aura mastery 8 gives a count of 7, and
                // mastery 4 gives 3.
                return switch (masteryLevel)
                        {
                            case 2 -> 2;
                            case 3, 4, 5 -> 3;
                            case 6 -> 4;
                            case 7 -> 6;
                            case 8 -> 7;
                            case 9 -> 8;
                            case 10 -> 10;
                            default -> 1;
                        };
            }
            return 2;
        }, (user, abilityData) -> this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX));
        // Uses the same 0 to 9 area order, decoded by getActiveAuraApplications; each index is
        // gated by the matching aura application skill.
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.right_arm"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.right_arm_description"), 0, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_RIGHT_ARM_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.left_arm"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.left_arm_description"), 1, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_LEFT_ARM_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.legs"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.legs_description"), 2, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_LEGS_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.torso_and_head"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.torso_and_head_description"), 3, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_TORSO_AND_HEAD_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.right_item"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.right_item_description"), 4, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_RIGHT_ITEM_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.left_item"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.left_item_description"), 5, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_LEFT_ITEM_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.helmet"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.helmet_description"), 6, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_HELMET_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.chestplate"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.chestplate_description"), 7, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_CHESTPLATE_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.leggings"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.leggings_description"), 8, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_LEGGINGS_AURA_APPLICATION);
        }));
        auraApplications.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.shoes"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_applications.shoes_description"), 9, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_SHOES_AURA_APPLICATION);
        }));
        this.mainOptions.add(auraApplications);

        // Single-count choice of aura property, available only with aura projection. The selected
        // index (0 to 3) is later passed to AuraProjectionProperty.getByPriority, so the index
        // order here sets which property is chosen.
        MainOption auraProperty = new MainOption(AURA_PROPERTY, Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.main_option_description"), 1, (user, abilityData) -> this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX));
        auraProperty.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.condensed"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.condensed_description"), 0, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_CONDENSED_AURA_PROPERTY);
        }));
        auraProperty.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.sharpening"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.sharpening_description"), 1, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_SHARPENING_AURA_PROPERTY);
        }));
        auraProperty.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.impact"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.impact_description"), 2, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_IMPACT_AURA_PROPERTY);
        }));
        auraProperty.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.internal_destruction"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_property.internal_destruction_description"), 3, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_INTERNAL_DESTRUCTION_AURA_PROPERTY);
        }));
        this.mainOptions.add(auraProperty);

        // Available only when the overstraining skill is unlocked and aura projection is chosen.
        // The HakiData check comes first, so a missing capability short-circuits to false.
        MainOption auraOverstrain = new MainOption(AURA_OVERSTRAIN, Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_overstrain.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_overstrain.main_option_description"), 1, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_AURA_OVERSTRAINING_OPTION) && this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX);
        });
        // Index 0 is off and index 1 is on; the activation hooks treat only a selected index of 1
        // as overstrained. Both sub-options are always available once the main option is.
        auraOverstrain.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_overstrain.disabled"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_overstrain.disabled_description"), 0, MainOption.ALWAYS_AVAILABLE));
        auraOverstrain.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_overstrain.enabled"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_overstrain.enabled_description"), 1, MainOption.ALWAYS_AVAILABLE));
        this.mainOptions.add(auraOverstrain);

        // Aura grade choice, available only with aura projection.
        MainOption auraGrade = new MainOption(AURA_GRADE, Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_grade.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.aura_grade.main_option_description"), 1, (user, abilityData) -> this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX));
        // Adds one sub-option per grade up to ConfigHelper.MAX_ARMAMENT_HAKI_GRADE. Sub-option
        // index i stands for grade i + 1, and the activation hooks add the 1 back when they read
        // the selection.
        for (int i = 0; i < ConfigHelper.MAX_ARMAMENT_HAKI_GRADE; i++)
        {
            // Copied into a new local on each loop pass so each lambda captures its own grade
            // value instead of the changing loop counter.
            int grade = i + 1;
            BiFunction<LivingEntity, AbilityItem.AbilityData, Component> name = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.armament_haki.aura_grade.grade", grade);
            BiFunction<LivingEntity, AbilityItem.AbilityData, Component> description = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.armament_haki.aura_grade.grade_description", grade);
            // A grade can be picked only when the user's grade level for getHaki() is at least
            // that grade. For example, grade level 3 unlocks indices 0, 1 and 2 and locks index 3
            // and above.
            auraGrade.addSubOption(new Option(name, description, i, (user, abilityData) ->
            {
                HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                return hakiData != null && hakiData.getGradeLevel(this.getHaki()) >= grade;
            }, true, true));
        }
        this.mainOptions.add(auraGrade);

        // Hardening grade choice, available only while hardening is chosen. It checks the same
        // armament grade level as the aura grade, so both menus unlock at the same pace.
        MainOption hardeningGrade = new MainOption(HARDENING_GRADE, Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_grade.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.hardening_grade.main_option_description"), 1, (user, abilityData) -> this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX));
        // Same index-to-grade rule as the aura grades: index 0 is grade 1.
        for (int i = 0; i < ConfigHelper.MAX_ARMAMENT_HAKI_GRADE; i++)
        {
            int grade = i + 1;
            BiFunction<LivingEntity, AbilityItem.AbilityData, Component> name = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.armament_haki.hardening_grade.grade", grade);
            BiFunction<LivingEntity, AbilityItem.AbilityData, Component> description = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.armament_haki.hardening_grade.grade_description", grade);
            hardeningGrade.addSubOption(new Option(name, description, i, (user, abilityData) ->
            {
                HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                return hakiData != null && hakiData.getGradeLevel(this.getHaki()) >= grade;
            }, true, true));
        }
        this.mainOptions.add(hardeningGrade);

        // Available only when hardening is chosen and the enhanced hardening skill is unlocked.
        // The configuration test runs before the capability test, so it is evaluated even for
        // users without HakiData.
        MainOption enhancedHakiHardening = new MainOption(ENHANCED_HAKI_HARDENING, Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki_hardening.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki_hardening.main_option_description"), 1, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX) && hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.HARM_ENHANCED_HARDENING))
            {
                return true;
            }
            return false;
        });
        // Selected index 1 makes the activation hooks use ArmamentColor.ENHANCED for hardening;
        // any other index gives BASIC.
        enhancedHakiHardening.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.disabled"), Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.disabled_description"), 0, MainOption.ALWAYS_AVAILABLE));
        enhancedHakiHardening.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.enabled"), Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.enabled_description"), 1, MainOption.ALWAYS_AVAILABLE));
        this.mainOptions.add(enhancedHakiHardening);

        // Aura counterpart of the enhanced hardening option, gated by the enhanced aura projection
        // skill.
        MainOption enhancedHakiAura = new MainOption(ENHANCED_HAKI_AURA, Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki_aura.main_option"), Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki_aura.main_option_description"), 1, (user, abilityData) ->
        {
            HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (this.getConfiguration(abilityData, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX) && hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.AARM_ENHANCED_AURA_PROJECTION))
            {
                return true;
            }
            return false;
        });
        // Selected index 1 makes the aura color ENHANCED; any other index gives BASIC.
        enhancedHakiAura.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.disabled"), Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.disabled_description"), 0, MainOption.ALWAYS_AVAILABLE));
        enhancedHakiAura.addSubOption(new Option(Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.enabled"), Component.m_237115_("haki_rise.ability_customization.armament_haki.enhanced_haki.enabled_description"), 1, MainOption.ALWAYS_AVAILABLE));
        this.mainOptions.add(enhancedHakiAura);
    }


    /**
     * Prepares the user before activation: adds the ArmamentHakiEffect once, and reserves a source
     * number for this instance. A missing user-menu capability skips the effect step, and missing
     * HakiData leaves no number, so later activations add no sources.
     */
    @Override
    public void onStart(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        // The parent's start logic runs before the effect is added and the number is reserved.
        super.onStart(userIn, abilityDataIn);

        // The containsKey check keeps several duplicates from registering the effect more than
        // once.
        userIn.getCapability(UserMenuProvider.USER_MENU).ifPresent(cap ->
        {
            // Add effect ability
            if (!cap.getEffectAbilities().containsKey(ArmamentHakiEffect.KEY))
            {
                cap.addEffectAbility(ArmamentHakiEffect.KEY);
            }
        });

        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null)
        {
            // Grant key
            if (!abilityDataIn.getAdditionalData().m_128441_(ACTIVE_ARMAMENT_COUNT_KEY))
            {
                // Reserves the number only if none is stored yet, so an instance keeps its id
                // until onStop clears it. For example, if getActiveArmamentKeyCount returns 4,
                // this instance stores 5.
                abilityDataIn.getAdditionalData().m_128405_(ACTIVE_ARMAMENT_COUNT_KEY, hakiData.getActiveArmamentKeyCount() + 1);
            }
        }
    }


    /**
     * Starts one activation. It raises the shared counters, plays the activation sound on the
     * client, and then registers sources and item tags for each chosen form and area under this
     * instance's id. onStop undoes each of these steps.
     */
    @Override
    public void onUniqueActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        // Parent logic runs first, before any counter or source changes.
        super.onUniqueActivation(userIn, abilityDataIn);

        // Track activation count and activation game time
        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        // Without a user-menu capability the counters are skipped, but the Haki sources below are
        // still added.
        if (userMenu != null)
        {
            // The client and server each keep their own copy of the counters, chosen by the
            // level's side, so each side's isActive reads the counts made on that same side.
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();
            int count = data.m_128441_(ARMAMENT_HAKI_ACTIVE_TAG) ? data.m_128451_(ARMAMENT_HAKI_ACTIVE_TAG) : 0;
            // A missing counter counts as 0, so the first activation stores 1. With two
            // overlapping duplicates the value reaches 2, and the tag survives the first onStop.
            data.m_128405_(ARMAMENT_HAKI_ACTIVE_TAG, count + 1);

            int gameTimeActivationCount = data.m_128441_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT) ? data.m_128451_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT) : 0;
            // Kept apart from the active counter so that onStop can tell when to drop the stored
            // activation time.
            data.m_128405_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT, gameTimeActivationCount + 1);
            // Only the first overlapping activation records the time; later activations keep the
            // original value.
            if (!data.m_128441_(GAME_TIME_AT_ARMAMENT_ACTIVATION))
            {
                data.m_128356_(GAME_TIME_AT_ARMAMENT_ACTIVATION, userIn.m_9236_().m_46467_());
            }
        }

        // Sound effect
        if (userIn.m_9236_().m_5776_())
        {
            ((ClientLevel) userIn.m_9236_()).m_7785_(userIn.m_20185_(), userIn.m_20186_(), userIn.m_20189_(), SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_ACTIVATION.get(), SoundSource.PLAYERS, 0.4F, 0.9F + 0.1F * userIn.m_217043_().m_188501_(), false);
        }

        // Add Haki sources
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        // Both form branches need HakiData and the number reserved in onStart; if either is
        // missing, no source or tag is added.
        if (hakiData != null)
        {
            if (abilityDataIn.getAdditionalData().m_128441_(ACTIVE_ARMAMENT_COUNT_KEY))
            {
                // Builds this instance's source id from the reserved number. onPassiveActivation
                // and onStop rebuild the same id in the same way to find these sources again.
                ResourceLocation activeHakiKey = new ResourceLocation("haki_rise", "active_armament_haki_" + abilityDataIn.getAdditionalData().m_128451_(ACTIVE_ARMAMENT_COUNT_KEY));
                // Each form is handled on its own, so when both are chosen, each area can receive
                // a hardening source and an aura source under the same id.
                if (this.getConfiguration(abilityDataIn, ACTIVE_ARMAMENT_HAKI).contains(HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX))
                {
                    // Color comes from the enhanced hardening choice: selected index 1 gives
                    // ENHANCED, anything else, including no choice, gives BASIC.
                    HakiData.ArmamentColor color = this.getSelectedSubOptionIndex(abilityDataIn, ENHANCED_HAKI_HARDENING) == 1 ? HakiData.ArmamentColor.ENHANCED : HakiData.ArmamentColor.BASIC;
                    // Converts the sub-option index back to a grade; for example, a selected index
                    // of 2 gives grade 3.
                    int grade = this.getSelectedSubOptionIndex(abilityDataIn, HARDENING_GRADE) + 1;
                    // Areas arrive in the fixed order the LinkedHashSet was filled, from the arms
                    // to the shoes.
                    for (ApplicationArea applicationArea : this.getActiveHardeningApplications(userIn, abilityDataIn))
                    {
                        // Records the hardening source for this area under this instance's id,
                        // with the chosen color and grade.
                        hakiData.addActiveHardeningArmamentHaki(applicationArea, activeHakiKey, color, grade);

                        // Adds Haki item color tag
                        if (applicationArea.isExternal())
                        {
                            // The isExternal check is required, because getEquipmentSlot would
                            // throw on the body areas, which have no slot function.
                            ItemStack itemStack = userIn.m_6844_(applicationArea.getEquipmentSlot(userIn));
                            // Empty slots get no tag.
                            if (!itemStack.m_41619_())
                            {
                                // Marks the item in this slot with the hardening form and color.
                                ItemsHelper.addHakiOnItemTag(userIn, itemStack, HakiData.ArmamentForm.HARDENING, color);
                            }
                        }
                    }
                }
                // Aura projection is checked separately, not as an else branch, so both forms can
                // be applied in the same activation.
                if (this.getConfiguration(abilityDataIn, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX))
                {
                    // Aura color comes from its own enhanced option, independent of the hardening
                    // color.
                    HakiData.ArmamentColor color = this.getSelectedSubOptionIndex(abilityDataIn, ENHANCED_HAKI_AURA) == 1 ? HakiData.ArmamentColor.ENHANCED : HakiData.ArmamentColor.BASIC;
                    // Index-to-grade conversion as for hardening: index 0 gives grade 1.
                    int grade = this.getSelectedSubOptionIndex(abilityDataIn, AURA_GRADE) + 1;
                    // The single chosen property index is converted through getByPriority, so the
                    // order of the property sub-options decides which property is applied.
                    HakiData.AuraProjectionProperty property = HakiData.AuraProjectionProperty.getByPriority(this.getSelectedSubOptionIndex(abilityDataIn, AURA_PROPERTY));
                    // Only a selected index of 1 on the overstrain option counts as overstrained;
                    // index 0 or no choice does not.
                    boolean isAuraOverstrained = this.getSelectedSubOptionIndex(abilityDataIn, AURA_OVERSTRAIN) == 1;
                    // Every chosen aura area gets the same color, grade, property and overstrain
                    // flag.
                    for (ApplicationArea applicationArea : this.getActiveAuraApplications(userIn, abilityDataIn))
                    {
                        hakiData.addActiveAuraProjectionArmamentHaki(applicationArea, activeHakiKey, color, grade, property, isAuraOverstrained);

                        // Adds Haki item color tag
                        if (applicationArea.isExternal())
                        {
                            // The same slot resolution as in the hardening branch, guarded by
                            // isExternal.
                            ItemStack itemStack = userIn.m_6844_(applicationArea.getEquipmentSlot(userIn));
                            if (!itemStack.m_41619_())
                            {
                                // Marks the item with the aura projection form and color.
                                ItemsHelper.addHakiOnItemTag(userIn, itemStack, HakiData.ArmamentForm.AURA_PROJECTION, color);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Reapplies this instance's sources without touching the shared counters or playing a sound.
     * It first strips both form tags, in the current colors, from every item the user carries,
     * then adds sources and tags for the current configuration, so items no longer in a chosen
     * slot lose their tag.
     */
    @Override
    public void onPassiveActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        // Calls the IHakiAbility default explicitly instead of the superclass version.
        IHakiAbility.super.onPassiveActivation(userIn, abilityDataIn);

        // Removes Haki item color tag
        HakiData.ArmamentColor hardeningColor = this.getSelectedSubOptionIndex(abilityDataIn, ENHANCED_HAKI_HARDENING) == 1 ? HakiData.ArmamentColor.ENHANCED : HakiData.ArmamentColor.BASIC;
        HakiData.ArmamentColor auraColor = this.getSelectedSubOptionIndex(abilityDataIn, ENHANCED_HAKI_AURA) == 1 ? HakiData.ArmamentColor.ENHANCED : HakiData.ArmamentColor.BASIC;
        // Players have every inventory list scanned; any other entity has only the stacks from its
        // own equipment list scanned.
        if (userIn instanceof Player)
        {
            // First inventory list of the player; both forms are removed from each stack.
            for (ItemStack itemStack : ((Player) userIn).m_150109_().f_35974_)
            {
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.HARDENING, hardeningColor);
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.AURA_PROJECTION, auraColor);
            }
            // Second inventory list, handled the same way.
            for (ItemStack itemStack : ((Player) userIn).m_150109_().f_35975_)
            {
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.HARDENING, hardeningColor);
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.AURA_PROJECTION, auraColor);
            }
            // Third inventory list, handled the same way.
            for (ItemStack itemStack : ((Player) userIn).m_150109_().f_35976_)
            {
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.HARDENING, hardeningColor);
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.AURA_PROJECTION, auraColor);
            }
        }
        else
        {
            // Entities that are not players have only the stacks from this list stripped.
            for (ItemStack itemStack : userIn.m_20158_())
            {
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.HARDENING, hardeningColor);
                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.AURA_PROJECTION, auraColor);
            }
        }

        // Add Haki sources
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        // From here on, this mirrors the source-adding half of onUniqueActivation and has the same
        // requirements: HakiData and the reserved number.
        if (hakiData != null)
        {
            if (abilityDataIn.getAdditionalData().m_128441_(ACTIVE_ARMAMENT_COUNT_KEY))
            {
                // Rebuilds the same id that onUniqueActivation used, so the reapplied sources
                // belong to this same instance.
                ResourceLocation activeHakiKey = new ResourceLocation("haki_rise", "active_armament_haki_" + abilityDataIn.getAdditionalData().m_128451_(ACTIVE_ARMAMENT_COUNT_KEY));
                if (this.getConfiguration(abilityDataIn, ACTIVE_ARMAMENT_HAKI).contains(HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX))
                {
                    // Grade is read again from the current configuration, so a grade changed in
                    // the menu takes effect here.
                    int grade = this.getSelectedSubOptionIndex(abilityDataIn, HARDENING_GRADE) + 1;
                    for (ApplicationArea applicationArea : this.getActiveHardeningApplications(userIn, abilityDataIn))
                    {
                        // Uses the hardening color computed before the tag removal.
                        hakiData.addActiveHardeningArmamentHaki(applicationArea, activeHakiKey, hardeningColor, grade);

                        // Adds Haki item color tag
                        if (applicationArea.isExternal())
                        {
                            // Slot resolution is guarded by isExternal, as in the other hooks.
                            ItemStack itemStack = userIn.m_6844_(applicationArea.getEquipmentSlot(userIn));
                            if (!itemStack.m_41619_())
                            {
                                // Tags the item again after the earlier removal pass.
                                ItemsHelper.addHakiOnItemTag(userIn, itemStack, HakiData.ArmamentForm.HARDENING, hardeningColor);
                            }
                        }
                    }
                }
                // Aura branch, handled on its own as in onUniqueActivation.
                if (this.getConfiguration(abilityDataIn, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX))
                {
                    // Index-to-grade conversion: index 0 gives grade 1.
                    int grade = this.getSelectedSubOptionIndex(abilityDataIn, AURA_GRADE) + 1;
                    // The property and overstrain flag are re-read so that changes made in the
                    // menu are applied.
                    HakiData.AuraProjectionProperty property = HakiData.AuraProjectionProperty.getByPriority(this.getSelectedSubOptionIndex(abilityDataIn, AURA_PROPERTY));
                    boolean isAuraOverstrained = this.getSelectedSubOptionIndex(abilityDataIn, AURA_OVERSTRAIN) == 1;
                    for (ApplicationArea applicationArea : this.getActiveAuraApplications(userIn, abilityDataIn))
                    {
                        // Uses the aura color computed before the tag removal.
                        hakiData.addActiveAuraProjectionArmamentHaki(applicationArea, activeHakiKey, auraColor, grade, property, isAuraOverstrained);

                        // Adds Haki item color tag
                        if (applicationArea.isExternal())
                        {
                            ItemStack itemStack = userIn.m_6844_(applicationArea.getEquipmentSlot(userIn));
                            if (!itemStack.m_41619_())
                            {
                                // Tags the item with aura projection in the current color.
                                ItemsHelper.addHakiOnItemTag(userIn, itemStack, HakiData.ArmamentForm.AURA_PROJECTION, auraColor);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Undoes one activation. It removes this instance's sources from every area and strips tags
     * from the items in the slots, then forgets the reserved number, then lowers the shared
     * counters. Sources are removed from all areas, not only from the chosen ones, so areas
     * dropped from the configuration while active are still cleared.
     */
    @Override
    public void onStop(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        // Parent stop logic runs before any cleanup.
        super.onStop(userIn, abilityDataIn);

        // Remove Haki sources
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        // Without HakiData the stored number is not cleared here, but the counter cleanup below
        // still runs.
        if (hakiData != null)
        {
            if (abilityDataIn.getAdditionalData().m_128441_(ACTIVE_ARMAMENT_COUNT_KEY))
            {
                // Same id as the activation hooks, so only this instance's sources are removed.
                ResourceLocation activeHakiKey = new ResourceLocation("haki_rise", "active_armament_haki_" + abilityDataIn.getAdditionalData().m_128451_(ACTIVE_ARMAMENT_COUNT_KEY));

                // Colors are read from the configuration as it is now; tag removal passes these
                // colors.
                HakiData.ArmamentColor color = this.getSelectedSubOptionIndex(abilityDataIn, ENHANCED_HAKI_HARDENING) == 1 ? HakiData.ArmamentColor.ENHANCED : HakiData.ArmamentColor.BASIC;
                HakiData.ArmamentColor auraColor = this.getSelectedSubOptionIndex(abilityDataIn, ENHANCED_HAKI_AURA) == 1 ? HakiData.ArmamentColor.ENHANCED : HakiData.ArmamentColor.BASIC;

                // Which forms to strip from items is decided by the current form choice, not by
                // what was active at activation time.
                boolean wasUsingHardening = false;
                boolean wasUsingAura = false;
                if (this.getConfiguration(abilityDataIn, ACTIVE_ARMAMENT_HAKI).contains(HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX))
                {
                    wasUsingHardening = true;
                }
                if (this.getConfiguration(abilityDataIn, ACTIVE_ARMAMENT_HAKI).contains(AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX))
                {
                    wasUsingAura = true;
                }
                // Loops over every area, both body and equipment, whatever the configuration.
                for (ApplicationArea applicationArea : ApplicationArea.getValues())
                {
                    // Removal is keyed by this instance's id, so sources added by other duplicates
                    // stay in place.
                    hakiData.removeActiveArmamentHaki(applicationArea, activeHakiKey);

                    // Removes Haki item color tag
                    if (applicationArea.isExternal())
                    {
                        // Slot resolution is guarded by isExternal, because body areas have no
                        // slot.
                        ItemStack itemStack = userIn.m_6844_(applicationArea.getEquipmentSlot(userIn));
                        if (!itemStack.m_41619_())
                        {
                            // Removes the hardening tag only if hardening is currently chosen.
                            if (wasUsingHardening)
                            {
                                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.HARDENING, color);
                            }
                            // Removes the aura tag only if aura projection is currently chosen.
                            if (wasUsingAura)
                            {
                                ItemsHelper.removeHakiOnItem(itemStack, HakiData.ArmamentForm.AURA_PROJECTION, auraColor);
                            }
                        }
                    }
                }
                // Forgets the number, so the next onStart reserves a new one from
                // getActiveArmamentKeyCount.
                abilityDataIn.getAdditionalData().m_128473_(ACTIVE_ARMAMENT_COUNT_KEY);
            }
        }

        // Untrack activation count and activation game time
        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        // Counter cleanup runs even when HakiData is missing.
        if (userMenu != null)
        {
            // Uses the same side-based tag that onUniqueActivation increased.
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();
            // A missing counter reads as 0.
            int count = data.m_128441_(ARMAMENT_HAKI_ACTIVE_TAG) ? data.m_128451_(ARMAMENT_HAKI_ACTIVE_TAG) : 0;
            // A count of 1, 0 or a missing counter removes the key instead of storing 0. For
            // example, 2 becomes 1, and then 1 removes the key, so isActive stops finding it.
            if (count > 1)
            {
                data.m_128405_(ARMAMENT_HAKI_ACTIVE_TAG, count - 1);
            }
            else
            {
                data.m_128473_(ARMAMENT_HAKI_ACTIVE_TAG);
            }

            // Counter that guards the activation time.
            int activationCount = data.m_128441_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT) ? data.m_128451_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT) : 0;
            // The stored time is dropped together with the last count, so the next first
            // activation records a new time.
            if (activationCount > 1)
            {
                data.m_128405_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT, activationCount - 1);
            }
            else
            {
                data.m_128473_(GAME_TIME_AT_ARMAMENT_ACTIVATION_COUNT);
                data.m_128473_(GAME_TIME_AT_ARMAMENT_ACTIVATION);
            }
        }
    }


    /**
     * Allows at most ten copies of this ability; the limit does not depend on the user or the
     * ability data.
     */
    @Override
    public int getMaxDuplicates(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        return 10;
    }


    /**
     * Shows the passive willpower use as calculated by ArmamentHakiEffect for this configuration,
     * formatted with IEnergyConsuming.DECIMAL_FORMAT and colored dark gray.
     */
    @Override
    public Component getConsumptionAmountLabel(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        return Component.m_237110_("haki_rise.tabs.willpower_passive_consumption", IEnergyConsuming.DECIMAL_FORMAT.format(ArmamentHakiEffect.getWillpowerConsumptionOfAbility(userIn, this, abilityDataIn))).m_130940_(ChatFormatting.DARK_GRAY);
    }


    /**
     * Fixed display name from a key, the same for every user.
     */
    @Override
    public Component getName(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        return Component.m_237115_("haki_rise.haki.armament_haki");
    }


    /**
     * Fixed description from a key.
     */
    @Override
    public Component getDescription(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        return Component.m_237115_("haki_rise.haki_description.armament_haki");
    }


    /**
     * Needs HakiData, willpower at least equal to the consumption for the current configuration,
     * and the IHakiAbility default check. The null test comes first, so the later calls never run
     * on a missing capability.
     */
    @Override
    public boolean canStart(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        return hakiData != null && hakiData.getWillpower() >= ArmamentHakiEffect.getWillpowerConsumptionOfAbility(userIn, this, abilityDataIn) && IHakiAbility.super.canStart(userIn, abilityDataIn);
    }


    /**
     * Returns the field itself, so any change a caller makes to the list changes this ability's
     * menu.
     */
    @Override
    public List<MainOption> getMainOptions()
    {
        return this.mainOptions;
    }


    /**
     * Used by the grade sub-options to read the user's armament grade level.
     */
    @Override
    public HakiData.Haki getHaki()
    {
        return HakiData.Haki.ARMAMENT_HAKI;
    }


    /**
     * Turns the saved hardening sub-option indices 0 to 9 into areas, added in a fixed order
     * whatever order the indices are stored in. Indices outside 0 to 9 are ignored, and an empty
     * configuration gives an empty set. For example, [5, 0] gives RIGHT_ARM and then LEFT_ITEM.
     */
    public Set<ApplicationArea> getActiveHardeningApplications(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        // A LinkedHashSet keeps the insertion order and drops repeats, so each area is returned at
        // most once.
        Set<ApplicationArea> activeApplications = new LinkedHashSet<>();
        // Read from the HARDENING_APPLICATIONS choice; the activation hooks call this only when
        // hardening is chosen.
        List<Integer> hardeningApplications = this.getConfiguration(abilityDataIn, HARDENING_APPLICATIONS);
        if (!hardeningApplications.isEmpty())
        {
            if (hardeningApplications.contains(0))
            {
                activeApplications.add(ApplicationArea.RIGHT_ARM);
            }
            if (hardeningApplications.contains(1))
            {
                activeApplications.add(ApplicationArea.LEFT_ARM);
            }
            if (hardeningApplications.contains(2))
            {
                activeApplications.add(ApplicationArea.LEGS);
            }
            if (hardeningApplications.contains(3))
            {
                activeApplications.add(ApplicationArea.HEAD_AND_TORSO);
            }
            if (hardeningApplications.contains(4))
            {
                activeApplications.add(ApplicationArea.RIGHT_ITEM);
            }
            if (hardeningApplications.contains(5))
            {
                activeApplications.add(ApplicationArea.LEFT_ITEM);
            }
            if (hardeningApplications.contains(6))
            {
                activeApplications.add(ApplicationArea.HELMET);
            }
            if (hardeningApplications.contains(7))
            {
                activeApplications.add(ApplicationArea.CHESTPLATE);
            }
            if (hardeningApplications.contains(8))
            {
                activeApplications.add(ApplicationArea.LEGGINGS);
            }
            if (hardeningApplications.contains(9))
            {
                activeApplications.add(ApplicationArea.SHOES);
            }
        }
        return activeApplications;
    }


    /**
     * Aura counterpart of getActiveHardeningApplications, with the same index-to-area table
     * applied to the AURA_APPLICATIONS choice. For example, [9, 3] gives HEAD_AND_TORSO and then
     * SHOES.
     */
    public Set<ApplicationArea> getActiveAuraApplications(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn)
    {
        // The set keeps areas in the order they are added and holds each one once.
        Set<ApplicationArea> activeApplications = new LinkedHashSet<>();
        List<Integer> auraApplications = this.getConfiguration(abilityDataIn, AURA_APPLICATIONS);
        if (!auraApplications.isEmpty())
        {
            if (auraApplications.contains(0))
            {
                activeApplications.add(ApplicationArea.RIGHT_ARM);
            }
            if (auraApplications.contains(1))
            {
                activeApplications.add(ApplicationArea.LEFT_ARM);
            }
            if (auraApplications.contains(2))
            {
                activeApplications.add(ApplicationArea.LEGS);
            }
            if (auraApplications.contains(3))
            {
                activeApplications.add(ApplicationArea.HEAD_AND_TORSO);
            }
            if (auraApplications.contains(4))
            {
                activeApplications.add(ApplicationArea.RIGHT_ITEM);
            }
            if (auraApplications.contains(5))
            {
                activeApplications.add(ApplicationArea.LEFT_ITEM);
            }
            if (auraApplications.contains(6))
            {
                activeApplications.add(ApplicationArea.HELMET);
            }
            if (auraApplications.contains(7))
            {
                activeApplications.add(ApplicationArea.CHESTPLATE);
            }
            if (auraApplications.contains(8))
            {
                activeApplications.add(ApplicationArea.LEGGINGS);
            }
            if (auraApplications.contains(9))
            {
                activeApplications.add(ApplicationArea.SHOES);
            }
        }
        return activeApplications;
    }


    /**
     * Returns the stored first-activation game time for the current side, or -1 when there is no
     * user-menu capability or no instance is running.
     */
    public static long getGameTimeAtActivation(LivingEntity userIn)
    {
        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (userMenu != null)
        {
            // Picks the same client or server tag that the activation hooks write to.
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();
            if (data.m_128441_(ArmamentHaki.GAME_TIME_AT_ARMAMENT_ACTIVATION))
            {
                return data.m_128454_(ArmamentHaki.GAME_TIME_AT_ARMAMENT_ACTIVATION);
            }
        }
        return -1;
    }


    /**
     * Checks whether any armament Haki is active for the user on the current side. First it looks
     * for the active-counter key. If the key is missing, it returns true if HakiData shows a grade
     * above zero in either form on any area. With no user-menu capability it returns false even if
     * HakiData holds grades.
     */
    public static boolean isActive(LivingEntity userIn)
    {
        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (userMenu != null)
        {
            // Side-dependent tag, as in the other hooks.
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();
            if (data.m_128441_(ArmamentHaki.ARMAMENT_HAKI_ACTIVE_TAG))
            {
                return true;
            }
            else
            {
                // Fallback when the counter key is missing: scan HakiData for grades.
                HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                if (hakiData != null)
                {
                    // Stops at the first area with a hardening or aura grade above zero.
                    for (ArmamentHaki.ApplicationArea area : ArmamentHaki.ApplicationArea.getValues())
                    {
                        if (hakiData.getActiveArmamentGrade(area, HakiData.ArmamentForm.HARDENING) > 0 || hakiData.getActiveArmamentGrade(area, HakiData.ArmamentForm.AURA_PROJECTION) > 0)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Areas that a source can cover. The first four have no equipment slot, so isExternal is false
     * and they never get item tags. The other six resolve to an equipment slot for the given
     * entity.
     */
    public enum ApplicationArea
    {
        RIGHT_ARM,
        LEFT_ARM,
        LEGS,
        HEAD_AND_TORSO,
        /**
         * Resolves through the entity's main arm: a right-handed entity gets MAINHAND and a
         * left-handed one gets OFFHAND. LEFT_ITEM does the opposite.
         */
        RIGHT_ITEM(livingEntity -> livingEntity.m_5737_() == HumanoidArm.RIGHT ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND),
        LEFT_ITEM(livingEntity -> livingEntity.m_5737_() == HumanoidArm.RIGHT ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND),
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        SHOES(EquipmentSlot.FEET);


        /**
         * A single array reused for every getValues call, so callers share it and must not write
         * into it.
         */
        private static final ApplicationArea[] values = values();
        /**
         * Function from entity to slot; it is null for the body areas, and isExternal tests
         * exactly that.
         */
        private final Function<LivingEntity, EquipmentSlot> equipmentSlot;
        /**
         * Lower-case English form of the constant name; for example, HEAD_AND_TORSO gives
         * "head_and_torso". Locale.ENGLISH keeps the result the same whatever the default locale
         * is.
         */
        private final String key;


        /**
         * Constructor for the body areas: no slot function.
         */
        ApplicationArea()
        {
            this.equipmentSlot = null;
            this.key = this.name().toLowerCase(Locale.ENGLISH);
        }


        /**
         * Wraps a fixed slot in a function that ignores the entity, so every external area
         * resolves its slot in the same way.
         */
        ApplicationArea(EquipmentSlot equipmentSlotIn)
        {
            this(livingEntity -> equipmentSlotIn);
        }


        /**
         * Stores the slot resolver and builds the lower-case key.
         */
        ApplicationArea(Function<LivingEntity, EquipmentSlot> equipmentSlotIn)
        {
            this.equipmentSlot = equipmentSlotIn;
            this.key = this.name().toLowerCase(Locale.ENGLISH);
        }


        /**
         * True only for areas built with a slot function; callers test this before
         * getEquipmentSlot.
         */
        public boolean isExternal()
        {
            return this.equipmentSlot != null;
        }


        /**
         * Precondition: isExternal must be true. On the body areas the function is null, and
         * calling apply throws a NullPointerException.
         */
        public EquipmentSlot getEquipmentSlot(LivingEntity livingEntityIn)
        {
            return this.equipmentSlot.apply(livingEntityIn);
        }


        /**
         * Returns the lower-case key built in the constructor.
         */
        public String getName()
        {
            return this.key;
        }


        /**
         * Returns the cached array in declaration order; onStop and isActive loop over it to cover
         * every area.
         */
        public static ApplicationArea[] getValues()
        {
            return values;
        }
    }
}
