/*
 * Declares the per-entity haki capability contract and the value types it is built from: haki
 * kinds and their forms, skill identifiers and three-tier skill sets, skill-tree nodes,
 * progression counters and the record of active armament applications. HakiForm and Haki point at
 * each other through links set in static blocks, so a form can be mapped to its haki and a haki
 * back to its forms. SkillNode reads the capability off a living entity to build a tooltip and to
 * decide whether all its skills are unlocked. HakiProgression and ArmamentApplicationState each
 * write their state into a CompoundTag and read it back under matching keys, so a field added on
 * one side must be added on the other. Priorities on ArmamentColor and AuraProjectionProperty
 * decide which value wins when several active applications overlap.
 */
package fr.telberio.haki_rise.common.capabilities;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.helpers.NbtHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Capability contract fetched from a living entity through HakiDataProvider.HAKI_DATA, as
 * SkillNode does below. It has no default methods, so every behaviour behind these declarations
 * lives in the implementing class.
 */
public interface HakiData {

    int OBSERVATION_HAKI_MAXIMUM_RADIUS_IN_BLOCKS = 150;
    boolean shouldRefreshAbilities();
    void resetRefreshAbilities();
    ArmamentForm getMostProficientArmamentForm();
    HakiProgression getProgression();
    int getActiveArmamentKeyCount();
    boolean isActiveArmament(ArmamentHaki.ApplicationArea applicationAreaIn, ArmamentForm formIn);
    int getActiveArmamentGrade(ArmamentHaki.ApplicationArea applicationAreaIn, ArmamentForm formIn);
    ArmamentColor getActiveArmamentColor(ArmamentHaki.ApplicationArea applicationAreaIn, ArmamentForm formIn);
    AuraProjectionProperty getActiveAuraProperty(ArmamentHaki.ApplicationArea applicationAreaIn);
    boolean isAuraOverstrainedActive(ArmamentHaki.ApplicationArea applicationAreaIn);
    void addActiveHardeningArmamentHaki(ArmamentHaki.ApplicationArea applicationAreaIn, ResourceLocation keyIn, ArmamentColor colorIn, int gradeIn);
    void addActiveAuraProjectionArmamentHaki(ArmamentHaki.ApplicationArea applicationAreaIn, ResourceLocation keyIn, ArmamentColor colorIn, int gradeIn, AuraProjectionProperty propertyIn, boolean auraOverstrainedState);
    void removeActiveArmamentHaki(ArmamentHaki.ApplicationArea applicationAreaIn, ResourceLocation keyIn);
    void setHakiHsvColorHue(float colorHueIn);
    float getHakiHsvColorHue();
    float getDynamicResistance();
    float getMaxDynamicResistance();
    void recoverDynamicResistance(float rateIn);
    void depleteDynamicResistance(float rateIn);
    void setDynamicResistance(float dynamicResistanceIn);
    void updateDynamicResistance(LivingEntity hakiUserIn);
    double getWillpower();
    double getMaxWillpower();
    void setWillpower(double willpowerIn);
    void recoverWillpower(double rateIn);
    void depleteWillpower(double rateIn);
    void setMaxWillpower(double maxWillpowerIn);
    void increaseMaxWillpower(double amountIn);
    void decreaseMaxWillpower(double amountIn);
    int getWillpowerExhaustionCounter();
    void setWillpowerExhaustionCounter(int counterIn);
    void increaseWillpowerExhaustionCounter(int incrementIn);
    void decreaseWillpowerExhaustionCounter(int decrementIn);
    void updateWillpowerExhaustionCounter(LivingEntity hakiUserIn);
    List<SkillNode> getSkillTree(HakiForm formIn);
    boolean hasUnlockedAnyHaki();
    boolean hasUnlockedHaki(HakiForm formIn);
    boolean isInnate(Haki hakiIn);
    void lockInnateHaki(Haki hakiIn);
    void unlockInnateHaki(Haki hakiIn);
    void addMasteryExperience(HakiForm formIn, int experienceIn);
    void setMasteryExperience(HakiForm formIn, int experienceIn);
    int getMasteryExperience(HakiForm formIn);
    void setMasteryLevel(HakiForm formIn, int levelIn);
    int getMasteryLevel(HakiForm formIn);
    int getMasteryExperienceBetweenLevels(HakiForm formIn, int fromLevelIn, int toLevelIn);
    void addGradeExperience(Haki hakiIn, int experienceIn);
    void setGradeExperience(Haki hakiIn, int experienceIn);
    int getGradeExperience(Haki hakiIn);
    void setGradeLevel(Haki hakiIn, int levelIn);
    int getGradeLevel(Haki hakiIn);
    int getGradeExperienceBetweenLevels(Haki hakiIn, int fromLevelIn, int toLevelIn);
    int getProficiency(SkillSet skillSetIn);
    boolean isSkillUnlocked(Skill skillIn);
    void unlockSkill(Skill skillIn);
    void lockSkill(Skill skillIn);
    void setDirtyState(boolean state);
    boolean isDirty();
    CompoundTag serializeNBT();
    void deserializeNBT(CompoundTag nbt);

    //// Classes & Enums /////

    enum HakiForm {
        /**
         * Each form carries its highest mastery level, an icon stack and a translatable name.
         * Observation stops at 13 mastery levels, while the other three forms stop at 10.
         */
        ARMAMENT_HAKI_HARDENING(10, ItemsRegistry.HARDENING_ARMAMENT_HAKI_ICON.get().m_7968_(), Component.m_237115_("haki_rise.haki.armament_haki_hardening")),
        ARMAMENT_HAKI_AURA(10, ItemsRegistry.AURA_ARMAMENT_HAKI_ICON.get().m_7968_(), Component.m_237115_("haki_rise.haki.armament_haki_aura")),
        OBSERVATION_HAKI(13, ItemsRegistry.OBSERVATION_HAKI_ICON.get().m_7968_(), Component.m_237115_("haki_rise.haki.observation_haki")),
        CONQUEROR_HAKI(10, ItemsRegistry.CONQUEROR_HAKI_ICON.get().m_7968_(), Component.m_237115_("haki_rise.haki.conqueror_haki")),
        ;

        /**
         * Cached once because values() builds a new array on every call. getValues hands out this
         * same array object each time, so a write into it is seen by every caller.
         */
        private static final HakiForm[] values = values();

        private final int maxMasteryLevel;
        private final ItemStack icon;
        private final Component name;
        /**
         * Not final, because it is filled by the static block below after all constants exist. It
         * is null only while the enum is still initialising.
         */
        private Haki associatedHaki;

        static {
            // Both hardening and aura point to ARMAMENT_HAKI, the only many-to-one link, and Haki
            // keeps the reverse lists. Setting the links here, once every constant is built, lets
            // each enum refer to the other's constants without either constructor needing them.
            ARMAMENT_HAKI_HARDENING.setAssociatedHaki(Haki.ARMAMENT_HAKI);
            ARMAMENT_HAKI_AURA.setAssociatedHaki(Haki.ARMAMENT_HAKI);
            OBSERVATION_HAKI.setAssociatedHaki(Haki.OBSERVATION_HAKI);
            CONQUEROR_HAKI.setAssociatedHaki(Haki.CONQUEROR_HAKI);
        }

        HakiForm(int maxMasteryLevel, ItemStack icon, Component name) {
            this.maxMasteryLevel = maxMasteryLevel;
            this.icon = icon;
            this.name = name;
        }

        public int getMaxMasteryLevel() {
            return this.maxMasteryLevel;
        }

        /**
         * The same ItemStack instance is returned to every caller, so a caller that changes it
         * changes the icon for everyone.
         */
        public ItemStack getIcon() {
            return this.icon;
        }

        public Component getName() {
            return this.name;
        }

        public Haki getAssociatedHaki() {
            return this.associatedHaki;
        }

        /**
         * Public, so the link set in the static block can be replaced later by any caller.
         */
        public void setAssociatedHaki(Haki haki) {
            this.associatedHaki = haki;
        }

        public static HakiForm[] getValues() {
            return values;
        }
    }

    enum Haki {
        /**
         * OBSERVATION_HAKI and CONQUEROR_HAKI use the same translation key as the HakiForm of the
         * same name, so they show identical text.
         */
        ARMAMENT_HAKI(Component.m_237115_("haki_rise.haki.armament_haki")),
        OBSERVATION_HAKI(Component.m_237115_("haki_rise.haki.observation_haki")),
        CONQUEROR_HAKI(Component.m_237115_("haki_rise.haki.conqueror_haki")),
        ;

        private static final Haki[] values = values();

        private final Component name;
        /**
         * Set by the static block. List.of makes it unmodifiable, so callers of
         * getAssociatedHakiForms cannot add or remove forms.
         */
        private List<HakiForm> associatedHakiForms;

        static {
            // ARMAMENT_HAKI lists hardening first and aura second, and code that walks the list
            // sees them in that order.
            ARMAMENT_HAKI.setAssociatedHakiForms(HakiForm.ARMAMENT_HAKI_HARDENING, HakiForm.ARMAMENT_HAKI_AURA);
            OBSERVATION_HAKI.setAssociatedHakiForms(HakiData.HakiForm.OBSERVATION_HAKI);
            CONQUEROR_HAKI.setAssociatedHakiForms(HakiData.HakiForm.CONQUEROR_HAKI);
        }

        Haki(Component name) {
            this.name = name;
        }

        public Component getName() {
            return this.name;
        }

        public List<HakiForm> getAssociatedHakiForms() {
            return this.associatedHakiForms;
        }

        /**
         * Varargs lets one call set one or more forms. Each call builds a new list that replaces
         * the previous one.
         */
        public void setAssociatedHakiForms(HakiForm... hakiForms) {
            this.associatedHakiForms = List.of(hakiForms);
        }

        /**
         * Reads the configured cap from ConfigHelper on every call instead of storing it, so a
         * changed value shows on the next call. The starting 0 would only survive for a constant
         * without a case, and each current constant has one.
         */
        public int getMaxGrade() {
            int maxGrade = 0;
            switch (this) {
                case ARMAMENT_HAKI -> maxGrade = ConfigHelper.MAX_ARMAMENT_HAKI_GRADE;
                case OBSERVATION_HAKI -> maxGrade = ConfigHelper.MAX_OBSERVATION_HAKI_GRADE;
                case CONQUEROR_HAKI -> maxGrade = ConfigHelper.MAX_CONQUEROR_HAKI_GRADE;
            }
            return maxGrade;
        }

        public static Haki[] getValues() {
            return values;
        }
    }

    /**
     * Identifiers for every unlockable skill, grouped by tree under the section comments. A
     * constant holds only its display name; whether it is unlocked is asked through
     * HakiData.isSkillUnlocked with the constant as the key.
     */
    enum Skill {
        // Aura Armament Haki
        AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI("haki_rise.skill_tree.aura_armament_haki.aura_projection_active_armament_haki.name"),
        AARM_CONDENSED_AURA_PROPERTY("haki_rise.skill_tree.aura_armament_haki.condensed_aura_property.name"),
        AARM_RIGHT_ARM_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.right_arm_aura_application.name"),
        AARM_LEFT_ARM_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.left_arm_aura_application.name"),
        /**
         * The numbered _1_n constants share one translation key, so they display the same text.
         * They remain distinct constants, each checked and unlocked on its own. The hardening tree
         * repeats the same pattern.
         */
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_1("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_1.name"),
        AARM_SHARPENING_AURA_PROPERTY("haki_rise.skill_tree.aura_armament_haki.sharpening_aura_property.name"),
        AARM_RIGHT_ITEM_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.right_item_aura_application.name"),
        AARM_LEFT_ITEM_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.left_item_aura_application.name"),
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_2("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_1.name"),
        AARM_LEGS_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.legs_aura_application.name"),
        AARM_TORSO_AND_HEAD_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.torso_and_head_aura_application.name"),
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_3("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_1.name"),
        AARM_IMPACT_AURA_PROPERTY("haki_rise.skill_tree.aura_armament_haki.impact_aura_property.name"),
        AARM_HELMET_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.helmet_aura_application.name"),
        AARM_CHESTPLATE_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.chestplate_aura_application.name"),
        AARM_LEGGINGS_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.leggings_aura_application.name"),
        AARM_SHOES_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.shoes_aura_application.name"),
        AARM_CLOSE_BLOCKS_AURA_APPLICATION("haki_rise.skill_tree.aura_armament_haki.close_blocks_aura_application.name"),
        AARM_AURA_OVERSTRAINING_OPTION("haki_rise.skill_tree.aura_armament_haki.aura_overstraining_option.name"),
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_4("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_1.name"),
        AARM_ENHANCED_AURA_PROJECTION("haki_rise.skill_tree.aura_armament_haki.enhanced_aura_projection.name"),
        AARM_INTERNAL_DESTRUCTION_AURA_PROPERTY("haki_rise.skill_tree.aura_armament_haki.internal_destruction_aura_property.name"),
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_2("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_2.name"),
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_5("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_1.name"),
        AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_6("haki_rise.skill_tree.aura_armament_haki.increase_aura_application_limit_by_1.name"),
        AARM_AURA_APPLICATION_LIMIT_LIFTED("haki_rise.skill_tree.aura_armament_haki.aura_application_limit_lifted.name"),

        // Hardening Armament Haki
        HARM_HARDENING_ACTIVE_ARMAMENT_HAKI("haki_rise.skill_tree.hardening_armament_haki.hardening_active_armament_haki.name"),
        HARM_RIGHT_ARM_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.right_arm_hardening_application.name"),
        HARM_LEFT_ARM_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.left_arm_hardening_application.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_1("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_1.name"),
        HARM_RIGHT_ITEM_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.right_item_hardening_application.name"),
        HARM_LEFT_ITEM_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.left_item_hardening_application.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_2("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_1.name"),
        HARM_LEGS_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.legs_hardening_application.name"),
        HARM_TORSO_AND_HEAD_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.torso_and_head_hardening_application.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_3("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_1.name"),
        HARM_HELMET_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.helmet_hardening_application.name"),
        HARM_CHESTPLATE_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.chestplate_hardening_application.name"),
        HARM_LEGGINGS_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.leggings_hardening_application.name"),
        HARM_SHOES_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.shoes_hardening_application.name"),
        HARM_CLOSE_BLOCKS_HARDENING_APPLICATION("haki_rise.skill_tree.hardening_armament_haki.close_blocks_hardening_application.name"),
        HARM_HALF_WILLPOWER_CONSUMPTION("haki_rise.skill_tree.hardening_armament_haki.half_willpower_consumption.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_4("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_1.name"),
        HARM_ENHANCED_HARDENING("haki_rise.skill_tree.hardening_armament_haki.enhanced_hardening.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_2("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_2.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_5("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_1.name"),
        HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_6("haki_rise.skill_tree.hardening_armament_haki.increase_hardening_application_limit_by_1.name"),
        HARM_HARDENING_APPLICATION_LIMIT_LIFTED("haki_rise.skill_tree.hardening_armament_haki.hardening_application_limit_lifted.name"),

        // Observation Haki
        OBS_LOOKED_TARGETING_MODE("haki_rise.skill_tree.observation_haki.looked_targeting_mode.name"),
        OBS_VISUAL_FIELD_TARGETING_MODE("haki_rise.skill_tree.observation_haki.visual_field_targeting_mode.name"),
        OBS_PRESENCE_1("haki_rise.skill_tree.observation_haki.presence1.name"),
        OBS_PRESENCE_2("haki_rise.skill_tree.observation_haki.presence2.name"),
        OBS_PRESENCE_3("haki_rise.skill_tree.observation_haki.presence3.name"),
        OBS_INTENTS_1("haki_rise.skill_tree.observation_haki.intents1.name"),
        OBS_INTENTS_2("haki_rise.skill_tree.observation_haki.intents2.name"),
        OBS_INTENTS_3("haki_rise.skill_tree.observation_haki.intents3.name"),
        OBS_EMOTIONS_1("haki_rise.skill_tree.observation_haki.emotions1.name"),
        OBS_EMOTIONS_2("haki_rise.skill_tree.observation_haki.emotions2.name"),
        OBS_EMOTIONS_3("haki_rise.skill_tree.observation_haki.emotions3.name"),
        OBS_STRENGTH_1("haki_rise.skill_tree.observation_haki.strength1.name"),
        OBS_STRENGTH_2("haki_rise.skill_tree.observation_haki.strength2.name"),
        OBS_STRENGTH_3("haki_rise.skill_tree.observation_haki.strength3.name"),
        OBS_FUTURE_VISION("haki_rise.skill_tree.observation_haki.future_vision.name"),
        ;

        private final Component name;

        /**
         * The translatable component is built once per constant while the enum initialises, and
         * that one instance is shared by every caller.
         */
        Skill(String key) {
            this.name = Component.m_237115_(key);
        }

        public Component getName() {
            return this.name;
        }
    }

    /**
     * Groups observation skills into tracks of three tiers each, addressed by index from 0.
     */
    enum SkillSet {
        PRESENCE(Skill.OBS_PRESENCE_1, Skill.OBS_PRESENCE_2, Skill.OBS_PRESENCE_3),
        INTENTS(Skill.OBS_INTENTS_1, Skill.OBS_INTENTS_2, Skill.OBS_INTENTS_3),
        EMOTIONS(Skill.OBS_EMOTIONS_1, Skill.OBS_EMOTIONS_2, Skill.OBS_EMOTIONS_3),
        STRENGTH(Skill.OBS_STRENGTH_1, Skill.OBS_STRENGTH_2, Skill.OBS_STRENGTH_3),
        ;

        /**
         * Holds all four sets in the same order as values().
         */
        public static List<SkillSet> OBSERVATION_HAKI_SKILL_SETS = List.of(PRESENCE, INTENTS, EMOTIONS, STRENGTH);

        private List<Skill> associatedSkills;

        SkillSet(Skill... associatedSkills) {
            // Arrays.asList gives a fixed-size list backed by the varargs array.
            this.associatedSkills = Arrays.asList(associatedSkills);
        }

        /**
         * Index 0 to 2 picks tier 1 to 3, so INTENTS.getSkill(1) gives OBS_INTENTS_2. Any other
         * index throws IndexOutOfBoundsException.
         */
        public Skill getSkill(int index) {
            return this.associatedSkills.get(index);
        }
    }

    /**
     * One entry of a skill-tree view: a title, an icon and the skills that must all be unlocked
     * for the node to count as unlocked. The entity-specific parts, the description and the unlock
     * state, are computed from the entity's capability on every call and never stored.
     */
    class SkillNode {
        private final Component name;
        private final ItemStack icon;
        private final List<Skill> associatedSkills;

        public SkillNode(Component name, ItemStack icon, List<Skill> associatedSkills) {
            // The stored title is styled with ChatFormatting.GOLD, so every node name shows in
            // gold.
            this.name = name.m_6881_().m_130940_(ChatFormatting.GOLD);
            this.icon = icon;
            this.associatedSkills = associatedSkills;
        }

        public Component getName() {
            return this.name;
        }

        /**
         * Builds one line per associated skill, in list order. If the entity has no haki
         * capability, or the node lists no skills, the empty starting component is returned as is.
         * For skills A unlocked and B locked, the result is the unlocked line for A, a newline,
         * then the locked line for B.
         */
        public Component getDescription(LivingEntity livingEntity) {
            MutableComponent description = Component.m_237119_();
            HakiData hakiData = livingEntity.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (hakiData != null) {
                // Marks the first pass so that a newline is placed only between lines, never
                // before the first line or after the last.
                boolean firstLoop = true;
                for (Skill associatedSkill : this.associatedSkills) {
                    if (!firstLoop) {
                        description.m_7220_(Component.m_237113_("\n"));
                    } else {
                        firstLoop = false;
                    }
                    // Unlocked skills use the generic unlocked text with the whole line in
                    // italics. Locked skills use the locked text in gray, with only the skill name
                    // in italics.
                    if (hakiData.isSkillUnlocked(associatedSkill)) {
                        description.m_7220_(Component.m_237110_("haki_rise.skill_tree.generic.unlocked", associatedSkill.getName()).m_130940_(ChatFormatting.ITALIC));
                    } else {
                        description.m_7220_(Component.m_237110_("haki_rise.skill_tree.generic.locked", associatedSkill.getName().m_6881_().m_130940_(ChatFormatting.ITALIC)).m_130940_(ChatFormatting.GRAY));
                    }
                }
            }
            return description;
        }

        public ItemStack getIcon() {
            return this.icon;
        }

        public List<Skill> getAssociatedSkills() {
            return this.associatedSkills;
        }

        /**
         * Returns true only when the capability is present and every associated skill is unlocked,
         * and it stops at the first locked skill. An empty skill list counts as unlocked when the
         * capability exists. A missing capability always gives false.
         */
        public boolean isUnlocked(LivingEntity livingEntity) {
            HakiData hakiData = livingEntity.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (hakiData != null) {
                for (Skill associatedSkill : this.associatedSkills) {
                    if (!hakiData.isSkillUnlocked(associatedSkill)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Plain public int counters, all starting at 0 and with no bounds checks, so callers can
     * change them directly. serialize and deserialize carry each counter under its own field name.
     */
    class HakiProgression {

        public int killCountForHardeningUnlocking = 0;
        public int killCountForAuraUnlocking = 0;

        public int killCountHardFightHardening = 0;
        public int killCountHardFightAura = 0;
        public int killCountHardening = 0;
        public int killCountAura = 0;

        public int hardeningUsageTickCount = 0;
        public int auraUsageTickCount = 0;

        public int armamentGradeHitsCount = 0;
        public int armamentGradeHitsTookCount = 0;

        public int critCountObservationUnlocking = 0;
        public int critCountObservation = 0;

        public int observationUsageTickCount = 0;

        public int discoveredBiomesCount = 0;

        /**
         * Sets a few counters to 0 again, which the field initialisers have already done, so a new
         * instance has every counter at 0.
         */
        public HakiProgression() {
            this.hardeningUsageTickCount = 0;
            this.critCountObservationUnlocking = 0;
            this.critCountObservation = 0;
            this.observationUsageTickCount = 0;
            this.discoveredBiomesCount = 0;
        }

        /**
         * Writes each counter under a key equal to its field name. deserialize reads the same
         * keys, so a renamed or new key must change on both sides, or saved values no longer load
         * into that field.
         */
        public CompoundTag serialize() {
            CompoundTag tag = new CompoundTag();

            tag.m_128405_("killCountForHardeningUnlocking", this.killCountForHardeningUnlocking);
            tag.m_128405_("killCountForAuraUnlocking", this.killCountForAuraUnlocking);

            tag.m_128405_("killCountHardFightHardening", this.killCountHardFightHardening);
            tag.m_128405_("killCountHardFightAura", this.killCountHardFightAura);

            tag.m_128405_("killCountHardening", this.killCountHardening);
            tag.m_128405_("killCountAura", this.killCountAura);

            tag.m_128405_("hardeningUsageTickCount", this.hardeningUsageTickCount);
            tag.m_128405_("auraUsageTickCount", this.auraUsageTickCount);

            tag.m_128405_("armamentGradeHitsCount", this.armamentGradeHitsCount);

            tag.m_128405_("armamentGradeHitsTookCount", this.armamentGradeHitsTookCount);

            tag.m_128405_("critCountObservationUnlocking", this.critCountObservationUnlocking);
            tag.m_128405_("critCountObservation", this.critCountObservation);

            tag.m_128405_("observationUsageTickCount", this.observationUsageTickCount);

            tag.m_128405_("discoveredBiomesCount", this.discoveredBiomesCount);

            return tag;
        }

        /**
         * Overwrites every counter from the keys serialize wrote, so writing then reading a tag
         * restores the same values.
         */
        public void deserialize(CompoundTag tag) {
            this.killCountForHardeningUnlocking = tag.m_128451_("killCountForHardeningUnlocking");
            this.killCountForAuraUnlocking = tag.m_128451_("killCountForAuraUnlocking");

            this.killCountHardFightHardening = tag.m_128451_("killCountHardFightHardening");
            this.killCountHardFightAura = tag.m_128451_("killCountHardFightAura");

            this.killCountHardening = tag.m_128451_("killCountHardening");
            this.killCountAura = tag.m_128451_("killCountAura");

            this.hardeningUsageTickCount = tag.m_128451_("hardeningUsageTickCount");
            this.auraUsageTickCount = tag.m_128451_("auraUsageTickCount");

            this.armamentGradeHitsCount = tag.m_128451_("armamentGradeHitsCount");

            this.armamentGradeHitsTookCount = tag.m_128451_("armamentGradeHitsTookCount");

            this.critCountObservationUnlocking = tag.m_128451_("critCountObservationUnlocking");
            this.critCountObservation = tag.m_128451_("critCountObservation");

            this.observationUsageTickCount = tag.m_128451_("observationUsageTickCount");

            this.discoveredBiomesCount = tag.m_128451_("discoveredBiomesCount");
        }
    }

    /**
     * Records each active armament application of both forms, one per ResourceLocation key, with a
     * key's data spread across the six maps below. Queries combine all keys of a form: the highest
     * grade, the highest-priority color and property, and whether any aura entry is overstrained.
     * Several keys can be active at once, and each query resolves the overlap by taking the
     * strongest value.
     */
    class ArmamentApplicationState {

        /**
         * Package-private maps. Hardening uses two maps and aura projection four; the add and
         * remove methods keep each form's maps in step for a key.
         */
        Map<ResourceLocation, Integer> hardeningActiveGrades_ = new HashMap<>();
        Map<ResourceLocation, Integer> auraProjectionActiveGrades_ = new HashMap<>();

        Map<ResourceLocation, ArmamentColor> hardeningColors_ = new HashMap<>();
        Map<ResourceLocation, ArmamentColor> auraProjectionColors_ = new HashMap<>();

        Map<ResourceLocation, Boolean> auraOverstrainedStates_ = new HashMap<>();
        Map<ResourceLocation, AuraProjectionProperty> auraProperties_ = new HashMap<>();

        /**
         * Putting a key that is already present replaces its grade and color, so a key holds at
         * most one hardening application.
         */
        public void addHardeningHaki(ResourceLocation keyIn, ArmamentColor colorIn, int gradeIn) {
            this.hardeningActiveGrades_.put(keyIn, gradeIn);
            this.hardeningColors_.put(keyIn, colorIn);
        }

        /**
         * Writes all four aura maps for the key and replaces any earlier values, so a repeated key
         * never adds a second aura entry.
         */
        public void addAuraProjectionHaki(ResourceLocation keyIn, ArmamentColor colorIn, int gradeIn, AuraProjectionProperty propertyIn, boolean auraOverstrainedStateIn) {
            this.auraProjectionActiveGrades_.put(keyIn, gradeIn);
            this.auraProjectionColors_.put(keyIn, colorIn);
            this.auraProperties_.put(keyIn, propertyIn);
            this.auraOverstrainedStates_.put(keyIn, auraOverstrainedStateIn);
        }

        public void removeHardeningHaki(ResourceLocation keyIn) {
            this.hardeningActiveGrades_.remove(keyIn);
            this.hardeningColors_.remove(keyIn);;
        }

        public void removeAuraProjectionHaki(ResourceLocation keyIn) {
            this.auraProjectionActiveGrades_.remove(keyIn);
            this.auraProjectionColors_.remove(keyIn);
            this.auraOverstrainedStates_.remove(keyIn);
            this.auraProperties_.remove(keyIn);
        }

        /**
         * Drops the key from both forms, since one key may be present in both sets of maps.
         */
        public void removeHaki(ResourceLocation keyIn) {
            this.removeHardeningHaki(keyIn);
            this.removeAuraProjectionHaki(keyIn);
        }

        /**
         * Returns the highest grade among the form's keys, or 0 when there are none or every grade
         * is 0 or below. With grades 2 and 5 under two keys, the result is 5. Any form other than
         * HARDENING reads the aura map.
         */
        public int getActiveGrade(ArmamentForm formIn) {
            Map<ResourceLocation, Integer> grades = formIn == ArmamentForm.HARDENING ? this.hardeningActiveGrades_ : this.auraProjectionActiveGrades_;
            int highestGrade = 0;
            for (int grade : grades.values()) {
                if (grade > highestGrade) {
                    highestGrade = grade;
                }
            }
            return highestGrade;
        }
        /**
         * A key added with grade 0 is counted by getCount, but it does not make the form active
         * here.
         */
        public boolean isActive(ArmamentForm formIn) {
            return this.getActiveGrade(formIn) > 0;
        }

        /**
         * Starts from BASIC and takes a color only when its priority is strictly higher. With
         * ENHANCED and CONQUEROR active the result is CONQUEROR, and an empty map gives BASIC.
         */
        public ArmamentColor getActiveColor(ArmamentForm formIn) {
            Map<ResourceLocation, ArmamentColor> colors = formIn == ArmamentForm.HARDENING ? this.hardeningColors_ : this.auraProjectionColors_;
            ArmamentColor highestPriorityColor = ArmamentColor.BASIC;
            for (ArmamentColor color : colors.values()) {
                if (color.getPriority() > highestPriorityColor.getPriority()) {
                    highestPriorityColor = color;
                }
            }
            return highestPriorityColor;
        }

        /**
         * Looks at aura entries only and starts from CONDENSED, the lowest priority, so an empty
         * map gives CONDENSED. With SHARPENING and IMPACT active, IMPACT wins at priority 2.
         */
        public AuraProjectionProperty getActiveProperty() {
            AuraProjectionProperty highestPriorityProperty = AuraProjectionProperty.CONDENSED;
            for (AuraProjectionProperty property : this.auraProperties_.values()) {
                if (property.getPriority() > highestPriorityProperty.getPriority()) {
                    highestPriorityProperty = property;
                }
            }
            return highestPriorityProperty;
        }

        /**
         * True when at least one aura key was added with the overstrained flag set; keys added
         * with false do not count.
         */
        public boolean isAuraOverstrainedActive() {
            return this.auraOverstrainedStates_.containsValue(true);
        }

        /**
         * Counts the keys in the form's grade map, including keys whose grade is 0.
         */
        public int getCount(ArmamentForm formIn) {
            return formIn == ArmamentForm.HARDENING ? this.hardeningActiveGrades_.size() : this.auraProjectionActiveGrades_.size();
        }

        /**
         * Each map becomes its own sub-tag holding entry0 to entryN-1 plus a size count, and the
         * six sub-tags sit under fixed names in the returned tag. Entry numbers follow HashMap
         * iteration order, so a key may get a different index from one save to the next. Only the
         * pairing of key and value inside each entry carries meaning.
         */
        public CompoundTag serialize() {
            CompoundTag data = new CompoundTag();
            // One counter serves every map and is reset to 0 before each loop, so every sub-tag
            // starts at entry0.
            int i = 0;

            CompoundTag hardeningGradeData = new CompoundTag();
            for(ResourceLocation key : this.hardeningActiveGrades_.keySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("key", NbtHelper.writeResourceLocation(key));
                entry.m_128405_("grade", this.hardeningActiveGrades_.get(key));
                hardeningGradeData.m_128365_("entry" + i, entry);
                i++;
            }
            // Written after the loop so that size equals the number of entries, for example 3 for
            // three keys. deserialize uses it as the loop bound.
            hardeningGradeData.m_128405_("size", i);

            i = 0;
            CompoundTag auraProjectionGradeData = new CompoundTag();
            for(ResourceLocation key : this.auraProjectionActiveGrades_.keySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("key", NbtHelper.writeResourceLocation(key));
                entry.m_128405_("grade", this.auraProjectionActiveGrades_.get(key));
                auraProjectionGradeData.m_128365_("entry" + i, entry);
                i++;
            }
            auraProjectionGradeData.m_128405_("size", i);

            i = 0;
            CompoundTag hardeningColorData = new CompoundTag();
            for(ResourceLocation key : this.hardeningColors_.keySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("key", NbtHelper.writeResourceLocation(key));
                entry.m_128365_("color", NbtHelper.writeEnum(this.hardeningColors_.get(key)));
                hardeningColorData.m_128365_("entry" + i, entry);
                i++;
            }
            hardeningColorData.m_128405_("size", i);

            i = 0;
            CompoundTag auraProjectionColorData = new CompoundTag();
            for(ResourceLocation key : this.auraProjectionColors_.keySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("key", NbtHelper.writeResourceLocation(key));
                entry.m_128365_("color", NbtHelper.writeEnum(this.auraProjectionColors_.get(key)));
                auraProjectionColorData.m_128365_("entry" + i, entry);
                i++;
            }
            auraProjectionColorData.m_128405_("size", i);

            i = 0;
            CompoundTag auraOverstrainedStateData = new CompoundTag();
            for(ResourceLocation key : this.auraOverstrainedStates_.keySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("key", NbtHelper.writeResourceLocation(key));
                entry.m_128379_("state", this.auraOverstrainedStates_.get(key));
                auraOverstrainedStateData.m_128365_("entry" + i, entry);
                i++;
            }
            auraOverstrainedStateData.m_128405_("size", i);

            i = 0;
            CompoundTag auraPropertyData = new CompoundTag();
            for(ResourceLocation key : this.auraProperties_.keySet()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("key", NbtHelper.writeResourceLocation(key));
                entry.m_128365_("property", NbtHelper.writeEnum(this.auraProperties_.get(key)));
                auraPropertyData.m_128365_("entry" + i, entry);
                i++;
            }
            auraPropertyData.m_128405_("size", i);


            data.m_128365_("hardeningGradeData", hardeningGradeData);
            data.m_128365_("auraProjectionGradeData", auraProjectionGradeData);
            data.m_128365_("hardeningColorData", hardeningColorData);
            data.m_128365_("auraProjectionColorData", auraProjectionColorData);
            data.m_128365_("auraOverstrainedStateData", auraOverstrainedStateData);
            data.m_128365_("auraPropertyData", auraPropertyData);

            return data;
        }

        /**
         * Clears all maps first, so keys missing from the tag do not carry over from the previous
         * state. Each map is then rebuilt from its sub-tag by reading entry0 up to size minus 1.
         */
        public void deserialize(CompoundTag dataIn) {
            this.hardeningActiveGrades_.clear();
            this.hardeningActiveGrades_.clear();
            this.auraProjectionActiveGrades_.clear();
            this.hardeningColors_.clear();
            this.auraProjectionColors_.clear();
            this.auraOverstrainedStates_.clear();
            this.auraProperties_.clear();

            CompoundTag hardeningGradeData = dataIn.m_128469_("hardeningGradeData");
            // The loop runs size times and reads each entryN that serialize wrote, putting the
            // stored key and grade back into the map.
            for(int i = 0; i < hardeningGradeData.m_128451_("size"); i++) {
                CompoundTag entry = hardeningGradeData.m_128469_("entry" + i);
                ResourceLocation key = NbtHelper.readResourceLocation(entry.m_128469_("key"));
                int grade = entry.m_128451_("grade");
                this.hardeningActiveGrades_.put(key, grade);
            }

            CompoundTag auraProjectionGradeData = dataIn.m_128469_("auraProjectionGradeData");
            for(int i = 0; i < auraProjectionGradeData.m_128451_("size"); i++) {
                CompoundTag entry = auraProjectionGradeData.m_128469_("entry" + i);
                ResourceLocation key = NbtHelper.readResourceLocation(entry.m_128469_("key"));
                int grade = entry.m_128451_("grade");
                this.auraProjectionActiveGrades_.put(key, grade);
            }

            CompoundTag hardeningColorData = dataIn.m_128469_("hardeningColorData");
            for(int i = 0; i < hardeningColorData.m_128451_("size"); i++) {
                CompoundTag entry = hardeningColorData.m_128469_("entry" + i);
                ResourceLocation key = NbtHelper.readResourceLocation(entry.m_128469_("key"));
                // The color is read with the NbtHelper counterpart of the writeEnum call in
                // serialize, and the enum class tells it which type to produce.
                ArmamentColor color = NbtHelper.readEnum(entry.m_128469_("color"), ArmamentColor.class);
                this.hardeningColors_.put(key, color);
            }

            CompoundTag auraProjectionColorData = dataIn.m_128469_("auraProjectionColorData");
            for(int i = 0; i < auraProjectionColorData.m_128451_("size"); i++) {
                CompoundTag entry = auraProjectionColorData.m_128469_("entry" + i);
                ResourceLocation key = NbtHelper.readResourceLocation(entry.m_128469_("key"));
                ArmamentColor color = NbtHelper.readEnum(entry.m_128469_("color"), ArmamentColor.class);
                this.auraProjectionColors_.put(key, color);
            }

            // Each map is restored on its own, so a key appears only in the maps whose sub-tags
            // list it.
            CompoundTag auraOverstrainedStateData = dataIn.m_128469_("auraOverstrainedStateData");
            for(int i = 0; i < auraOverstrainedStateData.m_128451_("size"); i++) {
                CompoundTag entry = auraOverstrainedStateData.m_128469_("entry" + i);
                ResourceLocation key = NbtHelper.readResourceLocation(entry.m_128469_("key"));
                boolean state = entry.m_128471_("state");
                this.auraOverstrainedStates_.put(key, state);
            }

            CompoundTag auraPropertyData = dataIn.m_128469_("auraPropertyData");
            for(int i = 0; i < auraPropertyData.m_128451_("size"); i++) {
                CompoundTag entry = auraPropertyData.m_128469_("entry" + i);
                ResourceLocation key = NbtHelper.readResourceLocation(entry.m_128469_("key"));
                AuraProjectionProperty property = NbtHelper.readEnum(entry.m_128469_("property"), AuraProjectionProperty.class);
                this.auraProperties_.put(key, property);
            }
        }
    }

    /**
     * Chooses which maps ArmamentApplicationState queries. Its methods test for HARDENING and
     * treat any other value as aura projection.
     */
    enum ArmamentForm {
        HARDENING,
        AURA_PROJECTION,
    }

    /**
     * Priorities decide which color getActiveColor returns when several applications are active.
     * They match declaration order, 0 to 2.
     */
    enum ArmamentColor {
        BASIC(0),
        ENHANCED(1),
        CONQUEROR(2),
        ;

        private int priority_;
        private final String key;

        ArmamentColor(int priority) {
            this.priority_ = priority;
            // Locale.ENGLISH keeps the lower-casing independent of the default locale, so ENHANCED
            // always becomes enhanced.
            this.key = this.name().toLowerCase(Locale.ENGLISH);
        }

        public int getPriority() {
            return this.priority_;
        }

        public String getKey() {
            return this.key;
        }
    }

    /**
     * Uses the same priority scheme as ArmamentColor and is read by getActiveProperty. Priorities
     * run 0 to 3 in declaration order.
     */
    enum AuraProjectionProperty {
        CONDENSED(0),
        SHARPENING(1),
        IMPACT(2),
        INTERNAL_DESTRUCTION(3),
        ;

        /**
         * Cached array that getByPriority indexes directly.
         */
        private static final AuraProjectionProperty[] values = AuraProjectionProperty.values();

        private int priority_;
        private final String key;
        AuraProjectionProperty(int priority) {
            this.priority_ = priority;
            this.key = this.name().toLowerCase(Locale.ENGLISH);
        }

        public int getPriority() {
            return this.priority_;
        }

        public String getKey() {
            return this.key;
        }

        /**
         * Uses the priority as an array index, which works because each priority equals the
         * constant's position: getByPriority(2) gives IMPACT. A value outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static AuraProjectionProperty getByPriority(int priority) {
            return values[priority];
        }
    }

}
