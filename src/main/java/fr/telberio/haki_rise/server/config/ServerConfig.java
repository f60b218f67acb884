/*
 * Defines the server-side settings of the haki_rise mod as a ForgeConfigSpec. The static
 * initializer passes a fresh builder to the constructor, which declares each entry with its key,
 * comment and default and keeps the returned ConfigValue handles in final fields. The resulting
 * pair is split into SERVER_CONFIG, whose fields other code reads, and SERVER_CONFIG_SPEC, the
 * spec handed to Forge for loading. Entries sit in a Willpower section and in an Intents Sensing
 * section nested inside Observation Haki.
 */
package fr.telberio.haki_rise.server.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ServerConfig
{
	/**
	 * Shared instance. Its ConfigValue fields can only be read after the spec has been loaded from
	 * the config file; reading earlier throws.
	 */
	public static final ServerConfig SERVER_CONFIG;
    public static final ForgeConfigSpec SERVER_CONFIG_SPEC;

	/**
	 * Boxed defaults. define accepts a loaded value only if it is an instance of its default's
	 * class, so Double entries need decimal values and Integer entries need whole numbers.
	 */
	private static final Double defaultMaxWillpowerAmount = 100000.0D;
	private static final Double defaultDefaultWillpowerAmount = 1000.0D;
	private static final Double defaultWillpowerRecoveryPerSecond = 5.0D;
	/**
	 * 600 ticks is 30 seconds at 20 ticks per second.
	 */
	private static final Integer defaultNeededTimeInTicksWithoutConsumptionToStartRecoveringWillpower = 600;
	private static final Integer defaultWillpowerExhaustionCounterBeforeBecomingOverstrained = 1;
	/**
	 * 6000 ticks is 5 minutes.
	 */
	private static final Integer defaultWillpowerExhaustionCounterReductionTimerInTicks = 6000;
	/**
	 * Lower and upper duration in ticks, written as two integers joined by a colon. The default
	 * spans 1200 to 6000 ticks, that is 1 to 5 minutes.
	 */
	private static final String defaultOverstrainedOnWillpowerExhaustionRangeInTicks = "1200:6000";
	private static final Double defaultIntentsObservationHakiCriticalDamageModifier = 1.5D;
	
	public final ForgeConfigSpec.ConfigValue<Double> maxWillpowerAmount;
	public final ForgeConfigSpec.ConfigValue<Double> defaultWillpowerAmount;
	public final ForgeConfigSpec.ConfigValue<Double> willpowerRecoveryPerSecond;
	public final ForgeConfigSpec.ConfigValue<Integer> neededTimeInTicksWithoutConsumptionToStartRecoveringWillpower;
	public final ForgeConfigSpec.ConfigValue<Integer> willpowerExhaustionCounterBeforeBecomingOverstrained;
	public final ForgeConfigSpec.ConfigValue<Integer> willpowerExhaustionCounterReductionTimerInTicks;
	public final ForgeConfigSpec.ConfigValue<String> overstrainedOnWillpowerExhaustionRangeInTicks;
	public final ForgeConfigSpec.ConfigValue<Double> intentsObservationHakiCriticalDamageModifier;
    
    // Built after the default values above are initialized, since the constructor reads them
    static{
        // configure calls ServerConfig::new with the builder, then builds the spec from everything
        // the constructor declared and returns both together.
        final Pair<ServerConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(ServerConfig::new);
        SERVER_CONFIG = pair.getLeft();
        SERVER_CONFIG_SPEC = pair.getRight();
    }

    /**
     * Each push opens a nested section in the config file and must be matched by a pop before the
     * builder is used for the next section.
     */
    public ServerConfig(final ForgeConfigSpec.Builder builderIn)
    {
		builderIn.push("Willpower");
		// The key given to define, not the field name, is what the config file stores. The default
		// is spliced into the comment text so that the file shows it.
		this.maxWillpowerAmount = builderIn.comment("Sets the maximuma mount of willpower a user can theorically hold. [Default: " + ServerConfig.defaultMaxWillpowerAmount + "]")
			.define("max_willpower_amount", ServerConfig.defaultMaxWillpowerAmount);
		this.defaultWillpowerAmount = builderIn.comment("Sets the default amount of willpower that a haki user possess. [Default: " + ServerConfig.defaultDefaultWillpowerAmount + "]")
			.define("default_willpower_amount", ServerConfig.defaultDefaultWillpowerAmount);
		this.willpowerRecoveryPerSecond = builderIn.comment("Sets the willpower recovery rate per second. [Defaul: " + ServerConfig.defaultWillpowerRecoveryPerSecond + "]")
			.define("willpower_recovery_per_second", ServerConfig.defaultWillpowerRecoveryPerSecond);
		this.neededTimeInTicksWithoutConsumptionToStartRecoveringWillpower = builderIn.comment("Sets the amount of ticks (20 ticks is 1 second) that a haki user must passed without consuming any willpower before it can start its recovery. [Default: " + ServerConfig.defaultNeededTimeInTicksWithoutConsumptionToStartRecoveringWillpower + "]")
			.define("needed_time_in_ticks_without_consumption_to_start_recovering_willpower", ServerConfig.defaultNeededTimeInTicksWithoutConsumptionToStartRecoveringWillpower);
		this.willpowerExhaustionCounterBeforeBecomingOverstrained = builderIn.comment("Sets the amount of time a haki user need to completely exhaust their willpower before getting the overstrained effect (which makes them unable to use haki for some time). If this value is set to 0 then a haki user will never naturally get the overstrained effect. [Default: " + ServerConfig.defaultWillpowerExhaustionCounterBeforeBecomingOverstrained + "]")
			.define("willpower_exhaustion_counter_before_becoming_overstained", ServerConfig.defaultWillpowerExhaustionCounterBeforeBecomingOverstrained);
		this.willpowerExhaustionCounterReductionTimerInTicks = builderIn.comment("Sets the amount of ticks (20 ticks is 1 second) that a haki user must passed without completely exhausting their willpower before the exhaustion counter is decreased. [Default: " + ServerConfig.defaultWillpowerExhaustionCounterReductionTimerInTicks + "]")
			.define("willpower_exhaustion_counter_reduction_timer_in_ticks", ServerConfig.defaultWillpowerExhaustionCounterReductionTimerInTicks);
		this.overstrainedOnWillpowerExhaustionRangeInTicks = builderIn.comment("Sets the range of the overstrained effect duration, in ticks (20 ticks is 1 second). [Default: \"" + ServerConfig.defaultOverstrainedOnWillpowerExhaustionRangeInTicks + "\"]")
			.define("overstrained_on_willpower_exhaustion_range_in_ticks", ServerConfig.defaultOverstrainedOnWillpowerExhaustionRangeInTicks, (entry) ->
			{
				// A null entry skips the parsing and falls through to the final return, so it is
				// rejected.
				if(entry != null)
				{
					// The entry is split on every colon. "1200:6000" gives two numbers and passes.
					// "1200" and "1200:" both give a single element, so reading index 1 throws
					// ArrayIndexOutOfBoundsException. ":6000" and "a:6000" make parseInt throw
					// NumberFormatException. Parts after the second are never checked.
					String[] splitStrings = ((String)entry).split(":");
					try
					{
						Integer.parseInt(splitStrings[0]);
						Integer.parseInt(splitStrings[1]);
						
						return true;
					}
					catch(NumberFormatException | ArrayIndexOutOfBoundsException ignored) {}
				}
				
				// Reached on null input or after either caught exception. The value is then
				// reported invalid, and Forge replaces it with the default when it corrects the
				// file.
				return false;
			});
		// Closes Willpower so that the following sections are not nested inside it.
		builderIn.pop();
		builderIn.push("Observation Haki");
		builderIn.push("Intents Sensing");
		// Stored at Observation Haki.Intents
		// Sensing.intents_observation_haki_critical_damage_modifier. Only the Double type check
		// from define applies, so there is no range bound.
		this.intentsObservationHakiCriticalDamageModifier = builderIn.comment("Sets the critical damage multiplier applied when performing a critical hit while intents sensing observation haki is active. [Default: " + ServerConfig.defaultIntentsObservationHakiCriticalDamageModifier + "]")
			.define("intents_observation_haki_critical_damage_modifier", ServerConfig.defaultIntentsObservationHakiCriticalDamageModifier);
		// The two pops undo the two pushes above and return the builder to the top level. Dropping
		// either one would leave any later section nested.
		builderIn.pop();
		builderIn.pop();
    }
}
