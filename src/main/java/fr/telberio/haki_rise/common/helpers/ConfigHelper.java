/*
 * Holds haki tuning values for the rest of the mod: some Suppliers taken from
 * ServerConfig.SERVER_CONFIG, whose get() is called by each user, and hardcoded constants for
 * grades, damage, resistance, aura, observation and experience. It also holds entity-type sets,
 * for example the neutral-mob set that SyncingEvents consults before syncing anger. A private
 * constructor keeps it from being instantiated.
 */
package fr.telberio.haki_rise.common.helpers;

import fr.telberio.haki_rise.server.config.ServerConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;

import org.apache.commons.lang3.Range;

/**
 * Config helper.
 */
public final class ConfigHelper
{
    /*
     * HAKI
     */

    // 1- Willpower

    public static final Supplier<Double> MAX_WILLPOWER_AMOUNT = 
        ServerConfig.SERVER_CONFIG.maxWillpowerAmount;
    /**
     * Like the maximum above, this is the config entry itself, so its value is fetched whenever a
     * caller invokes get().
     */
    public static final Supplier<Double> DEFAULT_WILLPOWER_AMOUNT = 
        ServerConfig.SERVER_CONFIG.defaultWillpowerAmount;

    public static final Supplier<Double> WILLPOWER_RECOVERY_PER_SECOND = 
        ServerConfig.SERVER_CONFIG.willpowerRecoveryPerSecond;

    /**
     * Measured in game ticks, unlike the per-second recovery rate above, so code comparing them
     * must convert at 20 ticks per second.
     */
    public static final Supplier<Integer> NEEDED_TIME_IN_TICKS_WITHOUT_CONSUMPTION_TO_START_RECOVERING_WILLPOWER = 
        ServerConfig.SERVER_CONFIG.neededTimeInTicksWithoutConsumptionToStartRecoveringWillpower;

    public static final Supplier<Integer> WILLPOWER_EXHAUSTION_COUNTER_BEFORE_BECOMING_OVERSTRAINED = 
        ServerConfig.SERVER_CONFIG.willpowerExhaustionCounterBeforeBecomingOverstrained;
    public static final Supplier<Integer> WILLPOWER_EXHAUSTION_COUNTER_REDUCTION_TIMER_IN_TICKS = 
        ServerConfig.SERVER_CONFIG.willpowerExhaustionCounterReductionTimerInTicks;
    /**
     * Unlike the other config Suppliers, this one parses a string each time get() is called
     * instead of forwarding a typed value.
     */
    public static final Supplier<Range<Integer>> OVERSTRAINED_ON_WILLPOWER_EXHAUSTION_RANGE_IN_TICKS = 
    () -> 
    {
        // The config string is split on ':' and its first two parts are parsed as ints, so "20:60"
        // gives 20 and 60; any further parts are ignored, a string without ':' throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        final String[] splitStrings = ServerConfig.SERVER_CONFIG
            .overstrainedOnWillpowerExhaustionRangeInTicks.get()
            .split(":");

        // Range.between orders its two bounds, so "60:20" yields the same range as "20:60".
        return Range.between(Integer.parseInt(splitStrings[0]), Integer.parseInt(splitStrings[1]));
    };

    // 2- Awakening

    public static final float CHANCE_TO_HAVE_INNATE_ARMAMENT_HAKI = 100f;
    /**
     * On the same scale as the armament chance above; the Supreme King chance below is one fifth
     * of this value.
     */
    public static final float CHANCE_TO_HAVE_INNATE_OBSERVATION_HAKI = 100f;
    public static final float CHANCE_TO_HAVE_INNATE_SUPREME_KING_HAKI = 20f;

    // 3- Armament Haki

    public static final int TICKS_WITHOUT_PROTECTION_AFTER_BLOCKING = 20;

    /**
     * Each FIRST/FINAL pair bounds a span of grades; counting both ends, fists cover grades 1 to
     * 6, so at 0.5 per grade the largest direct increase is 6 × 0.5 = 3.0.
     */
    public static final int FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_FISTS = 1;
    public static final int FINAL_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_FISTS = 6;
    public static final float HARDENING_DIRECT_DAMAGE_INCREASE_FOR_FISTS_PER_GRADE = 0.5f;
    public static final int FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_ITEMS = 1;
    public static final int FINAL_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_ITEMS = 6;
    public static final float HARDENING_DIRECT_DAMAGE_INCREASE_FOR_ITEMS_PER_GRADE = 0.5f;
    /**
     * Weapons start a grade later and span grades 2 to 11, so at 0.1 per grade they reach at most
     * 10 × 0.1 = 1.0.
     */
    public static final int FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS = 2;
    public static final int FINAL_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS = 11;
    public static final float HARDENING_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS_PER_GRADE = 0.1f;
    /**
     * Ten grades at 3 percent each give at most 30 percent of base strength as added fist damage.
     */
    public static final int FIRST_GRADE_FOR_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS = 1;
    public static final int FINAL_GRADE_FOR_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS = 10;
    public static final float HARDENING_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS_PER_GRADE = 3f;
    public static final float DYNAMIC_RESISTANCE_AMOUNT_PER_GRADE = 10f;
    public static final float PROTECTIVE_THRESHOLD_PER_GRADE = 0.1f;
    public static final float DYNAMIC_RESISTANCE_RECOVERY_PER_SECOND_PER_GRADE = 0.5f;

    /**
     * The four body-part efficiencies add to 50 + 30 + 10 + 10 = 100 percent.
     */
    public static final float DYNAMIC_RESISTANCE_EFFICIENCY_PERCENT_FOR_HEAD_AND_TORSO = 50f;
    public static final float DYNAMIC_RESISTANCE_EFFICIENCY_PERCENT_FOR_LEGS = 30f;
    public static final float DYNAMIC_RESISTANCE_EFFICIENCY_PERCENT_FOR_RIGHT_ARM = 10f;
    public static final float DYNAMIC_RESISTANCE_EFFICIENCY_PERCENT_FOR_LEFT_ARM = 10f;

    /**
     * Conqueror's haki as the armament source counts double when grades are equal, so grade 5
     * weighs like 10.
     */
    public static final float CONQUEROR_AS_ARMAMENT_HAKI_SOURCE_AMPLIFIER_FACTOR_FOR_SAME_GRADE = 2f;

    // 4- Observation Haki

    public static final float OVERSTRAINED_AURA_CONSUMPTION_FACTOR = 5f;

    // 5- Conqueror's Haki / Aura capabilities

    // Aura projections

    public static final float CONDENSED_AURA_RANGE_INCREASE = 0.5f;
    /**
     * Only condensed and impact aura gain 0.5 range; sharpening and internal destruction gain
     * none.
     */
    public static final float SHARPENING_AURA_RANGE_INCREASE = 0f;
    public static final float IMPACT_AURA_RANGE_INCREASE = 0.5f;
    public static final float INTERNAL_DESTRUCTION_AURA_RANGE_INCREASE = 0f;

    public static final int FIRST_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE = 1;
    public static final int FINAL_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE = 6;
    public static final float CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE_PER_GRADE = 0.5f;

    public static final float CONDENSED_AURA_MAX_ABSORPTION_PER_GRADE = 10f;
    public static final float CONDENSED_AURA_ABSORPTION_CONSUMPTION_FACTOR = 1f;

    /**
     * As with dynamic resistance, these four shares add up to 100 percent.
     */
    public static final float CONDENSED_AURA_ABSORPTION_EFFICIENCY_PERCENT_FOR_HEAD_AND_TORSO = 50f;
    public static final float CONDENSED_AURA_ABSORPTION_EFFICIENCY_PERCENT_FOR_LEGS = 30;
    public static final float CONDENSED_AURA_ABSORPTION_EFFICIENCY_PERCENT_FOR_RIGHT_ARM = 10;
    public static final float CONDENSED_AURA_ABSORPTION_EFFICIENCY_PERCENT_FOR_LEFT_ARM = 10;

    /**
     * FIRST and FINAL are both 1 and the per-grade value is 0, so sharpening adds no flat damage.
     */
    public static final int FIRST_GRADE_FOR_SHARPENING_AURA_DAMAGE_INCREASE = 1;
    public static final int FINAL_GRADE_FOR_SHARPENING_AURA_DAMAGE_INCREASE = 1;
    public static final float SHARPENING_AURA_DAMAGE_INCREASE_PER_GRADE = 0f;
    /**
     * Over grades 1 to 30 at 20 percent each, sharpening can reach 600 percent of weapon damage.
     */
    public static final int FIRST_GRADE_FOR_SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE = 1;
    public static final int FINAL_GRADE_FOR_SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE = 30;
    public static final float SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE_PER_GRADE = 20f;

    public static final float IMPACT_AURA_DAMAGE_INCREASE_PER_GRADE = 1.4f;

    /**
     * 30 grades × 0.033 gives 0.99, so the bypassing ratio stays below 1 at the final grade.
     */
    public static final int FIRST_GRADE_FOR_INTERNAL_DESTRUCTION_AURA_BYPASSING_RATIO_INCREASE = 1;
    public static final int FINAL_GRADE_FOR_INTERNAL_DESTRUCTION_AURA_BYPASSING_RATIO_INCREASE = 30;
    public static final float INTERNAL_DESTRUCTION_AURA_DAMAGE_INCREASE_PER_GRADE = 2f;
    /**
     * A Supplier like the config-backed ones, but it returns the fixed value 0.033f without
     * reading ServerConfig.
     */
    public static final Supplier<Float> INTERNAL_DESTRUCTION_AURA_BYPASSING_RATIO_PER_GRADE = 
    () -> 
    {
        return 0.033f;
    };

    /*
     * OBSERVATION
     */

    public static final Set<EntityType<?>> OBSERVATION_HAKI_BLACK_LISTED_ENTITIES = 
        new HashSet<>();

    /**
     * Starting at 5 blocks and adding 5 per grade gives 20 blocks at grade 3 when one step is
     * added per grade.
     */
    public static final int DEFAULT_OBSERVATION_HAKI_RADIUS_IN_BLOCKS = 5;
    public static final int ADDITIONAL_OBSERVATION_HAKI_RADIUS_PER_GRADE_IN_BLOCKS = 5;

    /**
     * Two targets at first, plus one per step: three grades make 5.
     */
    public static final int DEFAULT_OBSERVATION_HAKI_MAX_TARGETS_AT_THE_SAME_TIME = 2;
    public static final int ADDITIONAL_OBSERVATION_HAKI_MAX_TARGETS_AT_THE_SAME_TIME = 1;

    /**
     * LinkedHashSet keeps the listed order when iterated, and List.of rejects null entries.
     */
    public static final Set<EntityType<?>> ENTITIES_THAT_CAN_BE_REPELLED_USING_INTENTS_SENSING =
    new LinkedHashSet<>(List.of(
        EntityType.f_20548_,
        EntityType.f_20463_,
        EntityType.f_20527_,
        EntityType.f_20561_,
        EntityType.f_20498_,
        EntityType.f_20477_,
        EntityType.f_20483_,
        EntityType.f_20484_,
        EntityType.f_20486_,
        EntityType.f_20485_
    ));

    /**
     * A config entry like the willpower values, so its value is fetched on each get().
     */
    public static final Supplier<Double> INTENTS_OBSERVATION_HAKI_CRITICAL_DAMAGE_MODIFIER = 
        ServerConfig.SERVER_CONFIG.intentsObservationHakiCriticalDamageModifier;

    /**
     * Both percent values below use a 0 to 100 scale, as their names state.
     */
    public static final double STRENGTH_SENSING_LVL2_MAX_ARMAMENT_GRADE_LEVEL_DIFFERENCE = 5d;
    public static final double STRENGTH_SENSING_LVL1_HEALTH_IMPORTANCE_IN_PERCENT = 40d;
    public static final double STRENGTH_SENSING_LVL1_AS_MUCH_AS_ERROR_MARGIN_IN_PERCENT = 10d;

    /*
     * OTHER CLIENT SYNCINGS
     */

    public static final Set<EntityType<?>> NEUTRAL_MOB_THAT_SHOULD_SYNC_ANGER_TO_CLIENTS =
    new HashSet<>(Arrays.asList(
        EntityType.f_20460_,
        EntityType.f_20566_,
        EntityType.f_20514_,
        EntityType.f_20531_
    ));

    /*
     * DEFAULT/DEBUG
     */

    public static final int MAX_ARMAMENT_HAKI_GRADE = 30;
    /**
     * The maximum grade of 30 matches the final grade of the sharpening and internal destruction
     * spans above.
     */
    public static final int MAX_OBSERVATION_HAKI_GRADE = 30;
    public static final int MAX_CONQUEROR_HAKI_GRADE = 30;

    /**
     * If each further level adds the extra amount once, grade levels cost 500, 1500, 2500 and so
     * on.
     */
    public static final int DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL = 1000;
    public static final int ARMAMENT_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int OBSERVATION_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int CONQUEROR_HAKI_DEFAULT_NEEDED_GRADE_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int ARMAMENT_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL = 1000;
    public static final int OBSERVATION_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL = 1000;
    public static final int CONQUEROR_HAKI_ADDITIONAL_NEEDED_GRADE_EXPERIENCE_PER_LEVEL = 1000;

    /**
     * With 500 to start and 500 more per level, mastery levels would cost 500, 1000, 1500 and so
     * on.
     */
    public static final int DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL = 500;
    public static final int ARMAMENT_HAKI_HARDENING_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int ARMAMENT_HAKI_AURA_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int OBSERVATION_HAKI_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int CONQUEROR_HAKI_DEFAULT_NEEDED_MASTERY_EXPERIENCE_FOR_ONE_LEVEL = 500;
    public static final int ARMAMENT_HAKI_HARDENING_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL = 500;
    public static final int ARMAMENT_HAKI_AURA_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL = 500;
    public static final int OBSERVATION_HAKI_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL = 500;
    public static final int CONQUEROR_HAKI_ADDITIONAL_NEEDED_MASTERY_EXPERIENCE_PER_LEVEL = 500;
    /**
     * A fixed amount of 13 per biome, kept apart from the per-level requirements above.
     */
    public static final int OBSERVATION_HAKI_UNLOCKING_MASTERY_EXPERIENCE_PER_ADVENTURING_TIME_BIOME = 13;

    /*
     * CONSTRUCTORS
     */

    private ConfigHelper()
    {}
}
