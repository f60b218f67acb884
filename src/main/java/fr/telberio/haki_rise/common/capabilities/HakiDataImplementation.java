/*
 * Holds one living entity's haki state: mastery experience for each form, grade experience for
 * each haki, innate flags, observation skill-set proficiency ranks, unlocked skills, willpower,
 * dynamic resistance, armament application state and a colour hue. Levels are never stored;
 * getMasteryLevel and getGradeLevel recompute them from experience by solving quadratics. Each
 * mastery change rebuilds the unlocked skills from skill trees, and those trees are built from the
 * shuffled proficiency ranks. The two update methods must be called repeatedly, and only act when
 * m_5776_ is false. They turn flags left by the recover and deplete calls into timestamps, which
 * pace recovery and exhaustion decay. Most mutators raise a dirty flag, and serializeNBT and
 * deserializeNBT round-trip everything except the skill trees, which are rebuilt after loading.
 */
package fr.telberio.haki_rise.common.capabilities;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.registries.MobEffectsRegistry;
import fr.telberio.speedscore.common.helpers.MathHelper;
import fr.telberio.speedscore.common.helpers.NbtHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * The armament getters and mutators call hakiStates_.get directly, so they rely on the constructor
 * having created a state for every application area. setMasteryExperience relies on skillTrees
 * holding the form it is given.
 */
public class HakiDataImplementation implements HakiData {
	/**
	 * Raw mastery experience per form. The mastery level is derived from it on every
	 * getMasteryLevel call, and a missing entry reads as 0 through the getters.
	 */
	private final Map<HakiForm, Integer> masteryExperiences = new EnumMap<>(HakiForm.class);
	/**
	 * Grade experience is counted from grade 1, so a stored 0 means grade 1 for the three named
	 * haki in getGradeLevel.
	 */
	private final Map<Haki, Integer> gradeExperiences = new EnumMap<>(Haki.class);
	/**
	 * Gates progression: setMasteryExperience and setGradeExperience do nothing for a haki whose
	 * flag is false or missing.
	 */
	private final Map<Haki, Boolean> innateHaki = new EnumMap<>(Haki.class);
	/**
	 * The constructor gives each set a distinct rank from 0 to n-1. initializeSkillTrees needs
	 * ranks 0 to 3 each held by exactly one set.
	 */
	private final Map<SkillSet, Integer> observationHakiSkillSetsProficiency = new EnumMap<>(SkillSet.class);
	/**
	 * Derived data that is never serialized. In each list, index i is the node for mastery level
	 * i+1.
	 */
	private final Map<HakiForm, List<SkillNode>> skillTrees = new HashMap<>();
	/**
	 * Rewritten from the trees on every setMasteryExperience call, and also changed directly
	 * through unlockSkill and lockSkill.
	 */
	private final Set<Skill> unlockedSkills = new HashSet<>();
	/**
	 * Only ever set to true inside this class; clearing it is left to whoever calls
	 * setDirtyState(false).
	 */
	private boolean isDirty = false;
	private double willpower = ConfigHelper.DEFAULT_WILLPOWER_AMOUNT.get();
	private double maxWillpower = ConfigHelper.DEFAULT_WILLPOWER_AMOUNT.get();
	/**
	 * The counter value at the end of the last updateWillpowerExhaustionCounter call. A counter
	 * above it means it rose in between.
	 */
	private int willpowerExhaustionCounterDuringPreviousTick = 0;
	private int willpowerExhaustionCounter = 0;
	/**
	 * Updated only when the counter rises, so decay keeps running from the last rise even while
	 * the counter is falling.
	 */
	private long timeAtLastWillpowerExhaustionCounterIncrease = 0;
	private long timeAtLastWillpowerDepletion = 0;
	private long timeAtLastWillpowerRecovery = 0;
	/**
	 * These two flags are set by depleteWillpower and recoverWillpower. The next update call turns
	 * them into the two timestamps above.
	 */
	private boolean willpowerDepletedLastTick = false;
	private boolean willpowerRecoveryLastTick = false;
	/**
	 * Kept between 0 and getMaxDynamicResistance by the setter, and starts empty.
	 */
	private float dynamicResistance = 0.0f;
	private long timeAtLastDynamicResistanceRecovery = 0;
	private boolean dynamicResistanceRecoveryLastTick = false;
	/**
	 * The upper bound passed is the float just above 1.0f, not 1.0f itself.
	 */
	private float hakiHsvColorHue = MathHelper.randomFloat(0.0f, Math.nextAfter(1.0f, Double.POSITIVE_INFINITY));
	/**
	 * One state per application area, filled once in the constructor and never replaced;
	 * deserializeNBT loads into these same objects.
	 */
	private Map<ArmamentHaki.ApplicationArea, ArmamentApplicationState> hakiStates_ = new HashMap<>();
	/**
	 * Keys active in any area. A key used in two areas is counted once.
	 */
	private Set<ResourceLocation> activeArmamentKeys = new HashSet<>();
	private HakiProgression hakiProgression = new HakiProgression();
	/**
	 * Chosen at random in the constructor and afterwards only changed by deserializeNBT.
	 */
	private ArmamentForm mostProficientArmamentForm;
	/**
	 * Raised when a mastery level goes up, and kept until resetRefreshAbilities; it is also saved
	 * and loaded.
	 */
	private boolean shouldRefreshAbilities = false;

	/**
	 * Order matters here. The innate flags are rolled before setGradeLevel, because
	 * setGradeExperience only writes for innate haki. The proficiency ranks are filled before
	 * initializeSkillTrees, which reads them.
	 */
	public HakiDataImplementation() {
		// Picks one of the two armament forms, depending on whether randomInt(0, 1) returns 0.
		this.mostProficientArmamentForm = MathHelper.randomInt(0, 1) == 0 ? ArmamentForm.HARDENING : ArmamentForm.AURA_PROJECTION;
		for (ArmamentHaki.ApplicationArea area : ArmamentHaki.ApplicationArea.getValues()) {
			hakiStates_.put(area, new ArmamentApplicationState());
		}
		// Each config chance is read as a percentage: a roll in 0 to 100 that is at or below it
		// makes that haki innate. With a chance of 30, a roll of 29.5 makes it innate and 31.2
		// does not.
		this.innateHaki.put(Haki.ARMAMENT_HAKI, MathHelper.randomFloat(0.0f, 100.0f) <= ConfigHelper.CHANCE_TO_HAVE_INNATE_ARMAMENT_HAKI);
		this.innateHaki.put(Haki.OBSERVATION_HAKI, MathHelper.randomFloat(0.0f, 100.0f) <= ConfigHelper.CHANCE_TO_HAVE_INNATE_OBSERVATION_HAKI);
		this.innateHaki.put(Haki.CONQUEROR_HAKI, MathHelper.randomFloat(0.0f, 100.0f) <= ConfigHelper.CHANCE_TO_HAVE_INNATE_SUPREME_KING_HAKI);
		// Grade 1 maps to 0 experience, since getGradeExperienceBetweenLevels(h, 1, 1) is D*1
		// minus D*1. For a non-innate haki this call stores nothing, and the getter still reads 0.
		this.setGradeLevel(Haki.ARMAMENT_HAKI, 1);
		this.setGradeLevel(Haki.OBSERVATION_HAKI, 1);
		this.setGradeLevel(Haki.CONQUEROR_HAKI, 1);

		// Shuffling a fresh copy leaves the order of SkillSet.OBSERVATION_HAKI_SKILL_SETS
		// untouched.
		List<SkillSet> observationHakiSkillSets = new ArrayList<>(SkillSet.OBSERVATION_HAKI_SKILL_SETS);
		Collections.shuffle(observationHakiSkillSets);

		// A set's rank is its position after the shuffle, so the ranks are distinct and run from 0
		// to size minus 1.
		for (int i = 0; i < observationHakiSkillSets.size(); i++) {
			observationHakiSkillSetsProficiency.put(observationHakiSkillSets.get(i), i);
		}

		// This has to run last, because the observation tree looks up skill sets by the ranks
		// assigned just above.
		initializeSkillTrees();
	}

	/**
	 * Replaces all four trees, and is called from the constructor and again at the end of
	 * deserializeNBT. It inverts the rank map, so Collectors.toMap throws IllegalStateException if
	 * two sets share a rank. reverseMap.get returns null, and the next getSkill call fails, if any
	 * of ranks 0 to 3 is missing.
	 */
	private void initializeSkillTrees() {
		// Proficiency value to skill set
		Map<Integer, SkillSet> reverseMap = observationHakiSkillSetsProficiency
				.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));

		// Twelve nodes in all. Rank 0 gets its skills 0, 1 and 2 at mastery 1, 3 and 6; rank 1 at
		// 2, 5 and 8; rank 2 at 4, 9 and 11; and rank 3 at 7, 10 and 12. Lower-ranked sets
		// therefore open sooner, and each set must provide getSkill(0) to getSkill(2).
		skillTrees.put(HakiForm.OBSERVATION_HAKI, Arrays.asList(
				// Mastery 1
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 1),
						Items.f_42415_.m_7968_(),
						// Unlocks the looked targeting mode
						// Unlocks the first skill of the skill set with proficiency 0
						List.of(
								Skill.OBS_LOOKED_TARGETING_MODE,
								reverseMap.get(0).getSkill(0)
						)
				),
				// Mastery 2
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 2),
						Items.f_42630_.m_7968_(),
						// Unlocks the first skill of the skill set with proficiency 1
						List.of(reverseMap.get(1).getSkill(0))
				),
				// Mastery 3
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 3),
						Items.f_42201_.m_7968_(),
						// Unlocks the visual field targeting mode
						// Unlocks the second skill of the skill set with proficiency 0
						List.of(
								Skill.OBS_VISUAL_FIELD_TARGETING_MODE,
								reverseMap.get(0).getSkill(1)
						)
				),
				// Mastery 4
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 4),
						Items.f_42516_.m_7968_(),
						// Unlocks the first skill of the skill set with proficiency 2
						List.of(reverseMap.get(2).getSkill(0))
				),
				// Mastery 5
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 5),
						Items.f_42587_.m_7968_(),
						// Unlocks the second skill of the skill set with proficiency 1
						List.of(reverseMap.get(1).getSkill(1))
				),
				// Mastery 6
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 6),
						Items.f_42450_.m_7968_(),
						// Unlocks the third skill of the skill set with proficiency 0
						List.of(reverseMap.get(0).getSkill(2))
				),
				// Mastery 7
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 7),
						Items.f_42197_.m_7968_(),
						// Unlocks the first skill of the skill set with proficiency 3
						List.of(reverseMap.get(3).getSkill(0))
				),
				// Mastery 8
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 8),
						Items.f_42227_.m_7968_(),
						// Unlocks the third skill of the skill set with proficiency 1
						List.of(reverseMap.get(1).getSkill(2))
				),
				// Mastery 9
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 9),
						Items.f_271386_.m_7968_(),
						// Unlocks the second skill of the skill set with proficiency 2
						List.of(reverseMap.get(2).getSkill(1))
				),
				// Mastery 10
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 10),
						Items.f_220202_.m_7968_(),
						// Unlocks the second skill of the skill set with proficiency 3
						List.of(reverseMap.get(3).getSkill(1))
				),
				// Mastery 11
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 11),
						Items.f_42475_.m_7968_(),
						// Unlocks the third skill of the skill set with proficiency 2
						List.of(reverseMap.get(2).getSkill(2))
				),
				// Mastery 12
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 12),
						Items.f_42583_.m_7968_(),
						// Unlocks the third skill of the skill set with proficiency 3
						List.of(reverseMap.get(3).getSkill(2))
				)
		));

		// Ten nodes. A skill listed here stays unlocked exactly while hardening mastery is at or
		// above its node's level, because setMasteryExperience re-derives the whole list after
		// each change.
		skillTrees.put(HakiForm.ARMAMENT_HAKI_HARDENING, Arrays.asList(
				// Mastery 1
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 1),
						Items.f_42415_.m_7968_(),
						List.of(
								Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI,
								Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION,
								Skill.HARM_LEFT_ARM_HARDENING_APPLICATION,
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_1
						)
				),
				// Mastery 2
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 2),
						Items.f_42630_.m_7968_(),
						List.of(
								Skill.HARM_RIGHT_ITEM_HARDENING_APPLICATION,
								Skill.HARM_LEFT_ITEM_HARDENING_APPLICATION,
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_2
						)
				),
				// Mastery 3
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 3),
						Items.f_42201_.m_7968_(),
						List.of(
								Skill.HARM_LEGS_HARDENING_APPLICATION,
								Skill.HARM_TORSO_AND_HEAD_HARDENING_APPLICATION,
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_3
						)
				),
				// Mastery 4
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 4),
						Items.f_42516_.m_7968_(),
						List.of(
								Skill.HARM_HELMET_HARDENING_APPLICATION,
								Skill.HARM_CHESTPLATE_HARDENING_APPLICATION,
								Skill.HARM_LEGGINGS_HARDENING_APPLICATION,
								Skill.HARM_SHOES_HARDENING_APPLICATION
						)
				),
				// Mastery 5
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 5),
						Items.f_42587_.m_7968_(),
						List.of(
								Skill.HARM_HALF_WILLPOWER_CONSUMPTION
						)
				),
				// Mastery 6
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 6),
						Items.f_42450_.m_7968_(),
						List.of(
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_4
						)
				),
				// Mastery 7
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 7),
						Items.f_42197_.m_7968_(),
						List.of(
								Skill.HARM_ENHANCED_HARDENING,
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_2
						)
				),
				// Mastery 8
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 8),
						Items.f_42227_.m_7968_(),
						List.of(
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_5
						)
				),
				// Mastery 9
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 9),
						Items.f_271386_.m_7968_(),
						List.of(
								Skill.HARM_INCREASE_HARDENING_APPLICATION_LIMIT_BY_1_6
						)
				),
				// Mastery 10
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 10),
						Items.f_220202_.m_7968_(),
						List.of(
								Skill.HARM_HARDENING_APPLICATION_LIMIT_LIFTED
						)
				)
		));
		// Ten nodes that follow the hardening tree, with aura property skills added at mastery 1,
		// 2, 4 and 7.
		skillTrees.put(HakiForm.ARMAMENT_HAKI_AURA, Arrays.asList(
				// Mastery 1
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 1),
						Items.f_42415_.m_7968_(),
						List.of(
								Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI,
								Skill.AARM_CONDENSED_AURA_PROPERTY,
								Skill.AARM_RIGHT_ARM_AURA_APPLICATION,
								Skill.AARM_LEFT_ARM_AURA_APPLICATION,
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_1
						)
				),
				// Mastery 2
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 2),
						Items.f_42630_.m_7968_(),
						List.of(
								Skill.AARM_SHARPENING_AURA_PROPERTY,
								Skill.AARM_RIGHT_ITEM_AURA_APPLICATION,
								Skill.AARM_LEFT_ITEM_AURA_APPLICATION,
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_2
						)
				),
				// Mastery 3
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 3),
						Items.f_42201_.m_7968_(),
						List.of(
								Skill.AARM_LEGS_AURA_APPLICATION,
								Skill.AARM_TORSO_AND_HEAD_AURA_APPLICATION,
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_3
						)
				),
				// Mastery 4
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 4),
						Items.f_42516_.m_7968_(),
						List.of(
								Skill.AARM_IMPACT_AURA_PROPERTY,
								Skill.AARM_HELMET_AURA_APPLICATION,
								Skill.AARM_CHESTPLATE_AURA_APPLICATION,
								Skill.AARM_LEGGINGS_AURA_APPLICATION,
								Skill.AARM_SHOES_AURA_APPLICATION
						)
				),
				// Mastery 5
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 5),
						Items.f_42587_.m_7968_(),
						List.of(
								Skill.AARM_AURA_OVERSTRAINING_OPTION
						)
				),
				// Mastery 6
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 6),
						Items.f_42450_.m_7968_(),
						List.of(
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_4
						)
				),
				// Mastery 7
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 7),
						Items.f_42197_.m_7968_(),
						List.of(
								Skill.AARM_INTERNAL_DESTRUCTION_AURA_PROPERTY,
								Skill.AARM_ENHANCED_AURA_PROJECTION,
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_2
						)
				),
				// Mastery 8
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 8),
						Items.f_42227_.m_7968_(),
						List.of(
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_5
						)
				),
				// Mastery 9
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 9),
						Items.f_271386_.m_7968_(),
						List.of(
								Skill.AARM_INCREASE_AURA_APPLICATION_LIMIT_BY_1_6
						)
				),
				// Mastery 10
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 10),
						Items.f_220202_.m_7968_(),
						List.of(
								Skill.AARM_AURA_APPLICATION_LIMIT_LIFTED
						)
				)
		));
		// Ten nodes with empty skill lists. A conqueror mastery gain unlocks nothing here, but it
		// still raises shouldRefreshAbilities.
		skillTrees.put(HakiForm.CONQUEROR_HAKI, Arrays.asList(
				// Mastery 1
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 1),
						Items.f_42415_.m_7968_(),
						List.of()
				),
				// Mastery 2
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 2),
						Items.f_42630_.m_7968_(),
						List.of()
				),
				// Mastery 3
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 3),
						Items.f_42201_.m_7968_(),
						List.of()
				),
				// Mastery 4
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 4),
						Items.f_42516_.m_7968_(),
						List.of()
				),
				// Mastery 5
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 5),
						Items.f_42587_.m_7968_(),
						List.of()
				),
				// Mastery 6
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 6),
						Items.f_42450_.m_7968_(),
						List.of()
				),
				// Mastery 7
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 7),
						Items.f_42197_.m_7968_(),
						List.of()
				),
				// Mastery 8
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 8),
						Items.f_42227_.m_7968_(),
						List.of()
				),
				// Mastery 9
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 9),
						Items.f_271386_.m_7968_(),
						List.of()
				),
				// Mastery 10
				new SkillNode(
						Component.m_237110_("haki_rise.skill_tree.generic.mastery_level", 10),
						Items.f_220202_.m_7968_(),
						List.of()
				)
		));
	}

	/**
	 * Becomes true only in setMasteryExperience when the derived level rises; a drop in level
	 * leaves it unchanged.
	 */
	@Override
	public boolean shouldRefreshAbilities() {
		return shouldRefreshAbilities;
	}

	@Override
	public void resetRefreshAbilities() {
		shouldRefreshAbilities = false;
	}

	@Override
	public ArmamentForm getMostProficientArmamentForm() {
		return mostProficientArmamentForm;
	}

	/**
	 * Hands out the live progression object, so changes made through it end up in serializeNBT.
	 */
	@Override
	public HakiProgression getProgression() {
		return hakiProgression;
	}

	/**
	 * Counts distinct keys across all areas, not area and key pairs.
	 */
	@Override
	public int getActiveArmamentKeyCount() {
		return activeArmamentKeys.size();
	}

	/**
	 * The area must be one that the constructor registered; for any other, get returns null and
	 * the call fails.
	 */
	@Override
	public boolean isActiveArmament(ArmamentHaki.ApplicationArea applicationAreaIn, ArmamentForm formIn) {
		return hakiStates_.get(applicationAreaIn).isActive(formIn);
	}

	@Override
	public int getActiveArmamentGrade(ArmamentHaki.ApplicationArea applicationAreaIn, ArmamentForm formIn) {
		return hakiStates_.get(applicationAreaIn).getActiveGrade(formIn);
	}

	@Override
	public ArmamentColor getActiveArmamentColor(ArmamentHaki.ApplicationArea applicationAreaIn, ArmamentForm formIn) {
		return hakiStates_.get(applicationAreaIn).getActiveColor(formIn);
	}

	@Override
	public AuraProjectionProperty getActiveAuraProperty(ArmamentHaki.ApplicationArea applicationAreaIn) {
		return hakiStates_.get(applicationAreaIn).getActiveProperty();
	}

	@Override
	public boolean isAuraOverstrainedActive(ArmamentHaki.ApplicationArea applicationAreaIn) {
		return hakiStates_.get(applicationAreaIn).isAuraOverstrainedActive();
	}

	/**
	 * Records the key in the area's state and in the shared key set, then marks the data dirty.
	 */
	@Override
	public void addActiveHardeningArmamentHaki(ArmamentHaki.ApplicationArea applicationAreaIn, ResourceLocation keyIn, ArmamentColor colorIn, int gradeIn) {
		hakiStates_.get(applicationAreaIn).addHardeningHaki(keyIn, colorIn, gradeIn);
		activeArmamentKeys.add(keyIn);
		setDirtyState(true);
	}

	@Override
	public void addActiveAuraProjectionArmamentHaki(ArmamentHaki.ApplicationArea applicationAreaIn, ResourceLocation keyIn, ArmamentColor colorIn, int gradeIn, AuraProjectionProperty propertyIn, boolean auraOverstrainedIn) {
		hakiStates_.get(applicationAreaIn).addAuraProjectionHaki(keyIn, colorIn, gradeIn, propertyIn, auraOverstrainedIn);
		activeArmamentKeys.add(keyIn);
		setDirtyState(true);
	}

	/**
	 * Drops the key from the shared set even if another area still holds it, so
	 * getActiveArmamentKeyCount then no longer counts it.
	 */
	@Override
	public void removeActiveArmamentHaki(ArmamentHaki.ApplicationArea applicationAreaIn, ResourceLocation keyIn) {
		hakiStates_.get(applicationAreaIn).removeHaki(keyIn);
		activeArmamentKeys.remove(keyIn);
		setDirtyState(true);
	}

	/**
	 * Unlike most setters here, this one does not mark the data dirty.
	 */
	@Override
	public void setHakiHsvColorHue(float hueIn) {
		this.hakiHsvColorHue = hueIn;
	}

	@Override
	public float getHakiHsvColorHue() {
		return this.hakiHsvColorHue;
	}

	@Override
	public float getDynamicResistance() {
		return dynamicResistance;
	}

	/**
	 * The ceiling grows with the armament grade. With 5 per grade, grade 2 gives 10. A non-innate
	 * armament haki with 0 experience still reads as grade 1.
	 */
	@Override
	public float getMaxDynamicResistance() {
		return getGradeLevel(Haki.ARMAMENT_HAKI) * ConfigHelper.DYNAMIC_RESISTANCE_AMOUNT_PER_GRADE;
	}

	/**
	 * The flag is set even when clamping absorbs the whole amount. That starts a new 20-unit wait
	 * on the next update.
	 */
	@Override
	public void recoverDynamicResistance(float amountIn) {
		setDynamicResistance(getDynamicResistance() + amountIn);
		dynamicResistanceRecoveryLastTick = true;
	}

	@Override
	public void depleteDynamicResistance(float amountIn) {
		// Sets no flag, so a depletion does not postpone the next recovery.
		setDynamicResistance(getDynamicResistance() - amountIn);
	}

	@Override
	public void setDynamicResistance(float newValueIn) {
		// The ceiling is read only at the moment of this call. If the grade falls later, the
		// stored value may stay above the new maximum until the next set.
		this.dynamicResistance = MathHelper.clamp(newValueIn, 0.0f, getMaxDynamicResistance());
	}

	@Override
	public void updateDynamicResistance(LivingEntity userIn) {
		Level level = userIn.m_9236_();

		if (!level.m_5776_()) {
			// Turns a recovery flag from any source into a timestamp. It also marks the data
			// dirty, which recoverDynamicResistance itself does not do.
			if (dynamicResistanceRecoveryLastTick) {
				dynamicResistanceRecoveryLastTick = false;
				timeAtLastDynamicResistanceRecovery = level.m_46467_();
				setDirtyState(true);
			}

			if (level.m_46467_() - timeAtLastDynamicResistanceRecovery >= 20) {
				// The grade is read through the entity's capability rather than from this object.
				// If the entity has none, nothing is recovered.
				HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

				if (hakiData != null) {
					int armamentGrade = hakiData.getGradeLevel(Haki.ARMAMENT_HAKI);
					recoverDynamicResistance(ConfigHelper.DYNAMIC_RESISTANCE_RECOVERY_PER_SECOND_PER_GRADE * armamentGrade);
				}
			}
		}
	}

	@Override
	public double getWillpower() {
		return willpower;
	}

	@Override
	public double getMaxWillpower() {
		return maxWillpower;
	}

	@Override
	public void setWillpower(double newValueIn) {
		// The floor 0.0f is widened to double. The ceiling is the max read at call time.
		this.willpower = MathHelper.clamp(newValueIn, 0.0f, getMaxWillpower());
	}

	@Override
	public void recoverWillpower(double amountIn) {
		setWillpower(getWillpower() + amountIn);
		this.willpowerRecoveryLastTick = true;
	}

	@Override
	public void depleteWillpower(double amountIn) {
		// A depletion that brings willpower to zero counts as one exhaustion.
		if (getWillpower() > 0 && getWillpower() - amountIn <= 0) {
			// Only the crossing counts. From 5, a depletion of 5 or more adds one; a later
			// depletion while at 0 fails the first test and adds nothing.
			increaseWillpowerExhaustionCounter(1);
		}
		setWillpower(getWillpower() - amountIn);
		// The next updateWillpowerExhaustionCounter call turns this flag into
		// timeAtLastWillpowerDepletion, which postpones recovery.
		this.willpowerDepletedLastTick = true;
	}

	@Override
	public void setMaxWillpower(double newValueIn) {
		// The current willpower is not re-clamped here, so after lowering the max it can stay
		// above it until setWillpower runs again.
		this.maxWillpower = MathHelper.clamp(newValueIn, 0.0f, ConfigHelper.MAX_WILLPOWER_AMOUNT.get());
	}

	@Override
	public void increaseMaxWillpower(double amountIn) {
		setMaxWillpower(getMaxWillpower() + amountIn);
	}

	@Override
	public void decreaseMaxWillpower(double amountIn) {
		setMaxWillpower(getMaxWillpower() - amountIn);
	}

	@Override
	public int getWillpowerExhaustionCounter() {
		return willpowerExhaustionCounter;
	}

	@Override
	public void setWillpowerExhaustionCounter(int newValueIn) {
		// Floors the counter at 0, so decreaseWillpowerExhaustionCounter cannot take it negative.
		this.willpowerExhaustionCounter = Math.max(newValueIn, 0);
	}

	@Override
	public void increaseWillpowerExhaustionCounter(int amountIn) {
		setWillpowerExhaustionCounter(getWillpowerExhaustionCounter() + amountIn);
	}

	@Override
	public void decreaseWillpowerExhaustionCounter(int amountIn) {
		setWillpowerExhaustionCounter(getWillpowerExhaustionCounter() - amountIn);
	}

	@Override
	public void updateWillpowerExhaustionCounter(LivingEntity userIn) {
		Level level = userIn.m_9236_();

		if (!level.m_5776_()) {
			if (willpowerDepletedLastTick) {
				willpowerDepletedLastTick = false;
				timeAtLastWillpowerDepletion = level.m_46467_();
				setDirtyState(true);
			}

			if (willpowerRecoveryLastTick) {
				willpowerRecoveryLastTick = false;
				timeAtLastWillpowerRecovery = level.m_46467_();
				setDirtyState(true);
			}

			// Recovery needs two waits to pass: the configured quiet time since the last
			// depletion, and 20 since the last recovery. As with dynamic resistance, back-to-back
			// recoveries come 21 apart because the stamp lands one call late.
			if (level.m_46467_() - timeAtLastWillpowerDepletion >= ConfigHelper.NEEDED_TIME_IN_TICKS_WITHOUT_CONSUMPTION_TO_START_RECOVERING_WILLPOWER.get() &&
					level.m_46467_() - timeAtLastWillpowerRecovery >= 20) {
				recoverWillpower(ConfigHelper.WILLPOWER_RECOVERY_PER_SECOND.get());
			}

			if (willpowerExhaustionCounter > 0) {

				// A rise of any size refreshes the decay timer.
				if (willpowerExhaustionCounter > willpowerExhaustionCounterDuringPreviousTick) {
					timeAtLastWillpowerExhaustionCounterIncrease = level.m_46467_();

					// Overstrained is applied only when the counter rises to or past the
					// configured threshold and the effect is not already present, so it is not
					// extended while active; a threshold of 0 never applies it. Duration is drawn
					// from the configured tick range, with amplifier 0, not ambient, no particles
					// and the icon shown.
					if (ConfigHelper.WILLPOWER_EXHAUSTION_COUNTER_BEFORE_BECOMING_OVERSTRAINED.get() > 0 &&
							willpowerExhaustionCounter >= ConfigHelper.WILLPOWER_EXHAUSTION_COUNTER_BEFORE_BECOMING_OVERSTRAINED.get() &&
							!userIn.m_21023_(MobEffectsRegistry.OVERSTRAINED.get())) {
						int duration = MathHelper.randomInt(ConfigHelper.OVERSTRAINED_ON_WILLPOWER_EXHAUSTION_RANGE_IN_TICKS.get().getMinimum(),
								ConfigHelper.OVERSTRAINED_ON_WILLPOWER_EXHAUSTION_RANGE_IN_TICKS.get().getMaximum());
						userIn.m_7292_(new MobEffectInstance(MobEffectsRegistry.OVERSTRAINED.get(), duration, 0, false, false, true));
					}
				}

				// The timer is not reset when the counter falls, so the counter drains by one per
				// call once it runs out. With a timer of 100 and a counter of 3 raised at T, it
				// reads 2 at T+100, 1 at T+101 and 0 at T+102.
				if (level.m_46467_() - timeAtLastWillpowerExhaustionCounterIncrease >= ConfigHelper.WILLPOWER_EXHAUSTION_COUNTER_REDUCTION_TIMER_IN_TICKS.get()) {
					// This decrements the field directly, bypassing the setter and the dirty flag.
					willpowerExhaustionCounter--;
				}
			}

			// Recorded even when the counter is 0, so a rise from 0 is detected on the next call.
			willpowerExhaustionCounterDuringPreviousTick = willpowerExhaustionCounter;
		}
	}

	@Override
	public List<SkillNode> getSkillTree(HakiForm hakiFormIn) {
		if (skillTrees.containsKey(hakiFormIn)) {
			return skillTrees.get(hakiFormIn);
		} else {
			return List.of();
		}
	}

	@Override
	public boolean hasUnlockedAnyHaki() {
		for (HakiForm hakiForm : HakiForm.getValues()) {
			if (getMasteryLevel(hakiForm) >= 1) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean hasUnlockedHaki(HakiData.HakiForm hakiFormIn) {
		// Needs both the innate flag of the form's haki and a mastery level of at least 1, which
		// is 500 experience under the 250-coefficient formula.
		return isInnate(hakiFormIn.getAssociatedHaki()) && getMasteryLevel(hakiFormIn) >= 1;
	}

	@Override
	public boolean isInnate(HakiData.Haki hakiIn) {
		if (innateHaki.containsKey(hakiIn)) {
			return innateHaki.get(hakiIn);
		} else {
			return false;
		}
	}

	@Override
	public void lockInnateHaki(HakiData.Haki hakiIn) {
		innateHaki.put(hakiIn, false);
		setDirtyState(true);
	}

	@Override
	public void unlockInnateHaki(HakiData.Haki hakiIn) {
		innateHaki.put(hakiIn, true);

		if (getGradeLevel(hakiIn) == 0) {
			setGradeLevel(hakiIn, 1);
		}

		setDirtyState(true);
	}


	@Override
	public void addMasteryExperience(HakiData.HakiForm hakiFormIn, int amountIn) {
		int currentValue = masteryExperiences.containsKey(hakiFormIn) ? masteryExperiences.get(hakiFormIn) : 0;
		setMasteryExperience(hakiFormIn, currentValue + amountIn);
	}

	@Override
	public void setMasteryExperience(HakiData.HakiForm hakiFormIn, int valueIn) {
		if (isInnate(hakiFormIn.getAssociatedHaki())) {
			int preUpdateMasteryLevel = getMasteryLevel(hakiFormIn);
			// The cap is the total experience for the form's max mastery level, and negative input
			// is stored as 0.
			masteryExperiences.put(hakiFormIn, MathHelper.clamp(valueIn, 0, getMasteryExperienceBetweenLevels(hakiFormIn, 0, hakiFormIn.getMaxMasteryLevel())));
			setDirtyState(true);

			int currentMasteryLevel = getMasteryLevel(hakiFormIn);
			List<SkillNode> skillNodes = skillTrees.get(hakiFormIn);

			// Nodes below the level are unlocked and the rest are locked. At level 3, nodes 0 to 2
			// unlock and nodes 3 and up lock, even if a skill in them was unlocked some other way.
			for (int i = 0; i < skillNodes.size(); i++) {
				for (Skill skill : skillNodes.get(i).getAssociatedSkills()) {
					if (i < currentMasteryLevel) {
						this.unlockSkill(skill);
					} else {
						this.lockSkill(skill);
					}
				}
			}


			if (currentMasteryLevel > preUpdateMasteryLevel) {
				this.shouldRefreshAbilities = true;
			}
		}
	}

	@Override
	public int getMasteryExperience(HakiData.HakiForm hakiFormIn) {
		return masteryExperiences.containsKey(hakiFormIn) ? masteryExperiences.get(hakiFormIn) : 0;
	}

	@Override
	public void setMasteryLevel(HakiData.HakiForm hakiFormIn, int valueIn) {
		int newExperienceAmount = getMasteryExperienceBetweenLevels(hakiFormIn, 0, valueIn);
		setMasteryExperience(hakiFormIn, newExperienceAmount);
	}

	@Override
	public int getMasteryLevel(HakiData.HakiForm hakiFormIn) {
		switch (hakiFormIn) {
			case ARMAMENT_HAKI_HARDENING: {
				// Mastery Experience = (250*M^2) + (250*M)
				// Finding the mastery level by reversing the formula to find its roots gives
				// 250*M^2 + 250*M - Mastery Experience = 0
				double a = 250;
				double b = 250;
				double c = -(getMasteryExperience(hakiFormIn) + 1);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded up minus one, clamped at 0
				return (int) Math.max(0, Math.ceil(Math.max(x1, x2)) - 1);
			}
			case ARMAMENT_HAKI_AURA: {
				// Mastery Experience = (250*M^2) + (250*M)
				// Finding the mastery level by reversing the formula to find its roots gives
				// 250*M^2 + 250*M - Mastery Experience = 0
				double a = 250;
				double b = 250;
				double c = -(getMasteryExperience(hakiFormIn) + 1);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded up minus one, clamped at 0
				return (int) Math.max(0, Math.ceil(Math.max(x1, x2)) - 1);
			}
			case OBSERVATION_HAKI: {
				// Mastery Experience = (250*M^2) + (250*M)
				// Finding the mastery level by reversing the formula to find its roots gives
				// 250*M^2 + 250*M - Mastery Experience = 0
				double a = 250;
				double b = 250;
				double c = -(getMasteryExperience(hakiFormIn) + 1);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded up minus one, clamped at 0
				return (int) Math.max(0, Math.ceil(Math.max(x1, x2)) - 1);
			}
			case CONQUEROR_HAKI: {
				// Mastery Experience = (250*M^2) + (250*M)
				// Finding the mastery level by reversing the formula to find its roots gives
				// 250*M^2 + 250*M - Mastery Experience = 0
				double a = 250;
				double b = 250;
				double c = -(getMasteryExperience(hakiFormIn) + 1);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded up minus one, clamped at 0
				return (int) Math.max(0, Math.ceil(Math.max(x1, x2)) - 1);
			}
			default: {
				// Mastery Experience = (250*M^2) + (250*M)
				// Finding the mastery level by reversing the formula to find its roots gives
				// 250*M^2 + 250*M - Mastery Experience = 0
				double a = 250;
				double b = 250;
				double c = -(getMasteryExperience(hakiFormIn) + 1);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded up minus one, clamped at 0
				return (int) Math.max(0, Math.ceil(Math.max(x1, x2)) - 1);
			}
		}
	}

	@Override
	public int getMasteryExperienceBetweenLevels(HakiData.HakiForm hakiFormIn, int firstLevelIn, int secondLevelIn) {
		// Mastery Experience = 500*M + 500*(1/2(M(M+1)) - M)
		switch (hakiFormIn) {
			case ARMAMENT_HAKI_HARDENING:
				return (ConfigHelper.ARMAMENT_HAKI_HARDENING_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.ARMAMENT_HAKI_HARDENING_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.ARMAMENT_HAKI_HARDENING_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.ARMAMENT_HAKI_HARDENING_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			case ARMAMENT_HAKI_AURA:
				return (ConfigHelper.ARMAMENT_HAKI_AURA_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.ARMAMENT_HAKI_AURA_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.ARMAMENT_HAKI_AURA_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.ARMAMENT_HAKI_AURA_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			case OBSERVATION_HAKI:
				return (ConfigHelper.OBSERVATION_HAKI_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.OBSERVATION_HAKI_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.OBSERVATION_HAKI_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.OBSERVATION_HAKI_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			case CONQUEROR_HAKI:
				return (ConfigHelper.CONQUEROR_HAKI_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.CONQUEROR_HAKI_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.CONQUEROR_HAKI_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.CONQUEROR_HAKI_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			default:
				return (ConfigHelper.DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
		}
	}

	@Override
	public void addGradeExperience(HakiData.Haki hakiIn, int amountIn) {
		int currentValue = gradeExperiences.containsKey(hakiIn) ? gradeExperiences.get(hakiIn) : 0;
		setGradeExperience(hakiIn, currentValue + amountIn);
	}

	@Override
	public void setGradeExperience(HakiData.Haki hakiIn, int valueIn) {
		if (isInnate(hakiIn)) {
			int maxLevel;

			switch (hakiIn) {
				case ARMAMENT_HAKI -> maxLevel = ConfigHelper.MAX_ARMAMENT_HAKI_GRADE;
				case OBSERVATION_HAKI -> maxLevel = ConfigHelper.MAX_OBSERVATION_HAKI_GRADE;
				case CONQUEROR_HAKI -> maxLevel = ConfigHelper.MAX_CONQUEROR_HAKI_GRADE;
				default -> maxLevel = 0;
			}

			// With D = 500 and A = 1000 and a max grade of 3, the cap is (1500 + 3000) - 500 =
			// 4000, which getGradeLevel reads as grade 3.
			gradeExperiences.put(hakiIn, MathHelper.clamp(valueIn, 0, getGradeExperienceBetweenLevels(hakiIn, 1, maxLevel)));
			setDirtyState(true);
		}
	}

	@Override
	public int getGradeExperience(HakiData.Haki hakiIn) {
		return gradeExperiences.containsKey(hakiIn) ? gradeExperiences.get(hakiIn) : 0;
	}

	@Override
	public void setGradeLevel(HakiData.Haki hakiIn, int valueIn) {
		int newExperienceAmount = getGradeExperienceBetweenLevels(hakiIn, 1, valueIn);
		setGradeExperience(hakiIn, newExperienceAmount);
	}

	@Override
	public int getGradeLevel(HakiData.Haki hakiIn) {
		switch (hakiIn) {
			case ARMAMENT_HAKI: {
				// Grade Experience = (500*M^2) - 500, counted from grade 1
				// Finding the grade level by reversing the formula to find its roots gives
				// M^2 - 1 - 2*(Grade Experience / 1000) = 0
				double a = 1;
				double b = 0;
				// Solves M = sqrt(1 + experience / 500), the inverse of
				// getGradeExperienceBetweenLevels(h, 1, M) = 500*M^2 - 500. The root is rounded down,
				// so 0 to 1499 give grade 1, 1500 to 3999 give grade 2, and 4000 gives grade 3.
				// Experience is never below 0, so these three haki report at least grade 1.
				double c = -1 - 2 * (getGradeExperience(hakiIn) / 1000.0);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded down, clamped at 0
				return (int) Math.max(0, Math.floor(Math.max(x1, x2)));
			}
			case OBSERVATION_HAKI: {
				// Grade Experience = (500*M^2) - 500, counted from grade 1
				// Finding the grade level by reversing the formula to find its roots gives
				// M^2 - 1 - 2*(Grade Experience / 1000) = 0
				double a = 1;
				double b = 0;
				double c = -1 - 2 * (getGradeExperience(hakiIn) / 1000.0);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded down, clamped at 0
				return (int) Math.max(0, Math.floor(Math.max(x1, x2)));
			}
			case CONQUEROR_HAKI: {
				// Grade Experience = (500*M^2) - 500, counted from grade 1
				// Finding the grade level by reversing the formula to find its roots gives
				// M^2 - 1 - 2*(Grade Experience / 1000) = 0
				double a = 1;
				double b = 0;
				double c = -1 - 2 * (getGradeExperience(hakiIn) / 1000.0);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded down, clamped at 0
				return (int) Math.max(0, Math.floor(Math.max(x1, x2)));
			}
			default: {
				// Solves 250*M^2 - (Grade Experience + 1) = 0
				double a = 250;
				double b = 0;
				double c = -(getGradeExperience(hakiIn) + 1);
				double delta = ((b * b) - (4 * a * c));
				double x1 = (-b + Math.sqrt(delta)) / (2 * a);
				double x2 = (-b - Math.sqrt(delta)) / (2 * a);

				// Largest root, rounded up minus one, clamped at 0
				return (int) Math.max(0, Math.ceil(Math.max(x1, x2)) - 1);
			}
		}
	}

	@Override
	public int getGradeExperienceBetweenLevels(HakiData.Haki hakiTypeIn, int firstLevelIn, int secondLevelIn) {
		// Grade Experience = 500*M + 1000*(M(M+1)/2 - M)
		// Or
		// Grade Experience = 500*M^2
		switch (hakiTypeIn) {
			case ARMAMENT_HAKI:
				return (ConfigHelper.ARMAMENT_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.ARMAMENT_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.ARMAMENT_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.ARMAMENT_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			case OBSERVATION_HAKI:
				return (ConfigHelper.OBSERVATION_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.OBSERVATION_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.OBSERVATION_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.OBSERVATION_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			case CONQUEROR_HAKI:
				return (ConfigHelper.CONQUEROR_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.CONQUEROR_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.CONQUEROR_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.CONQUEROR_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
			default:
				return (ConfigHelper.DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * secondLevelIn +
						(ConfigHelper.ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((secondLevelIn *
								(secondLevelIn + 1) / 2)
								- secondLevelIn))) -
						Math.max(0, (ConfigHelper.DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL * firstLevelIn +
								(ConfigHelper.ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL * ((firstLevelIn *
										(firstLevelIn + 1) / 2)
										- firstLevelIn))));
		}
	}

	@Override
	public int getProficiency(SkillSet skillSetIn) {
		if (observationHakiSkillSetsProficiency.containsKey(skillSetIn)) {
			return observationHakiSkillSetsProficiency.get(skillSetIn);
		} else {
			return 0;
		}
	}

	@Override
	public boolean isSkillUnlocked(Skill skillIn) {
		return unlockedSkills.contains(skillIn);
	}

	@Override
	public void unlockSkill(Skill skillIn) {
		unlockedSkills.add(skillIn);
		setDirtyState(true);
	}

	@Override
	public void lockSkill(Skill skillIn) {
		unlockedSkills.remove(skillIn);
		setDirtyState(true);
	}

	@Override
	public void setDirtyState(boolean newStateIn) {
		this.isDirty = newStateIn;
	}

	@Override
	public boolean isDirty() {
		return this.isDirty;
	}

	@Override
	public CompoundTag serializeNBT() {
		CompoundTag data = new CompoundTag();
		data.m_128405_("armamentHakiHardeningMasteryExperience", getMasteryExperience(HakiForm.ARMAMENT_HAKI_HARDENING));
		data.m_128405_("armamentHakiAuraMasteryExperience", getMasteryExperience(HakiForm.ARMAMENT_HAKI_AURA));
		data.m_128405_("observationHakiMasteryExperience", getMasteryExperience(HakiForm.OBSERVATION_HAKI));
		data.m_128405_("supremeKingHakiMasteryExperience", getMasteryExperience(HakiForm.CONQUEROR_HAKI));

		data.m_128405_("armamentHakiGradeExperience", getGradeExperience(Haki.ARMAMENT_HAKI));
		data.m_128405_("observationHakiGradeExperience", getGradeExperience(Haki.OBSERVATION_HAKI));
		data.m_128405_("supremeKingHakiGradeExperience", getGradeExperience(Haki.CONQUEROR_HAKI));

		CompoundTag skillSetsProficiencyData = new CompoundTag();
		// Both the sets and the unlocked skills are stored as entries named with an index, plus a
		// size entry that tells the loader how many to read back.
		int skillSetIndex = 0;

		// EnumMap iterates in enum declaration order, so the saved indices follow that order, not
		// the ranks; each rank travels inside its own entry.
		for (SkillSet skillSet : observationHakiSkillSetsProficiency.keySet()) {
			CompoundTag skillSetData = new CompoundTag();
			skillSetData.m_128365_("skillSet", NbtHelper.writeEnum(skillSet));
			skillSetData.m_128405_("proficiency", observationHakiSkillSetsProficiency.get(skillSet));
			skillSetsProficiencyData.m_128365_("skillSet" + skillSetIndex, skillSetData);
			skillSetIndex++;
		}

		skillSetsProficiencyData.m_128405_("size", skillSetIndex);
		data.m_128365_("skillSetsProficiencyData", skillSetsProficiencyData);

		CompoundTag unlockedSkillsData = new CompoundTag();
		int skillIndex = 0;

		// HashSet order is arbitrary, so the saved index of a skill has no meaning beyond its
		// position.
		for (Skill skill : unlockedSkills) {
			unlockedSkillsData.m_128365_("skill" + skillIndex, NbtHelper.writeEnum(skill));
			skillIndex++;
		}

		unlockedSkillsData.m_128405_("size", skillIndex);
		data.m_128365_("unlockedSkillsData", unlockedSkillsData);

		CompoundTag innateHakiData = new CompoundTag();
		innateHakiData.m_128379_("armament_haki", isInnate(Haki.ARMAMENT_HAKI));
		innateHakiData.m_128379_("observation_haki", isInnate(Haki.OBSERVATION_HAKI));
		innateHakiData.m_128379_("supreme_king_haki", isInnate(Haki.CONQUEROR_HAKI));
		data.m_128365_("innateHakiData", innateHakiData);

		// The timestamps and pending flags are saved too, so recovery pacing and exhaustion decay
		// carry on from where they were after a reload.
		CompoundTag willpowerData = new CompoundTag();
		willpowerData.m_128347_("willpower", willpower);
		willpowerData.m_128347_("maxWillpower", maxWillpower);
		willpowerData.m_128405_("willpowerExhaustionCounter", willpowerExhaustionCounter);
		willpowerData.m_128405_("previousTickWillpowerExhaustionCounter", willpowerExhaustionCounterDuringPreviousTick);
		willpowerData.m_128356_("timeAtLastWillpowerExhaustionCounterIncrease", timeAtLastWillpowerExhaustionCounterIncrease);
		willpowerData.m_128356_("timeAtLastWillpowerDepletion", timeAtLastWillpowerDepletion);
		willpowerData.m_128356_("timeAtLastWillpowerRecovery", timeAtLastWillpowerRecovery);
		willpowerData.m_128379_("willpowerDepletedLastTick", willpowerDepletedLastTick);
		willpowerData.m_128379_("willpowerRecoveryLastTick", willpowerRecoveryLastTick);
		data.m_128365_("willpowerData", willpowerData);

		CompoundTag dynamicResistanceData = new CompoundTag();
		dynamicResistanceData.m_128350_("dynamicResistance", dynamicResistance);
		dynamicResistanceData.m_128356_("timeAtLastDynamicResistanceRecovery", timeAtLastDynamicResistanceRecovery);
		dynamicResistanceData.m_128379_("dynamicResistanceRecoveryLastTick", dynamicResistanceRecoveryLastTick);
		data.m_128365_("dynamicResistanceData", dynamicResistanceData);

		data.m_128350_("hakiHsvColorHue", hakiHsvColorHue);

		CompoundTag hakiStateData = new CompoundTag();

		// One entry per application area, keyed by the area's name, in the form each state's own
		// serialize method writes.
		for (ArmamentHaki.ApplicationArea applicationArea : ArmamentHaki.ApplicationArea.getValues()) {
			hakiStateData.m_128365_(applicationArea.getName(), hakiStates_.get(applicationArea).serialize());
		}

		data.m_128365_("hakiStateData", hakiStateData);

		data.m_128365_("hakiProgression", hakiProgression.serialize());

		data.m_128365_("mostProficientArmamentForm", NbtHelper.writeEnum(mostProficientArmamentForm));

		data.m_128379_("shouldRefreshAbilities", shouldRefreshAbilities);

		return data;
	}

	@Override
	public void deserializeNBT(CompoundTag nbtIn) {
		unlockedSkills.clear();

		// Only the experience keys are checked for presence, and a missing key loads as 0. The
		// loaded values are stored directly, without going through the clamps, the innate checks
		// or the skill refresh in the setters.
		masteryExperiences.put(HakiForm.ARMAMENT_HAKI_HARDENING, nbtIn.m_128441_("armamentHakiHardeningMasteryExperience") ? nbtIn.m_128451_("armamentHakiHardeningMasteryExperience") : 0);
		masteryExperiences.put(HakiForm.ARMAMENT_HAKI_AURA, nbtIn.m_128441_("armamentHakiAuraMasteryExperience") ? nbtIn.m_128451_("armamentHakiAuraMasteryExperience") : 0);
		masteryExperiences.put(HakiForm.OBSERVATION_HAKI, nbtIn.m_128441_("observationHakiMasteryExperience") ? nbtIn.m_128451_("observationHakiMasteryExperience") : 0);
		masteryExperiences.put(HakiForm.CONQUEROR_HAKI, nbtIn.m_128441_("supremeKingHakiMasteryExperience") ? nbtIn.m_128451_("supremeKingHakiMasteryExperience") : 0);

		gradeExperiences.put(Haki.ARMAMENT_HAKI, nbtIn.m_128441_("armamentHakiGradeExperience") ? nbtIn.m_128451_("armamentHakiGradeExperience") : 0);
		gradeExperiences.put(Haki.OBSERVATION_HAKI, nbtIn.m_128441_("observationHakiGradeExperience") ? nbtIn.m_128451_("observationHakiGradeExperience") : 0);
		gradeExperiences.put(Haki.CONQUEROR_HAKI, nbtIn.m_128441_("supremeKingHakiGradeExperience") ? nbtIn.m_128451_("supremeKingHakiGradeExperience") : 0);

		CompoundTag skillSetsProficiencyData = nbtIn.m_128469_("skillSetsProficiencyData");
		int skillSetNumber = skillSetsProficiencyData.m_128451_("size");

		// Reads exactly size entries, and each loaded rank overwrites the constructor's rank for
		// that set.
		for (int i = 0; i < skillSetNumber; i++) {
			CompoundTag skillSetData = skillSetsProficiencyData.m_128469_("skillSet" + i);
			SkillSet skillSet = NbtHelper.readEnum(skillSetData.m_128469_("skillSet"), SkillSet.class);
			int proficiency = skillSetData.m_128451_("proficiency");
			observationHakiSkillSetsProficiency.put(skillSet, proficiency);
		}

		CompoundTag unlockedSkillsData = nbtIn.m_128469_("unlockedSkillsData");
		int skillNumber = unlockedSkillsData.m_128451_("size");

		for (int i = 0; i < skillNumber; i++) {
			Skill skill = NbtHelper.readEnum(unlockedSkillsData.m_128469_("skill" + i), Skill.class);
			unlockedSkills.add(skill);
		}

		CompoundTag innateHakiData = nbtIn.m_128469_("innateHakiData");
		innateHaki.put(Haki.ARMAMENT_HAKI, innateHakiData.m_128471_("armament_haki"));
		innateHaki.put(Haki.OBSERVATION_HAKI, innateHakiData.m_128471_("observation_haki"));
		innateHaki.put(Haki.CONQUEROR_HAKI, innateHakiData.m_128471_("supreme_king_haki"));

		CompoundTag willpowerData = nbtIn.m_128469_("willpowerData");
		// Willpower and max willpower are assigned directly, so the clamps in their setters are
		// not applied while loading.
		willpower = willpowerData.m_128459_("willpower");
		maxWillpower = willpowerData.m_128459_("maxWillpower");
		willpowerExhaustionCounter = willpowerData.m_128451_("willpowerExhaustionCounter");
		willpowerExhaustionCounterDuringPreviousTick = willpowerData.m_128451_("previousTickWillpowerExhaustionCounter");
		timeAtLastWillpowerExhaustionCounterIncrease = willpowerData.m_128454_("timeAtLastWillpowerExhaustionCounterIncrease");
		timeAtLastWillpowerDepletion = willpowerData.m_128454_("timeAtLastWillpowerDepletion");
		timeAtLastWillpowerRecovery = willpowerData.m_128454_("timeAtLastWillpowerRecovery");
		willpowerDepletedLastTick = willpowerData.m_128471_("willpowerDepletedLastTick");
		willpowerRecoveryLastTick = willpowerData.m_128471_("willpowerRecoveryLastTick");

		CompoundTag dynamicResistanceData = nbtIn.m_128469_("dynamicResistanceData");
		dynamicResistance = dynamicResistanceData.m_128457_("dynamicResistance");
		timeAtLastDynamicResistanceRecovery = dynamicResistanceData.m_128454_("timeAtLastDynamicResistanceRecovery");
		dynamicResistanceRecoveryLastTick = dynamicResistanceData.m_128471_("dynamicResistanceRecoveryLastTick");
		dynamicResistanceData.m_128350_("dynamicResistance", dynamicResistance);

		hakiHsvColorHue = nbtIn.m_128457_("hakiHsvColorHue");

		CompoundTag hakiStateData = nbtIn.m_128469_("hakiStateData");

		// Loads into the state objects created by the constructor, so each area's entry must be
		// present under its name.
		for (ArmamentHaki.ApplicationArea applicationArea : ArmamentHaki.ApplicationArea.getValues()) {
			CompoundTag serializedHakiState = hakiStateData.m_128469_(applicationArea.getName());
			hakiStates_.get(applicationArea).deserialize(serializedHakiState);
		}

		hakiProgression.deserialize(nbtIn.m_128469_("hakiProgression"));

		mostProficientArmamentForm = NbtHelper.readEnum(nbtIn.m_128469_("mostProficientArmamentForm"), ArmamentForm.class);

		shouldRefreshAbilities = nbtIn.m_128471_("shouldRefreshAbilities");

		// The trees have to be rebuilt after the ranks are loaded, because they depend on them.
		// The unlocked skills loaded above are kept as they are and are not re-derived from the
		// trees.
		initializeSkillTrees();
	}
}
