/*
 * Registers an operator-only command tree under the root name speedscore whose leaves read or
 * change the HakiData capability of an entity: haki hue, current and maximum willpower, innate
 * haki locks, observation proficiencies, mastery per HakiForm and grade per Haki. registerCommands
 * builds the whole tree in one expression and hands it to the dispatcher. Each leaf resolves its
 * entity, either the command source's own m_81373_() entity or an explicit target argument, and
 * calls one private static handler. Every registered handler fetches the capability, reads or
 * writes through HakiData, builds a single translatable reply, sends it to the source and returns
 * 1. Entities without the capability get the cannot_learn_any_haki reply instead.
 */
package fr.telberio.haki_rise.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.speedscore.common.helpers.MathHelper;

import java.awt.Color;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.command.EnumArgument;

/**
 * Holds no instance state: every member is static, and the handlers are private, so outside code
 * reaches them only through the nodes that registerCommands adds to a dispatcher.
 */
public class HakiRiseCommands {

    /**
     * Shared by the root node's requires(). Brigadier hides and refuses the node, and with it
     * every child, for any source whose m_6761_(2) check returns false, so the handlers below
     * never test permissions themselves.
     */
    public static final Predicate<CommandSourceStack> GAME_MASTER_PERMISSION = (commandSourceStack) -> commandSourceStack.m_6761_(2);

    public enum SensingAbility {
        PRESENCE,
        INTENTS,
        EMOTIONS,
        STRENGTH
    }

    /**
     * Every path ends in an executes lambda that reads its typed arguments back from the
     * CommandContext by the names they were declared with: "target", "amount", "value",
     * "hue_for_hsv_color", "haki" and "haki_form". Renaming an argument therefore needs both
     * places changed, or the lookup throws when the command runs. Where a path stops before a
     * target, the lambda passes the source's m_81373_() entity instead. The target node is always
     * the last, optional child, so each leaf comes in a self and a targeted form.
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcherIn) {
        // The permission gate sits on the root alone. Children need no requires() of their own,
        // because a hidden parent makes them unreachable.
        LiteralArgumentBuilder<CommandSourceStack> speedscoreCommand = Commands.m_82127_("speedscore")
            .requires(GAME_MASTER_PERMISSION);
        	// Under haki, bare "haki" runs getHakiSummary. The color, current, max, mastery level
        	// and experience, and grade level and experience nodes all run the same getter as
        	// their own "get" child. The willpower, innate_haki and proficiency nodes have no
        	// executes, so a further word is required after them. Hue is bounded to 0.0–1.0,
        	// willpower integers start at 1, and mastery and grade integers start at 0. None of
        	// these integers has an upper bound at parse time. The haki and haki_form arguments
        	// accept only constants of HakiData.Haki and HakiData.HakiForm.
        	speedscoreCommand.then(Commands.m_82127_("haki")
			    .executes(commandContext -> getHakiSummary(commandContext, commandContext.getSource().m_81373_()))
                .then((Commands.m_82127_("color")
                    .executes(commandContext -> getHakiColor(commandContext, commandContext.getSource().m_81373_()))
                    .then((Commands.m_82127_("get")
                            .executes(commandContext -> getHakiColor(commandContext, commandContext.getSource().m_81373_()))
                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                    .executes(commandContext -> getHakiColor(commandContext, EntityArgument.m_91452_(commandContext, "target")))
                            )
                    ))
                    .then(Commands.m_82127_("setHue").then(Commands.m_82129_("hue_for_hsv_color", FloatArgumentType.floatArg(0.0F, 1.0F))
                            .executes(commandContext -> setHakiColor(commandContext, FloatArgumentType.getFloat(commandContext, "hue_for_hsv_color"), commandContext.getSource().m_81373_()))
                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                    .executes(commandContext -> setHakiColor(commandContext, FloatArgumentType.getFloat(commandContext, "hue_for_hsv_color"), EntityArgument.m_91452_(commandContext, "target")))
                            )
                    ))
                )
                )
                .then(Commands.m_82127_("willpower")
                        .then(Commands.m_82127_("get")
                            .executes(commandContext -> getCurrentAndMaxWillpower(commandContext, commandContext.getSource().m_81373_()))
                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                    .executes(commandContext -> getCurrentAndMaxWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target")))
                            )
                        )
                        .then(Commands.m_82127_("current")
                                .executes(commandContext -> getWillpower(commandContext, commandContext.getSource().m_81373_()))
                            .then((Commands.m_82127_("get")
                                    .executes(commandContext -> getWillpower(commandContext, commandContext.getSource().m_81373_()))
                                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                            .executes(commandContext -> getWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target")))
                                    )
                            ))
                                .then(Commands.m_82127_("recover").then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(commandContext -> recoverWillpower(commandContext, commandContext.getSource().m_81373_(), IntegerArgumentType.getInteger(commandContext, "amount")))
                                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                .executes(commandContext -> recoverWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target"), IntegerArgumentType.getInteger(commandContext, "amount")))
                                        )
                                ))
                            .then(Commands.m_82127_("deplete").then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                            .executes(commandContext -> depleteWillpower(commandContext, commandContext.getSource().m_81373_(), IntegerArgumentType.getInteger(commandContext, "amount")))
                                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                    .executes(commandContext -> depleteWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target"), IntegerArgumentType.getInteger(commandContext, "amount")))
                                            )
                                    ))
                            .then(Commands.m_82127_("set").then(Commands.m_82129_("value", IntegerArgumentType.integer(1))
                                    .executes(commandContext -> setCurrentWillpower(commandContext, commandContext.getSource().m_81373_(), IntegerArgumentType.getInteger(commandContext, "value")))
                                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                            .executes(commandContext -> setCurrentWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target"), IntegerArgumentType.getInteger(commandContext, "value")))
                                    )
                            ))
                                )
                            .then(Commands.m_82127_("max")
                                    .executes(commandContext -> getMaxWillpower(commandContext, commandContext.getSource().m_81373_()))
                            .then(Commands.m_82127_("get")
                                    .executes(commandContext -> getMaxWillpower(commandContext, commandContext.getSource().m_81373_()))
                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                        .executes(commandContext -> getMaxWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target")))
                                )
                            )
                                .then(Commands.m_82127_("add").then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                            .executes(commandContext -> addMaxWillpower(commandContext, commandContext.getSource().m_81373_(), IntegerArgumentType.getInteger(commandContext, "amount")))
                                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                    .executes(commandContext -> addMaxWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target"), IntegerArgumentType.getInteger(commandContext, "amount")))
                                            )
                                        )
                                )
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                                .executes(commandContext -> removeMaxWillpower(commandContext, commandContext.getSource().m_81373_(), IntegerArgumentType.getInteger(commandContext, "amount")))
                                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                        .executes(commandContext -> removeMaxWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target"), IntegerArgumentType.getInteger(commandContext, "amount")))
                                                )
                                            )
                                )
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(1))
                                                .executes(commandContext -> setMaxWillpower(commandContext, commandContext.getSource().m_81373_(), IntegerArgumentType.getInteger(commandContext, "value")))
                                                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                        .executes(commandContext -> setMaxWillpower(commandContext, EntityArgument.m_91452_(commandContext, "target"), IntegerArgumentType.getInteger(commandContext, "value")))
                                                )
                                        )
                                )
                            )
                )
                .then(Commands.m_82127_("innate_haki")
                        .then(Commands.m_82127_("lock")
                                .then(Commands.m_82129_("haki", EnumArgument.enumArgument(HakiData.Haki.class))
                                        .executes(commandContext -> lockInnateHaki(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
                                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                .executes(commandContext -> lockInnateHaki(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), EntityArgument.m_91452_(commandContext, "target")))
                                        )
                                    )
                        )
                        .then(Commands.m_82127_("unlock")
                                .then(Commands.m_82129_("haki", EnumArgument.enumArgument(HakiData.Haki.class))
                                        .executes(commandContext -> unlockInnateHaki(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
                                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                .executes(commandContext -> unlockInnateHaki(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), EntityArgument.m_91452_(commandContext, "target")))
                                        )
                                    )
                        )
                    )
			    .then(Commands.m_82127_("proficiency")
				    .then(Commands.m_82127_("OBSERVATION_HAKI")
					    .then(Commands.m_82127_("get")
						    .executes(commandContext -> getObservationHakiProficiency(commandContext, commandContext.getSource().m_81373_()))
						    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
							    .executes(commandContext -> getObservationHakiProficiency(commandContext, EntityArgument.m_91452_(commandContext, "target"))))
					    )
				    )
			    )
			    .then(Commands.m_82127_("mastery")
				    .then(Commands.m_82129_("haki_form", EnumArgument.enumArgument(HakiData.HakiForm.class))
					    .executes(commandContext -> getHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), commandContext.getSource().m_81373_()))
					    .then(Commands.m_82127_("level")
						    .executes(commandContext -> getLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), commandContext.getSource().m_81373_()))
						    .then(Commands.m_82127_("get")
							    .executes(commandContext -> getLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), commandContext.getSource().m_81373_()))
							    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
								    .executes(commandContext -> getLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), EntityArgument.m_91452_(commandContext, "target")))
							    )
						    )
                            .then(Commands.m_82127_("add")
                                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                            .executes(commandContext -> addLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "amount"), commandContext.getSource().m_81373_()))
                                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                    .executes(commandContext -> addLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "amount"), EntityArgument.m_91452_(commandContext, "target")))
                                            )
                                    )
                            )
						    .then(Commands.m_82127_("set")
							    .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
								    .executes(commandContext -> setLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "value"), commandContext.getSource().m_81373_()))
								    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
									    .executes(commandContext -> setLevelHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "value"), EntityArgument.m_91452_(commandContext, "target")))
								    )
							    )
						    )
					    )
					    .then(Commands.m_82127_("experience")
						    .executes(commandContext -> getExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), commandContext.getSource().m_81373_()))
						    .then(Commands.m_82127_("get")
							    .executes(commandContext -> getExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), commandContext.getSource().m_81373_()))
							    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
								    .executes(commandContext -> getExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), EntityArgument.m_91452_(commandContext, "target")))
							    )
						    )
                            .then(Commands.m_82127_("add")
                                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                            .executes(commandContext -> addExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "amount"), commandContext.getSource().m_81373_()))
                                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                    .executes(commandContext -> addExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "amount"), EntityArgument.m_91452_(commandContext, "target")))
                                            )
                                    )
                            )
						    .then(Commands.m_82127_("set")
							    .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
								    .executes(commandContext -> setExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "value"), commandContext.getSource().m_81373_()))
								    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
									    .executes(commandContext -> setExperienceHakiMastery(commandContext, commandContext.getArgument("haki_form", HakiData.HakiForm.class), IntegerArgumentType.getInteger(commandContext, "value"), EntityArgument.m_91452_(commandContext, "target")))
								    )
							    )
						    )
					    )
				    )
			    )
			    .then(Commands.m_82127_("grade")
				    .then(Commands.m_82129_("haki", EnumArgument.enumArgument(HakiData.Haki.class))
					    .executes(commandContext -> getHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
					    .then(Commands.m_82127_("level")
						    .executes(commandContext -> getLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
						    .then(Commands.m_82127_("get")
							    .executes(commandContext -> getLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
							    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
								    .executes(commandContext -> getLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), EntityArgument.m_91452_(commandContext, "target")))
							    )
						    )
                            .then(Commands.m_82127_("add")
                                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                            .executes(commandContext -> addLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "amount"), commandContext.getSource().m_81373_()))
                                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                    .executes(commandContext -> addLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "amount"), EntityArgument.m_91452_(commandContext, "target")))
                                            )
                                    )
                            )
						    .then(Commands.m_82127_("set")
							    .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
								    .executes(commandContext -> setLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "value"), commandContext.getSource().m_81373_()))
								    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
									    .executes(commandContext -> setLevelHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "value"), EntityArgument.m_91452_(commandContext, "target")))
								    )
							    )
						    )
					    )
					    .then(Commands.m_82127_("experience")
						    .executes(commandContext -> getExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
						    .then(Commands.m_82127_("get")
							    .executes(commandContext -> getExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), commandContext.getSource().m_81373_()))
							    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
								    .executes(commandContext -> getExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), EntityArgument.m_91452_(commandContext, "target")))
							    )
						    )
                            .then(Commands.m_82127_("add")
                                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                            .executes(commandContext -> addExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "amount"), commandContext.getSource().m_81373_()))
                                            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                    .executes(commandContext -> addExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "amount"), EntityArgument.m_91452_(commandContext, "target")))
                                            )
                                    )
                            )
						    .then(Commands.m_82127_("set")
							    .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
								    .executes(commandContext -> setExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "value"), commandContext.getSource().m_81373_()))
								    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
									    .executes(commandContext -> setExperienceHakiGrade(commandContext, commandContext.getArgument("haki", HakiData.Haki.class), IntegerArgumentType.getInteger(commandContext, "value"), EntityArgument.m_91452_(commandContext, "target")))
								    )
							    )
						    )
					    )
				    )
			    )
        );
        // Brigadier turns the builder into nodes at register time, so the tree must be complete
        // before this call. Children added to speedscoreCommand afterwards would not reach the
        // dispatcher.
        dispatcherIn.register(speedscoreCommand);
    }
    /**
     * Stores a new hue for the target and echoes it with a coloured sample. The hue already lies
     * in 0.0–1.0 because of the floatArg bounds, so this method does not clamp it.
     */
    private static int setHakiColor(CommandContext<CommandSourceStack> commandContextIn, float newHueIn, Entity targetIn) {
        // Empty root that collects the reply. Each branch below calls m_7220_ on it exactly once,
        // so the source receives one message whichever branch runs. Every handler in this class
        // uses the same pattern.
        MutableComponent message = Component.m_237113_("");
        // orElse(null) turns an entity without the HAKI_DATA capability into null, which selects
        // the cannot_learn_any_haki branch instead of throwing.
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.setHakiHsvColorHue(newHueIn);

            // The sample colour comes from the hue just passed in, not from reading the capability
            // back. Color.HSBtoRGB with saturation and brightness fixed at 1 gives the pure colour
            // of the hue. For example, 0.0 gives 0xFFFF0000 (red), 0.5 gives 0xFF00FFFF (cyan),
            // and 1.0 wraps around to red again.
            Component color = Component.m_237115_("haki_rise.commands.haki_color.color_field").m_6270_(Style.f_131099_.m_178520_(Color.HSBtoRGB(newHueIn, 1, 1)));
            // The set_hue translation receives two arguments in this order: the target's name,
            // then the coloured sample.
            message.m_7220_(Component.m_237110_("haki_rise.commands.haki_color.set_hue", targetIn.m_5446_(), color));
        } else {
            // The fallback text names the target, so the source can tell which entity lacked the
            // capability.
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        // The reply goes back to the source that ran the command, not to the target entity.
        commandContextIn.getSource().m_243053_(message);

        // The result is 1 whether or not the capability was found. Brigadier therefore counts a
        // missing capability as a successful run, and this holds for every handler.
        return 1;
    }

    /**
     * Reads the stored hue and reports it both as a number and as a coloured sample.
     */
    private static int getHakiColor(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {

            // The hue is converted the same way as in setHakiColor. For example, 0.25 gives HSB
            // sector 1.5, which yields red (int)(0.5*255+0.5) = 128, green 255 and blue 0, so
            // 0xFF80FF00.
            Component color = Component.m_237115_("haki_rise.commands.haki_color.color_field").m_6270_(Style.f_131099_.m_178520_(Color.HSBtoRGB(hakiData.getHakiHsvColorHue(), 1, 1)));
            // get_hue receives three arguments: the target's name, the raw float hue, and the
            // sample. Translations must keep this order.
            message.m_7220_(Component.m_237110_("haki_rise.commands.haki_color.get_hue", targetIn.m_5446_(), hakiData.getHakiHsvColorHue(), color));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);

        return 1;
    }

    /**
     * Serves "willpower get", the only willpower path that shows current and maximum together.
     */
    private static int getCurrentAndMaxWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // see_values receives, in order, the target's name, the current willpower and the
            // maximum willpower, each read directly from the capability.
            message.m_7220_(Component.m_237110_("haki_rise.commands.willpower.see_values", targetIn.m_5446_(), hakiData.getWillpower(), hakiData.getMaxWillpower()));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }
    /**
     * Writes the maximum willpower as given. The argument node only accepts values from 1 upward.
     * This method does not compare the new maximum with the current willpower.
     */
    private static int setMaxWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn, int valueIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.setMaxWillpower(valueIn);

            // The success key gets no arguments, so the reply names neither the target nor the
            // value.
            message.m_7220_(Component.m_237115_("haki_rise.commands.max_willpower.set.success"));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Lowers the maximum by amountIn, which is at least 1, through decreaseMaxWillpower. This
     * method performs no bounds check of its own.
     */
    private static int removeMaxWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn, int amountIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.decreaseMaxWillpower(amountIn);

            // The reply is the same argument-less confirmation style as setMaxWillpower.
            message.m_7220_(Component.m_237115_("haki_rise.commands.max_willpower.remove.success"));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Raises the maximum by amountIn, which is at least 1, through increaseMaxWillpower. This
     * method does not check the result against any ceiling.
     */
    private static int addMaxWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn, int amountIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.increaseMaxWillpower(amountIn);

            message.m_7220_(Component.m_237115_("haki_rise.commands.max_willpower.add.success"));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves both "max" and "max get" and reports only the maximum.
     */
    private static int getMaxWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // see_value receives the target's name and the maximum, in that order.
            message.m_7220_(Component.m_237110_("haki_rise.commands.max_willpower.see_value", targetIn.m_5446_(), hakiData.getMaxWillpower()));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves the "deplete" node by calling HakiData.depleteWillpower with an amount of at least 1.
     */
    private static int depleteWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn, int amountIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.depleteWillpower(amountIn);

            // This reply uses the willpower.remove key, although the command word is "deplete".
            // Translators should look here, not for a deplete key.
            message.m_7220_(Component.m_237115_("haki_rise.commands.willpower.remove.success"));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves "current set". Because the argument node starts at 1, this command cannot write a
     * current willpower of 0 directly.
     */
    private static int setCurrentWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn, int valueIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // The value is passed without comparing it with getMaxWillpower. Any limit on it is
            // left to HakiData.setWillpower.
            hakiData.setWillpower(valueIn);

            message.m_7220_(Component.m_237115_("haki_rise.commands.willpower.set.success"));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves "current recover" by calling HakiData.recoverWillpower with an amount of at least 1.
     */
    private static int recoverWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn, int amountIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.recoverWillpower(amountIn);

            // The reply uses the willpower.add key, although the command word is "recover".
            message.m_7220_(Component.m_237115_("haki_rise.commands.willpower.add.success"));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }



    /**
     * Serves "current" and "current get", and reports only the current willpower.
     */
    private static int getWillpower(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // This key is the singular see_value under willpower, distinct from the see_values key
            // used by getCurrentAndMaxWillpower.
            message.m_7220_(Component.m_237110_("haki_rise.commands.willpower.see_value", targetIn.m_5446_(), hakiData.getWillpower()));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Marks the chosen haki as locked for the target through HakiData.lockInnateHaki. The enum
     * argument guarantees hakiIn is a real HakiData.Haki constant, so no validation happens here.
     */
    private static int lockInnateHaki(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.lockInnateHaki(hakiIn);

            // The haki name comes first and the target's name second, the reverse of most
            // willpower replies. Like every haki name in this class, it is shown in bold dark
            // purple.
            message.m_7220_(Component.m_237110_("haki_rise.commands.innate_haki.lock", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_()));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Mirrors lockInnateHaki but calls unlockInnateHaki. Neither method checks the current state
     * first, so repeating either command still writes and reports success.
     */
    private static int unlockInnateHaki(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.unlockInnateHaki(hakiIn);

            // Same argument order as the lock reply: the styled haki name, then the target's name.
            message.m_7220_(Component.m_237110_("haki_rise.commands.innate_haki.unlock", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_()));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Builds one combined report covering three haki, each part chosen independently by isInnate.
     * A target may therefore see full figures for one haki and a "does not innately possess" line
     * for another.
     */
    private static int getHakiSummary(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // Armament haki is the only one reported with two mastery forms, hardening and aura,
            // so it uses the two_mastery key instead of haki_summary.
            Component armamentMessage;
            // two_mastery receives nine arguments in order: the haki name, the hardening label,
            // its level and experience, the aura label, its level and experience, then the
            // armament grade level and grade experience. The hardening label is light purple only,
            // while the aura label is also bold.
            if (hakiData.isInnate(HakiData.Haki.ARMAMENT_HAKI))
                armamentMessage = Component.m_237110_("haki_rise.commands.haki_summary.two_mastery", HakiData.Haki.ARMAMENT_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE),
                        Component.m_237115_("haki_rise.armament_haki.hardening").m_130940_(ChatFormatting.LIGHT_PURPLE), hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING), hakiData.getMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_HARDENING),
                        Component.m_237115_("haki_rise.armament_haki.aura").m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE), hakiData.getMasteryLevel(HakiData.HakiForm.ARMAMENT_HAKI_AURA), hakiData.getMasteryExperience(HakiData.HakiForm.ARMAMENT_HAKI_AURA),
                        hakiData.getGradeLevel(HakiData.Haki.ARMAMENT_HAKI), hakiData.getGradeExperience(HakiData.Haki.ARMAMENT_HAKI));
            else
                armamentMessage = Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), HakiData.Haki.ARMAMENT_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE));

            // Observation haki has a single HakiForm, so the five-argument haki_summary key fits
            // it: the name, mastery level, mastery experience, grade level and grade experience.
            Component observationMessage;
            // The mastery figures come from HakiForm.OBSERVATION_HAKI and the grade figures from
            // Haki.OBSERVATION_HAKI. These are two different enums that share a constant name.
            if (hakiData.isInnate(HakiData.Haki.OBSERVATION_HAKI))
                observationMessage = Component.m_237110_("haki_rise.commands.haki_summary", HakiData.Haki.OBSERVATION_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), hakiData.getMasteryLevel(HakiData.HakiForm.OBSERVATION_HAKI), hakiData.getMasteryExperience(HakiData.HakiForm.OBSERVATION_HAKI),
                        hakiData.getGradeLevel(HakiData.Haki.OBSERVATION_HAKI), hakiData.getGradeExperience(HakiData.Haki.OBSERVATION_HAKI));
            else
                observationMessage = Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), HakiData.Haki.OBSERVATION_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE));


            // Holds the CONQUEROR_HAKI section and is built exactly like the observation section,
            // with the same key and the same five arguments.
            Component supremeKingMessage;
            if (hakiData.isInnate(HakiData.Haki.CONQUEROR_HAKI))
                supremeKingMessage = Component.m_237110_("haki_rise.commands.haki_summary", HakiData.Haki.CONQUEROR_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), hakiData.getMasteryLevel(HakiData.HakiForm.CONQUEROR_HAKI), hakiData.getMasteryExperience(HakiData.HakiForm.CONQUEROR_HAKI),
                        hakiData.getGradeLevel(HakiData.Haki.CONQUEROR_HAKI), hakiData.getGradeExperience(HakiData.Haki.CONQUEROR_HAKI));
            else
                supremeKingMessage = Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), HakiData.Haki.CONQUEROR_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE));

            // haki_full_summary nests the three prebuilt components after the target's name,
            // always in the order armament, observation, conqueror.
            message.m_7220_(Component.m_237110_("haki_rise.commands.haki_full_summary", targetIn.m_5446_(), armamentMessage, observationMessage, supremeKingMessage));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Lists the target's observation skill sets ordered by proficiency. It answers only when
     * observation haki is innate.
     */
    private static int getObservationHakiProficiency(CommandContext<CommandSourceStack> commandContextIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // The gate uses isInnate on the Haki, not hasUnlockedHaki on a form as the mastery
            // getters do.
            if (hakiData.isInnate(HakiData.Haki.OBSERVATION_HAKI)) {

                // The comparator returns 1 when the first set's proficiency is greater, so the
                // order is ascending and index 0 holds the lowest proficiency. For example,
                // proficiencies A=3, B=7, C=1 and D=5 give [C, A, D, B]. Equal values compare as
                // 0. The sorted result is a new list from Stream.toList, which cannot be modified,
                // so OBSERVATION_HAKI_SKILL_SETS itself is not reordered.
                List<HakiData.SkillSet> proficiencies = HakiData.SkillSet.OBSERVATION_HAKI_SKILL_SETS.stream().sorted((val1, val2) -> (hakiData.getProficiency(val1) > hakiData.getProficiency(val2)) ? 1 : ((hakiData.getProficiency(val1) == hakiData.getProficiency(val2)) ? 0 : -1)).toList();

                // The four positional arguments are the SkillSet values themselves, not their
                // proficiency numbers. This needs at least four entries in the sorted list,
                // because get(3) throws IndexOutOfBoundsException on a shorter one.
                message.m_7220_(Component.m_237110_("haki_rise.commands.proficiency.observation_haki.get", targetIn.m_5446_(),
                        HakiData.Haki.OBSERVATION_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE),
                        proficiencies.get(0), proficiencies.get(1), proficiencies.get(2), proficiencies.get(3)));
            } else {
                // A target without innate observation haki gets the same does_not_innately_possess
                // reply used by the summary and the grade getters.
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), HakiData.Haki.OBSERVATION_HAKI.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
            }
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    private static int setObservationHakiProficiency(CommandContext<CommandSourceStack> commandContextIn, SensingAbility mostProficientIn, SensingAbility secondMostProficientIn, SensingAbility thirdMostProficientIn, SensingAbility fourthMostProficientIn, Entity targetIn) {
        return 1;
    }

    /**
     * Sets a form's mastery level to a bounded value. The argument node already rejects negative
     * input, and the upper bound comes from the form itself.
     */
    private static int setLevelHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, int valueIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // The result of MathHelper.clamp with bounds 0 and getMaxMasteryLevel() is what gets
            // stored and what the reply shows. The message therefore reports the value passed to
            // the setter, not the one typed.
            int value = MathHelper.clamp(valueIn, 0, hakiFormIn.getMaxMasteryLevel());
            hakiData.setMasteryLevel(hakiFormIn, value);

            message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.level.set", hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), value));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }
    /**
     * Adds to a form's mastery level by reading the current level and writing the sum. Unlike
     * setLevelHakiMastery, no clamp is applied in this method. For example, a level of 4 plus an
     * amount of 3 writes 7 whatever the form's maximum is. Because current + amountIn is plain int
     * addition, a sum past Integer.MAX_VALUE wraps around.
     */
    private static int addLevelHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, int amountIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.setMasteryLevel(hakiFormIn, hakiData.getMasteryLevel(hakiFormIn) + amountIn);

            // The reply echoes amountIn, not the new total. An amount of 0 is accepted, leaves the
            // level unchanged and still reports success.
            message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.level.add", hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), amountIn));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Summarises one form's mastery level and experience. It answers only when hasUnlockedHaki
     * returns true for that form.
     */
    private static int getHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // Unknown forms and forms not yet unlocked both fall to does_not_master. Setters and
            // adders apply no such gate, so they can write values that this getter then refuses to
            // show.
            if (hakiData.hasUnlockedHaki(hakiFormIn))
                message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.summary", hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), hakiData.getMasteryLevel(hakiFormIn), hakiData.getMasteryExperience(hakiFormIn)));
            else
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_master", targetIn.m_5446_(), hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves "level" and "level get" under mastery, behind the same hasUnlockedHaki gate as
     * getHakiMastery.
     */
    private static int getLevelHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            if (hakiData.hasUnlockedHaki(hakiFormIn))
                message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.level.get", hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), hakiData.getMasteryLevel(hakiFormIn)));
            else
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_master", targetIn.m_5446_(), hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }
    /**
     * Writes mastery experience as given, with only the parser's lower bound of 0. Unlike
     * setLevelHakiMastery, it has no upper clamp, and it writes even when the form is not
     * unlocked.
     */
    private static int setExperienceHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, int valueIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.setMasteryExperience(hakiFormIn, valueIn);

            // The reply echoes valueIn directly, because this method does not change it before
            // passing it on.
            message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.experience.set", hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), valueIn));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Delegates the addition to HakiData.addMasteryExperience instead of computing get plus set
     * here as addLevelHakiMastery does. Any follow-up on the new total is therefore up to
     * HakiData.
     */
    private static int addExperienceHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, int amountIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.addMasteryExperience(hakiFormIn, amountIn);

            // As with the level add, the reply shows the amount added, not the resulting
            // experience.
            message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.experience.add", hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), amountIn));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves "experience" and "experience get" under mastery, behind the hasUnlockedHaki gate.
     */
    private static int getExperienceHakiMastery(CommandContext<CommandSourceStack> commandContextIn, HakiData.HakiForm hakiFormIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            if (hakiData.hasUnlockedHaki(hakiFormIn))
                message.m_7220_(Component.m_237110_("haki_rise.commands.mastery.experience.get", targetIn.m_5446_(), hakiData.getMasteryExperience(hakiFormIn), hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
            else
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_master", targetIn.m_5446_(), hakiFormIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }



    /**
     * Sets a haki's grade level, bounded by getMaxGrade() on the Haki constant in the same way the
     * mastery level setter uses getMaxMasteryLevel().
     */
    private static int setLevelHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, int valueIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            // As in setLevelHakiMastery, the bounded value is both stored and shown. For example,
            // typing 99 for a haki whose getMaxGrade() is 5 is meant to report 5.
            int value = MathHelper.clamp(valueIn, 0, hakiIn.getMaxGrade());
            // No isInnate check guards this write, so a grade can be set on a haki the target does
            // not innately possess.
            hakiData.setGradeLevel(hakiIn, value);

            message.m_7220_(Component.m_237110_("haki_rise.commands.grade.level.set", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), value));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }
    /**
     * Grade counterpart of addLevelHakiMastery: it reads the current grade level, adds amountIn
     * and writes the sum. No clamp to getMaxGrade() is applied in this method.
     */
    private static int addLevelHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, int amountIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.setGradeLevel(hakiIn, hakiData.getGradeLevel(hakiIn) + amountIn);

            // Reports the amount added, not the resulting grade level.
            message.m_7220_(Component.m_237110_("haki_rise.commands.grade.level.add", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), amountIn));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Summarises one haki's grade level and experience. Grades are gated by isInnate on the Haki,
     * while mastery uses hasUnlockedHaki on a HakiForm.
     */
    private static int getHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            if (hakiData.isInnate(hakiIn))
                message.m_7220_(Component.m_237110_("haki_rise.commands.grade.summary", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), hakiData.getGradeLevel(hakiIn), hakiData.getGradeExperience(hakiIn)));
            else
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves "level" and "level get" under grade, behind the same isInnate gate as getHakiGrade.
     */
    private static int getLevelHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            if (hakiData.isInnate(hakiIn))
                message.m_7220_(Component.m_237110_("haki_rise.commands.grade.level.get", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), hakiData.getGradeLevel(hakiIn)));
            else
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }
    /**
     * Writes grade experience unchanged, with only the parser's lower bound of 0. It writes
     * whether or not the haki is innate, and applies no upper clamp.
     */
    private static int setExperienceHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, int valueIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.setGradeExperience(hakiIn, valueIn);

            // valueIn is echoed as typed, matching setExperienceHakiMastery.
            message.m_7220_(Component.m_237110_("haki_rise.commands.grade.experience.set", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), valueIn));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Delegates the addition to HakiData.addGradeExperience, mirroring addExperienceHakiMastery on
     * the grade side.
     */
    private static int addExperienceHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, int amountIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            hakiData.addGradeExperience(hakiIn, amountIn);

            // The reply shows the amount added, and 0 is an accepted amount.
            message.m_7220_(Component.m_237110_("haki_rise.commands.grade.experience.add", hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), targetIn.m_5446_(), amountIn));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

    /**
     * Serves "experience" and "experience get" under grade, behind the isInnate gate.
     */
    private static int getExperienceHakiGrade(CommandContext<CommandSourceStack> commandContextIn, HakiData.Haki hakiIn, Entity targetIn) {
        MutableComponent message = Component.m_237113_("");
        HakiData hakiData = targetIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if (hakiData != null) {
            if (hakiData.isInnate(hakiIn))
                message.m_7220_(Component.m_237110_("haki_rise.commands.grade.experience.get", targetIn.m_5446_(), hakiData.getGradeExperience(hakiIn), hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
            else
                message.m_7220_(Component.m_237110_("haki_rise.commands.does_not_innately_possess", targetIn.m_5446_(), hakiIn.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE)));
        } else {
            message.m_7220_(Component.m_237110_("haki_rise.commands.cannot_learn_any_haki", targetIn.m_5446_()));
        }

        commandContextIn.getSource().m_243053_(message);
        return 1;
    }

}
