/*
 * Implements the observation haki active ability: option groups the user can customise, start and
 * stop hooks that keep a per-user activity counter, and a target search whose willpower cost
 * depends on the chosen options. The constructor fills mainOptions with five groups (sensing
 * types, haki grade, targeting mode, intents-sensing options and repel targets), and each
 * sub-option's availability check reads the user's HakiData skills or grade. getRadius,
 * getMaxTargets, isSensingActive, isIntentsSensingOptionActive and getTargetingMode turn the
 * stored selection indices back into values, and getTargets and the willpower methods build on
 * them. onUniqueActivation and onStop raise and lower a counter under OBSERVATION_HAKI_ACTIVE_TAG,
 * and the static isActive only tests whether that tag exists, so every activation must be matched
 * by a stop for the flag to clear.
 */
package fr.telberio.haki_rise.common.abilities.active_abilities;

import fr.telberio.haki_rise.common.abilities.IHakiAbility;
import fr.telberio.haki_rise.common.abilities.effect_abilities.ObservationHakiEffect;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.ICustomizable;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IDuplicate;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IEnergyConsuming;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.helpers.AbilityHelper;
import fr.telberio.speedscore.common.helpers.EntityHelper;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class ObservationHaki extends AbstractActiveAbility implements IHakiAbility, ICustomizable, IDuplicate {
    /**
     * Holds only this class, so the onStart call to forcefullyStopActiveAbilities is aimed at
     * other observation haki abilities of the same user.
     */
    public static final Set<Class<?>> INCOMPATIBLE_ABILITIES = Set.of(ObservationHaki.class);
    /**
     * Sub-option indices inside the SENSING_OPTIONS group; isSensingActive maps each Sensing
     * constant to one of these explicitly, so the enum's declaration order (INTENTS before
     * STRENGTH) does not need to match them.
     */
    public static final int PRESENCE_SENSING_INDEX = 0;
    public static final int EMOTIONS_SENSING_INDEX = 1;
    public static final int STRENGTH_SENSING_INDEX = 2;
    public static final int INTENTS_SENSING_INDEX = 3;
    /**
     * Sub-option indices inside the INTENTS_SENSING_OPTIONS group, matched one to one with
     * IntentsSensingOption in isIntentsSensingOptionActive.
     */
    private static final int PROJECTILE_REPELLING_INDEX = 0;
    private static final int FULL_CRITICAL_HIT_INDEX = 1;
    private static final int CRITICAL_CANCEL_INDEX = 2;
    private static final int AUTO_BLOCKING_INDEX = 3;
    private static final int COUNTERATTACKING_INDEX = 4;
    /**
     * Key of the activity counter kept in the user menu's client or server data; its presence
     * alone is what isActive reports.
     */
    public static final String OBSERVATION_HAKI_ACTIVE_TAG = "haki_rise:observation_haki_active";
    /**
     * Identifiers of the five option groups, used both when building mainOptions and when reading
     * the stored configuration back.
     */
    public static final ResourceLocation SENSING_OPTIONS = new ResourceLocation("haki_rise", "sensing_options");
    public static final ResourceLocation HAKI_GRADE = new ResourceLocation("haki_rise", "haki_grade");
    public static final ResourceLocation TARGETING_MODE = new ResourceLocation("haki_rise", "targeting_mode");
    public static final ResourceLocation INTENTS_SENSING_OPTIONS = new ResourceLocation("haki_rise", "intents_sensing_options");
    public static final ResourceLocation REPEL_TARGETS = new ResourceLocation("haki_rise", "repel_targets");
    /**
     * Filled once by the constructor in the order sensing, grade, targeting mode, intents options,
     * repel targets, and returned as-is by getMainOptions.
     */
    protected List<MainOption> mainOptions = NonNullList.m_122779_();

    public ObservationHaki() {
        // The fourth argument is 4 here, matching the four sensing sub-options, while the grade
        // and targeting-mode groups pass 1 and the later groups pass their own sub-option counts.
        MainOption sensingOptions = new MainOption(
                SENSING_OPTIONS,
                Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.main_option"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.main_option_description"),
                4,
                MainOption.ALWAYS_AVAILABLE);

        //presence
        sensingOptions.addSubOption(new Option(
                (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.presence"),
                (user, abilityData) -> {
                    // Description tier is the highest unlocked level among 3 and 2, falling back
                    // to 1, so a user with only tier 1, no tier at all, or no HakiData gets the
                    // suffix 1 description.
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    int descIndex = hakiData != null ? hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_2) ? 2 : 1) : 1;
                    return Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.presence_description" + descIndex);},
                PRESENCE_SENSING_INDEX,
                (user, abilityData) -> {
                    // Each sensing type becomes selectable only once its tier-1 skill is unlocked;
                    // without HakiData it stays unavailable.
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_1);
                },
                true,
                true));

        //emotions
        sensingOptions.addSubOption(new Option(
                (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.emotions"),
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    int descIndex = hakiData != null ? hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_2) ? 2 : 1) : 1;
                    return Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.emotions_description" + descIndex);},
                EMOTIONS_SENSING_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_1);
                },
                true,
                true));

        //strength
        sensingOptions.addSubOption(new Option(
                (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.strength"),
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    int descIndex = hakiData != null ? hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_2) ? 2 : 1) : 1;
                    return Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.strength_description" + descIndex);},
                STRENGTH_SENSING_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_1);
                },
                true,
                true));

        //intents
        sensingOptions.addSubOption(new Option(
                (user, abilityData) -> Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.intents"),
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    int descIndex = hakiData != null ? hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_2) ? 2 : 1) : 1;
                    return Component.m_237115_("haki_rise.ability_customization.observation_haki.sensing_options.intents_description" + descIndex);},
                INTENTS_SENSING_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_1);
                },
                true,
                true));

        mainOptions.add(sensingOptions);

        MainOption hakiGrade = new MainOption(
                HAKI_GRADE,
                Component.m_237115_("haki_rise.ability_customization.observation_haki.haki_grade.main_option"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.haki_grade.main_option_description"),
                1,
                MainOption.ALWAYS_AVAILABLE);
        
        // One sub-option per grade from 1 to MAX_OBSERVATION_HAKI_GRADE; sub-option index i stands
        // for grade i+1, which is why getRadius and getMaxTargets multiply the per-grade bonus by
        // the selected index directly.
        for (int i = 0; i < ConfigHelper.MAX_OBSERVATION_HAKI_GRADE; i++) {
            // Copied into a final local so each lambda captures its own grade rather than the
            // changing loop counter.
            final int grade = i+1;

            // Same formula as getRadius and getMaxTargets with grade-1 equal to the index, so the
            // text shown matches what the ability uses; for example, with a base of 10 and 5 per
            // grade, grade 3 (index 2) gives 20 blocks.
            int radiusInBlocks = ConfigHelper.DEFAULT_OBSERVATION_HAKI_RADIUS_IN_BLOCKS + ConfigHelper.ADDITIONAL_OBSERVATION_HAKI_RADIUS_PER_GRADE_IN_BLOCKS * (grade-1);
            int maxTarget = ConfigHelper.DEFAULT_OBSERVATION_HAKI_MAX_TARGETS_AT_THE_SAME_TIME + ConfigHelper.ADDITIONAL_OBSERVATION_HAKI_MAX_TARGETS_AT_THE_SAME_TIME * (grade-1);

            BiFunction<LivingEntity, AbilityItem.AbilityData, Component> name = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.observation_haki.haki_grade.grade",grade);
            BiFunction<LivingEntity, AbilityItem.AbilityData, Component> description;
            // The top grade's description is built without maxTarget, while every lower grade also
            // shows its target limit.
            if(grade == ConfigHelper.MAX_OBSERVATION_HAKI_GRADE) description = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.observation_haki.haki_grade.grade_description2",grade,radiusInBlocks);
            else description = (user, abilityData) -> Component.m_237110_("haki_rise.ability_customization.observation_haki.haki_grade.grade_description1",grade,radiusInBlocks,maxTarget);

            hakiGrade.addSubOption(new Option(
                    name,
                    description,
                    i,
                    (user, abilityData) -> {
                        // A grade is selectable when the user's grade level for this haki is at
                        // least that grade, so grade 1 needs level 1 or more.
                        HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                        return hakiData != null && hakiData.getGradeLevel(getHaki()) >= grade;
                    },
                    true,
                    true));
        }

        mainOptions.add(hakiGrade);

        MainOption targetingMode = new MainOption(
                TARGETING_MODE,
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.main_option"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.main_option_description"),
                1,
                MainOption.ALWAYS_AVAILABLE);

        // Targeting-mode sub-options use indices 0, 1 and 2, which getTargetingMode turns into
        // LOOKED, VISUAL_FIELD and PRESENCE_SENSING.
        targetingMode.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.looked"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.looked_description"),
                0,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_LOOKED_TARGETING_MODE);
                }));

        targetingMode.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.visual_field"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.visual_field_description"),
                1,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_VISUAL_FIELD_TARGETING_MODE);
                }));

        // The presence-sensing mode unlocks with the same tier-1 presence skill that enables
        // presence sensing itself.
        targetingMode.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.presence_sensing"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.targeting_mode.presence_sensing_description"),
                2,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_1);
                }));

        mainOptions.add(targetingMode);

        // This whole group is offered only while intents sensing is among the selected sensing
        // options.
        MainOption intentsSensingOptions = new MainOption(
                INTENTS_SENSING_OPTIONS,
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.main_option"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.main_option_description"),
                5,
                (user, abilityData) -> isSensingActive(user,abilityData,Sensing.INTENTS));

        // Each intents option is gated by the skill tied to it in IntentsSensingOption, so options
        // 1–2 need intents tier 2 and options 3–4 need tier 3.
        intentsSensingOptions.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.projectile_repelling"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.projectile_repelling_description"),
                PROJECTILE_REPELLING_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(IntentsSensingOption.PROJECTILE_REPELLING.getAssociatedSkill());
                }));

        intentsSensingOptions.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.full_critical_hit"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.full_critical_hit_description"),
                FULL_CRITICAL_HIT_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(IntentsSensingOption.FULL_CRITICAL_HIT.getAssociatedSkill());
                }));

        intentsSensingOptions.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.critical_cancel"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.critical_cancel_description"),
                CRITICAL_CANCEL_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(IntentsSensingOption.CRITICAL_CANCEL.getAssociatedSkill());
                }));

        intentsSensingOptions.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.auto_blocking"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.auto_blocking_description"),
                AUTO_BLOCKING_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(IntentsSensingOption.AUTO_BLOCKING.getAssociatedSkill());
                }));

        intentsSensingOptions.addSubOption(new Option(
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.counterattack"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.intents_sensing_options.counterattack_description"),
                COUNTERATTACKING_INDEX,
                (user, abilityData) -> {
                    HakiData hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                    return hakiData != null && hakiData.isSkillUnlocked(IntentsSensingOption.COUNTERATTACK.getAssociatedSkill());
                }));


        mainOptions.add(intentsSensingOptions);

        // Shown only when intents sensing and projectile repelling are both selected; it has one
        // sub-option per configured repellable entity type.
        MainOption repelTargets = new MainOption(
                REPEL_TARGETS,
                Component.m_237115_("haki_rise.ability_customization.observation_haki.repel_targets.main_option"),
                Component.m_237115_("haki_rise.ability_customization.observation_haki.repel_targets.main_option_description"),
                ConfigHelper.ENTITIES_THAT_CAN_BE_REPELLED_USING_INTENTS_SENSING.size(),
                (user, abilityData) -> isSensingActive(user,abilityData,Sensing.INTENTS) && isIntentsSensingOptionActive(user,abilityData,IntentsSensingOption.PROJECTILE_REPELLING));

        // Sub-option indices follow the iteration order of the config list, which
        // isEntityTypeRepelTarget walks again to find an entity type's index, so both loops must
        // see the list in the same order.
        int index = 0;
        for (EntityType<?> entityType : ConfigHelper.ENTITIES_THAT_CAN_BE_REPELLED_USING_INTENTS_SENSING) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
            // Builds the entity's translation key from the namespace and path of its registry key.
            Component name = Component.m_237115_("entity." + key.m_135827_() + "." + key.m_135815_());
            repelTargets.addSubOption(new Option(
                    Component.m_237110_("haki_rise.ability_customization.observation_haki.repel_targets.entity_name",name),
                    Component.m_237110_("haki_rise.ability_customization.observation_haki.repel_targets.entity_description",name),
                    index));
            index++;
        }

        mainOptions.add(repelTargets);
    }

    @Override
    public void onStart(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // The parent start logic runs first, then the effect ability is registered, then
        // incompatible abilities are stopped.
        super.onStart(userIn, abilityDataIn);

        userIn.getCapability(UserMenuProvider.USER_MENU).ifPresent(userMenu -> {
            // Adds the effect ability only if the menu does not already hold it, so running
            // several duplicates does not register it twice.
            if(!userMenu.getEffectAbilities().containsKey(ObservationHakiEffect.KEY)) userMenu.addEffectAbility(ObservationHakiEffect.KEY);
        });

        // abilityDataIn is passed along with the class set so the helper knows which ability data
        // is starting.
        AbilityHelper.forcefullyStopActiveAbilities(userIn, INCOMPATIBLE_ABILITIES, abilityDataIn);
    }

    @Override
    public void onUniqueActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        super.onUniqueActivation(userIn, abilityDataIn);

        // Without a user menu capability the counter is simply not touched.
        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if(userMenu != null) {
            // Client and server each keep their own copy of the counter, chosen by the level's
            // side flag.
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();

            // A missing tag counts as zero, so the first activation stores 1 and a second
            // duplicate raises it to 2.
            int count = data.m_128441_(OBSERVATION_HAKI_ACTIVE_TAG) ? data.m_128451_(OBSERVATION_HAKI_ACTIVE_TAG) : 0;

            data.m_128405_(OBSERVATION_HAKI_ACTIVE_TAG, count + 1);
        }
    }

    @Override
    public void onPassiveActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // Delegates explicitly to IHakiAbility's default, which Java requires to choose that
        // interface's version of this method.
        IHakiAbility.super.onPassiveActivation(userIn,abilityDataIn);
    }

    @Override
    public void onStop(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        super.onStop(userIn, abilityDataIn);

        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if(userMenu != null) {
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();

            int count = data.m_128441_(OBSERVATION_HAKI_ACTIVE_TAG) ? data.m_128451_(OBSERVATION_HAKI_ACTIVE_TAG) : 0;

            // Decrements while more than one activation remains; at 1 (or an absent tag) the tag
            // is removed so isActive turns false, which also keeps the stored value from going
            // below 1.
            if(count > 1) data.m_128405_(OBSERVATION_HAKI_ACTIVE_TAG, count - 1);
            else data.m_128473_(OBSERVATION_HAKI_ACTIVE_TAG);
        }
    }

    /**
     * A fixed limit of three copies of this ability for the IDuplicate contract.
     */
    public int getMaxDuplicates(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        return 3;
    }

    @Override
    public Component getConsumptionAmountLabel(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // Without HakiData the label falls back to the generic none text.
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            // Uses a target count of 1, so the label shows one target's share plus the full radius
            // term that is paid regardless of target count.
            double willpowerCost = getWillpowerConsumptionPerTarget(userIn,abilityDataIn,1);
            return Component.m_237110_("haki_rise.tabs.willpower_passive_per_target_consumption",IEnergyConsuming.DECIMAL_FORMAT.format(willpowerCost))
                    .m_130940_(ChatFormatting.DARK_GRAY);
        }
        return Component.m_237115_("speedscore.tabs.none_field");
    }

    @Override
    public float getWillpowerConsumption(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            // Runs the full target search (entity query and ray casts) on each call to learn how
            // many targets are currently covered.
            int targetCount = getTargets(userIn,abilityDataIn).size();
            return getWillpowerConsumptionPerTarget(userIn,abilityDataIn,targetCount);
        }
        return 0f;
    }

    /**
     * Cost = sum over active sensing types of (4 - level) times that type's rate, times the target
     * count, plus 2 * radius/150 when any sensing type has a level. Example: only strength at
     * level 2, 3 targets, radius 30 gives (2 * 0.05) * 3 + 2 * 0.2 = 0.3 + 0.4 = 0.7. Higher tiers
     * lower the per-target rate, and with nothing active the result is 0.
     */
    public float getWillpowerConsumptionPerTarget(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn, int targetCountIn) {
        HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            int radius = getRadius(userIn,abilityDataIn);

            // A level is the highest unlocked tier among 3, 2 and 1, and 0 when that sensing is
            // not selected or no tier is unlocked.
            int strengthSensingLevel = isSensingActive(userIn,abilityDataIn,Sensing.STRENGTH) ? (hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_2) ? 2 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_STRENGTH_1) ? 1 : 0))) : 0;
            int emotionsSensingLevel = isSensingActive(userIn,abilityDataIn,Sensing.EMOTIONS) ? (hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_2) ? 2 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_EMOTIONS_1) ? 1 : 0))) : 0;
            int presenceSensingLevel = isSensingActive(userIn,abilityDataIn,Sensing.PRESENCE) ? (hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_2) ? 2 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_PRESENCE_1) ? 1 : 0))) : 0;
            int intentsSensingLevel = isSensingActive(userIn,abilityDataIn,Sensing.INTENTS) ? (hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_3) ? 3 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_2) ? 2 : (hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_1) ? 1 : 0))) : 0;

            // Acts as a 0/1 switch: the radius surcharge applies as soon as any sensing type has a
            // nonzero level.
            int radiusFactor = Math.min(strengthSensingLevel + emotionsSensingLevel + presenceSensingLevel + intentsSensingLevel,1);

            // Math.min(level,1) zeroes a type's term at level 0, because otherwise (4 - 0) would
            // still charge it.
            double willpowerCost = (Math.min(strengthSensingLevel,1) * (4 - strengthSensingLevel) * 0.05 + Math.min(emotionsSensingLevel,1) * (4 - emotionsSensingLevel) * 0.08 + Math.min(intentsSensingLevel,1) * (4 - intentsSensingLevel) * 0.07 + Math.min(presenceSensingLevel,1) * (4 - presenceSensingLevel) * 0.04) * targetCountIn + radiusFactor * 2 * (radius/150f);

            return (float) willpowerCost;
        }
        return 0;
    }

    public List<Entity> getTargets(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // Each branch below leaves a list ordered from nearest to farthest (or a single entry),
        // which the final subList trims to the grade's target limit.
        int radius = getRadius(userIn,abilityDataIn);
        List<Entity> hakiTargets = List.of();

        boolean isPresenceSensingActive = isSensingActive(userIn, abilityDataIn, Sensing.PRESENCE);
        TargetingMode targetingMode = getTargetingMode(userIn, abilityDataIn);

        if(targetingMode == TargetingMode.LOOKED) {
            // LOOKED mode: the view ray stops at the first visual block within radius, so a wall
            // limits how far a looked-at entity can be.
            BlockHitResult blockHitResult = EntityHelper.getEntityLookedBlock(userIn, radius, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, true);
            // For example, with radius 20 and a wall 7.6 blocks away, lookRadius is 7.6; the
            // entity search below receives it truncated to 7.
            double lookRadius = Math.min(radius, userIn.m_146892_().m_82554_(blockHitResult.m_82450_()));
            Optional<Entity> lookedTarget = EntityHelper.getTargetedEntity(userIn,(int)lookRadius,EntityHelper.DEFAULT_GET_TARGETED_ENTITY);
            // The found entity is kept only if the m_20145_ test does not reject it or presence
            // sensing is on, and its squared distance is under lookRadius squared.
            if(lookedTarget.isPresent() && (isPresenceSensingActive || !lookedTarget.get().m_20145_()) && userIn.m_20280_(lookedTarget.get()) < lookRadius * lookRadius) hakiTargets = List.of(lookedTarget.get());
        }
        else {
            // The other modes start from the level's entities around the user's box grown by
            // radius, keeping only those for which the dot product of directionToUser and the
            // user's look vector is negative.
            List<Entity> targets = userIn.m_9236_().m_6249_(userIn, userIn.m_20191_().m_82400_(radius),(e) -> {
                Vec3 entityPosition = e.m_20182_();
                Vec3 lookVector = userIn.m_20252_(1f);
                Vec3 directionToUser = entityPosition.m_82505_(userIn.m_20182_()).m_82541_();
                if(directionToUser.m_82526_(lookVector) < 0.0) return true;
                else return false;
            });

            // VISUAL_FIELD mode adds a line-of-sight test; PRESENCE_SENSING mode skips it and the
            // m_20145_ test, keeping every entity from the query above.
            if(targetingMode == TargetingMode.VISUAL_FIELD){
                Set<Entity> processedEntities = new HashSet<>();

                for(Entity entity : targets) {
                    if(isPresenceSensingActive || !entity.m_20145_()) {
                        // Four sample points per entity are tried (position, mid-height, eye
                        // position, top), and one clear point is enough.
                        for(Vec3 entityPos : List.of(entity.m_20182_(),entity.m_20182_().m_82520_(0,entity.m_20206_() / 2f,0),entity.m_146892_(),entity.m_20182_().m_82520_(0,entity.m_20206_(),0))) {
                            BlockHitResult blockHitResult = userIn.m_9236_().m_45547_(new ClipContext(userIn.m_146892_(), entityPos, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, userIn));
                            // If no block is hit the hit location is the sample point itself, so
                            // blockDistance equals the point's distance and only the radius limit
                            // applies.
                            double blockDistance = userIn.m_146892_().m_82554_(blockHitResult.m_82450_());
                            double lookRadius = Math.min(radius,blockDistance);
                            // Passes when the point is no farther than both the radius and the
                            // first blocking surface on the way to it.
                            if(userIn.m_146892_().m_82554_(entityPos) <= lookRadius) {
                                // A set is used so an entity reached through several checks is
                                // counted once; the break skips its remaining sample points.
                                processedEntities.add(entity);
                                break;
                            }
                        }
                    }
                }

                // Sorts by squared distance to the user's position, so nearest entities come first
                // and survive the subList cut.
                hakiTargets = processedEntities.stream().sorted((e1,e2) -> {
                    double distE1 = e1.m_20182_().m_82557_(userIn.m_20182_());
                    double distE2 = e2.m_20182_().m_82557_(userIn.m_20182_());

                    if(distE1 > distE2) return 1;
                    else if (distE1 < distE2) return -1;
                    else return 0;
                }).toList();
            }
            else hakiTargets = targets.stream().sorted((e1,e2) -> {
                    double distE1 = e1.m_20182_().m_82557_(userIn.m_20182_());
                    double distE2 = e2.m_20182_().m_82557_(userIn.m_20182_());

                    if(distE1 > distE2) return 1;
                    else if (distE1 < distE2) return -1;
                    else return 0;
                }).toList();
        }

        // Only the nearest getMaxTargets entities are targets.
        return hakiTargets.subList(0, Math.min(hakiTargets.size(), getMaxTargets(userIn, abilityDataIn)));
    }

    public int getRadius(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn){
        // The selected grade index is the multiplier, so index 0 (grade 1) gives the base radius
        // alone.
        return ConfigHelper.DEFAULT_OBSERVATION_HAKI_RADIUS_IN_BLOCKS + ConfigHelper.ADDITIONAL_OBSERVATION_HAKI_RADIUS_PER_GRADE_IN_BLOCKS * getSelectedSubOptionIndex(abilityDataIn,HAKI_GRADE);
    }

    public int getMaxTargets(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // Grows linearly with the grade index like getRadius; index 0 gives the base target count.
        return ConfigHelper.DEFAULT_OBSERVATION_HAKI_MAX_TARGETS_AT_THE_SAME_TIME + ConfigHelper.ADDITIONAL_OBSERVATION_HAKI_MAX_TARGETS_AT_THE_SAME_TIME * getSelectedSubOptionIndex(abilityDataIn,HAKI_GRADE);
    }

    public boolean isSensingActive(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn, Sensing sensingIn) {
        // The configuration holds the indices of the selected sensing sub-options; a type counts
        // as active only if its index is present.
        List<Integer> sensingOptions = getConfiguration(abilityDataIn,SENSING_OPTIONS);
        return switch (sensingIn) {
            case PRESENCE -> sensingOptions.contains(PRESENCE_SENSING_INDEX);
            case EMOTIONS -> sensingOptions.contains(EMOTIONS_SENSING_INDEX);
            case STRENGTH -> sensingOptions.contains(STRENGTH_SENSING_INDEX);
            case INTENTS -> sensingOptions.contains(INTENTS_SENSING_INDEX);
        };
    }

    public boolean isIntentsSensingOptionActive(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn, IntentsSensingOption intentsSensingOptionIn) {
        // Same lookup for the intents group; the result does not check whether intents sensing
        // itself is selected, which callers such as the repel-targets predicate test separately.
        List<Integer> intentsSensingOptions = getConfiguration(abilityDataIn, INTENTS_SENSING_OPTIONS);
        return switch (intentsSensingOptionIn) {
            case PROJECTILE_REPELLING -> intentsSensingOptions.contains(PROJECTILE_REPELLING_INDEX);
            case FULL_CRITICAL_HIT -> intentsSensingOptions.contains(FULL_CRITICAL_HIT_INDEX);
            case CRITICAL_CANCEL -> intentsSensingOptions.contains(CRITICAL_CANCEL_INDEX);
            case AUTO_BLOCKING -> intentsSensingOptions.contains(AUTO_BLOCKING_INDEX);
            case COUNTERATTACK -> intentsSensingOptions.contains(COUNTERATTACKING_INDEX);
        };
    }

    public boolean isEntityTypeRepelTarget(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn, EntityType<?> entityTypeIn) {
        // Finds the type's position in the config list; if it is absent the loop ends with index
        // equal to the list size, a value no sub-option uses, so an unlisted type is reported as
        // not selected.
        List<Integer> repelTargets = getConfiguration(abilityDataIn, REPEL_TARGETS);
        int index = 0;
        for (EntityType<?> entityType : ConfigHelper.ENTITIES_THAT_CAN_BE_REPELLED_USING_INTENTS_SENSING) {
            if(entityType.equals(entityTypeIn)) break;
            index++;
        }
        return repelTargets.contains(index);
    }

    public TargetingMode getTargetingMode(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
         // Any index outside 0–2 falls back to LOOKED.
         return switch (getSelectedSubOptionIndex(abilityDataIn, TARGETING_MODE)) {
            case 0 -> TargetingMode.LOOKED;
            case 1 -> TargetingMode.VISUAL_FIELD;
            case 2 -> TargetingMode.PRESENCE_SENSING;
            default -> TargetingMode.LOOKED;
        };
    }

    /**
     * Name and description are fixed texts that ignore the user and ability data.
     */
    public Component getName(LivingEntity userIn,AbilityItem.AbilityData abilityDataIn) {
        return Component.m_237115_("haki_rise.haki.observation_haki");
    }

    public Component getDescription(LivingEntity userIn,AbilityItem.AbilityData abilityDataIn) {
        return Component.m_237115_("haki_rise.haki_description.observation_haki");
    }

    public List<MainOption> getMainOptions() {
        return mainOptions;
    }

    @Override
    public HakiData.Haki getHaki() {
        return HakiData.Haki.OBSERVATION_HAKI;
    }

    /**
     * Reports only whether the counter tag exists on the caller's side, so it is false once onStop
     * has removed it and true while any activation remains counted.
     */
    public static boolean isActive(LivingEntity userIn) {
        UserMenuInterface userMenu = userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if(userMenu != null) {
            CompoundTag data = userIn.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();
            return data.m_128441_(OBSERVATION_HAKI_ACTIVE_TAG);
        }
        return false;
    }

    /**
     * Sensing types that the player can toggle in the SENSING_OPTIONS group; mapped to sub-option
     * indices by isSensingActive rather than by ordinal.
     */
    public enum Sensing {
        PRESENCE,
        EMOTIONS,
        INTENTS,
        STRENGTH
    }

    /**
     * Ways of choosing targets, in the same order as their sub-option indices 0–2.
     */
    public enum TargetingMode {
        LOOKED,
        VISUAL_FIELD,
        PRESENCE_SENSING
    }

    /**
     * Each intents-sensing option carries the skill that unlocks it; the constructor reads it
     * through getAssociatedSkill for the availability checks.
     */
    public enum IntentsSensingOption {
        PROJECTILE_REPELLING(HakiData.Skill.OBS_INTENTS_1),
        FULL_CRITICAL_HIT(HakiData.Skill.OBS_INTENTS_2),
        CRITICAL_CANCEL(HakiData.Skill.OBS_INTENTS_2),
        AUTO_BLOCKING(HakiData.Skill.OBS_INTENTS_3),
        COUNTERATTACK(HakiData.Skill.OBS_INTENTS_3);

        private final HakiData.Skill associatedSkill;

        IntentsSensingOption(HakiData.Skill associatedSkillIn) {
            associatedSkill = associatedSkillIn;
        }

        public HakiData.Skill getAssociatedSkill() {
            return associatedSkill;
        }
    }

}
