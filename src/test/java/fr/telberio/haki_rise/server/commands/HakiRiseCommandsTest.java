/*
 * Runs the /speedscore haki commands through the dispatcher of the server that Launcher.boot
 * starts once, and compares the text replies and the HakiData they change. Replies are caught by
 * pointing the test player's chatOutput at a list before each command, so run returns only what
 * reached that player. The shared Dev player serves the console and targeting tests; its output is
 * swapped only in the console test and put back in a finally block. JUnit builds a new test
 * instance for each test, so each test gets a fresh Alex with its own HakiData.
 */
package fr.telberio.haki_rise.server.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.Haki;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.SkillNode;
import fr.telberio.haki_rise.common.capabilities.HakiData.SkillSet;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import launcher.Launcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The /speedscore haki tree as the launcher's server registers it, run by a test player (not an operator, outside the
 * level) with an operator's permission level unless a test says otherwise; each reply is read in English, as the
 * player's chat shows it.
 */
class HakiRiseCommandsTest
{
    private final ServerPlayer player = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Alex");
    /**
     * The same HakiData the command handlers change, read once; assertions after a command see its
     * effects through this field.
     */
    private final HakiData hakiData = hakiData(player);

    @BeforeAll
    static void boot()
    {
        // Static and run before any test instance is built, so Launcher.server already exists when
        // the field initializers above use it.
        Launcher.boot(BootTest.GAME_DIR);
    }

    @Test
    void theConsoleRunsASlashLineAsTheOperatorPlayersCommandAndSendsAnyOtherLineAsChat()
    {
        List<String> shown = new ArrayList<>();
        Consumer<Component> chatWindow = Launcher.player.chatOutput;
        // Only Dev's output is swapped here because Launcher.chat acts as Dev; the finally block
        // puts the chat window back even if a line throws.
        Launcher.player.chatOutput = message -> shown.add(message.getString());
        try {
            Launcher.chat("/speedscore haki willpower max get");
            Launcher.chat("hello");
        } finally {
            Launcher.player.chatOutput = chatWindow;
        }
        // The command's reply comes first, then the plain line echoed as chat with the sender's
        // name in angle brackets.
        assertEquals(List.of("Dev has a maximum of " + hakiData(Launcher.player).getMaxWillpower() + " willpower", "<Dev> hello"), shown);
    }

    @Test
    void hakiAloneSummarisesEachHakiOfTheSource()
    {
        hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, 2);
        hakiData.lockInnateHaki(Haki.CONQUEROR_HAKI);
        // Observation's experience is read from the data rather than written in, since
        // setMasteryLevel fixes it; the other forms show a fresh player's state, level 0 and grade
        // 1.
        assertEquals(List.of("Haki of Alex:\n"
                + "Armament Haki: Hardening mastery level 0 (0 experience), Aura mastery level 0 (0 experience), grade 1 (0 experience)\n"
                + "Observation Haki: mastery level 2 (" + hakiData.getMasteryExperience(HakiForm.OBSERVATION_HAKI) + " experience), grade 1 (0 experience)\n"
                + "Alex does not innately possess Conqueror's Haki"), run("/speedscore haki"));
    }

    @Test
    void colorSetHueStoresTheHueThatColorGetShows()
    {
        assertEquals(List.of("Alex's haki color is now this color"), run("/speedscore haki color setHue 0.5"));
        assertEquals(0.5F, hakiData.getHakiHsvColorHue());
        assertEquals(List.of("Alex's haki hue is 0.5: this color"), run("/speedscore haki color get"));
    }

    @Test
    void willpowerCommandsChangeAndShowTheCurrentAndMaximumWillpower()
    {
        // The steps leave 300 - 100 + 50 = 250 current and 500 + 20 - 10 = 510 maximum, which the
        // get replies below show with one decimal.
        assertEquals(List.of("Maximum willpower set"), run("/speedscore haki willpower max set 500"));
        assertEquals(List.of("Willpower set"), run("/speedscore haki willpower current set 300"));
        assertEquals(List.of("Willpower depleted"), run("/speedscore haki willpower current deplete 100"));
        assertEquals(List.of("Willpower recovered"), run("/speedscore haki willpower current recover 50"));
        assertEquals(List.of("Maximum willpower increased"), run("/speedscore haki willpower max add 20"));
        assertEquals(List.of("Maximum willpower decreased"), run("/speedscore haki willpower max remove 10"));
        assertEquals(List.of("Alex has 250.0 / 510.0 willpower"), run("/speedscore haki willpower get"));
        assertEquals(List.of("Alex has 250.0 willpower"), run("/speedscore haki willpower current"));
        assertEquals(List.of("Alex has a maximum of 510.0 willpower"), run("/speedscore haki willpower max get"));
    }

    @Test
    void innateHakiLockAndUnlockSwitchWhetherTheHakiIsInnate()
    {
        // Lock makes the haki not innate and unlock makes it innate again; each reply names the
        // haki by its display name, not the constant typed.
        assertEquals(List.of("Locked innate Conqueror's Haki for Alex"), run("/speedscore haki innate_haki lock CONQUEROR_HAKI"));
        assertFalse(hakiData.isInnate(Haki.CONQUEROR_HAKI));
        assertEquals(List.of("Unlocked innate Conqueror's Haki for Alex"), run("/speedscore haki innate_haki unlock CONQUEROR_HAKI"));
        assertTrue(hakiData.isInnate(Haki.CONQUEROR_HAKI));
    }

    @Test
    void proficiencyListsTheObservationSkillSetsFromLowestToHighest()
    {
        // The expected order comes from the same proficiency values sorted ascending;
        // Stream.sorted is stable, so skill sets with equal proficiency keep their declared order,
        // and the command must break ties the same way.
        List<String> ascending = SkillSet.OBSERVATION_HAKI_SKILL_SETS.stream().sorted(Comparator.comparingInt(hakiData::getProficiency)).map(String::valueOf).toList();
        assertEquals(List.of("Alex's Observation Haki proficiency, lowest to highest: " + String.join(", ", ascending)),
                run("/speedscore haki proficiency OBSERVATION_HAKI get"));
    }

    @Test
    void masteryLevelAndExperienceCommandsWhereALevelSetUnlocksThatLevelsSkills()
    {
        // Setting level 3 unlocks all skills of the tree node at index 2 and none of the node at
        // index 3.
        assertEquals(List.of("Set Alex's Observation Haki mastery level to 3"), run("/speedscore haki mastery OBSERVATION_HAKI level set 3"));
        List<SkillNode> tree = hakiData.getSkillTree(HakiForm.OBSERVATION_HAKI);
        assertTrue(tree.get(2).getAssociatedSkills().stream().allMatch(hakiData::isSkillUnlocked));
        assertFalse(tree.get(3).getAssociatedSkills().stream().anyMatch(hakiData::isSkillUnlocked));
        assertEquals(List.of("Raised Alex's Observation Haki mastery level by 1"), run("/speedscore haki mastery OBSERVATION_HAKI level add 1"));
        assertEquals(List.of("Gave Alex 5 Observation Haki mastery experience"), run("/speedscore haki mastery OBSERVATION_HAKI experience add 5"));
        // Read after the add, so the expected replies follow whatever level 4 set as its starting
        // experience plus the 5.
        int experience = hakiData.getMasteryExperience(HakiForm.OBSERVATION_HAKI);
        assertEquals(List.of("Alex's Observation Haki mastery level is 4"), run("/speedscore haki mastery OBSERVATION_HAKI level get"));
        assertEquals(List.of("Alex has " + experience + " Observation Haki mastery experience"), run("/speedscore haki mastery OBSERVATION_HAKI experience get"));
        assertEquals(List.of("Alex's Observation Haki: mastery level 4, " + experience + " mastery experience"), run("/speedscore haki mastery OBSERVATION_HAKI"));
        // With experience 0 the level falls back to 0, which the get reply words as no mastery
        // instead of level 0: the level follows the experience.
        assertEquals(List.of("Set Alex's Observation Haki mastery experience to 0"), run("/speedscore haki mastery OBSERVATION_HAKI experience set 0"));
        assertEquals(List.of("Alex has no mastery of Observation Haki"), run("/speedscore haki mastery OBSERVATION_HAKI level get"));
    }

    @Test
    void gradeLevelAndExperienceCommandsWhereALevelSetIsClampedToTheMaximumGrade()
    {
        assertEquals(List.of("Set Alex's Armament Haki grade to 2"), run("/speedscore haki grade ARMAMENT_HAKI level set 2"));
        // Read after the set, since setting a grade also sets its experience.
        int experience = hakiData.getGradeExperience(Haki.ARMAMENT_HAKI);
        assertEquals(List.of("Alex's Armament Haki grade is 2"), run("/speedscore haki grade ARMAMENT_HAKI level get"));
        assertEquals(List.of("Alex has " + experience + " Armament Haki grade experience"), run("/speedscore haki grade ARMAMENT_HAKI experience get"));
        assertEquals(List.of("Alex's Armament Haki: grade 2, " + experience + " grade experience"), run("/speedscore haki grade ARMAMENT_HAKI"));
        assertEquals(List.of("Raised Alex's Armament Haki grade by 1"), run("/speedscore haki grade ARMAMENT_HAKI level add 1"));
        assertEquals(3, hakiData.getGradeLevel(Haki.ARMAMENT_HAKI));
        assertEquals(List.of("Gave Alex 10 Armament Haki grade experience"), run("/speedscore haki grade ARMAMENT_HAKI experience add 10"));
        assertEquals(List.of("Set Alex's Armament Haki grade experience to 0"), run("/speedscore haki grade ARMAMENT_HAKI experience set 0"));
        // Experience 0 gives grade 1, not 0: grades start at 1.
        assertEquals(1, hakiData.getGradeLevel(Haki.ARMAMENT_HAKI));
        // Between grade 3 (4000) and grade 4 (7500) the grade is still 3.
        run("/speedscore haki grade ARMAMENT_HAKI experience set 5000");
        assertEquals(List.of("Alex's Armament Haki grade is 3"), run("/speedscore haki grade ARMAMENT_HAKI level get"));
        // 99 passes the argument's bounds, but the grade is held to 30, which the reply reports.
        assertEquals(List.of("Set Alex's Armament Haki grade to 30"), run("/speedscore haki grade ARMAMENT_HAKI level set 99"));
    }

    @Test
    void aTargetIsNamedByItselfTheNearestPlayerAPlayersNameOrAUuid()
    {
        // The zombie is added so its UUID resolves through the level, and discarded in finally so
        // it does not stay for later tests.
        Entity zombie = new Zombie(Launcher.server.overworld());
        Launcher.server.overworld().addFreshEntity(zombie);
        try {
            List<String> dev = List.of("Dev has " + hakiData(Launcher.player).getWillpower() + " willpower");
            // @s is the source, Alex; @p gives Dev because Alex is not in the level; "dev" finds
            // Dev because vanilla's player-name lookup ignores case; an unknown name gives the
            // entity argument's not-found error.
            assertEquals(List.of("Alex has " + hakiData.getWillpower() + " willpower"), run("/speedscore haki willpower current get @s"));
            assertEquals(dev, run("/speedscore haki willpower current get @p"));
            assertEquals(dev, run("/speedscore haki willpower current get dev"));
            // The UUID is typed as text: the target argument takes any entity, not only players,
            // and the zombie has HakiData too.
            assertEquals(List.of("Zombie has " + hakiData(zombie).getWillpower() + " willpower"), run("/speedscore haki willpower current get " + zombie.m_20148_()));
            assertEquals(List.of("No entity was found"), run("/speedscore haki willpower current get Nobody"));
        } finally {
            zombie.discard();
        }
    }

    @Test
    void aSourceBelowPermissionLevelTwoFindsNoSuchCommand()
    {
        double willpower = hakiData.getWillpower();
        // createCommandSourceStack gives the level that matches Alex's operator status, below 2
        // here, and Brigadier hides nodes a source cannot use, so the command reads as unknown
        // rather than denied.
        assertEquals(List.of("Unknown or incomplete command, see below for error", "speedscore haki willpower current set 5<--[HERE]"),
                run(player.createCommandSourceStack(), "/speedscore haki willpower current set 5"));
        // The refused command left the willpower unchanged.
        assertEquals(willpower, hakiData.getWillpower());
        assertEquals(List.of("Willpower set"), run(player.createCommandSourceStack().withPermission(2), "/speedscore haki willpower current set 5"));
    }

    @Test
    void aNumberOutsideItsArgumentsBoundsIsRefusedBeforeAnyHandlerRuns()
    {
        hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, 2);
        float hue = hakiData.getHakiHsvColorHue();
        // The bounds belong to the argument types, so parsing fails before any handler runs; the
        // context line shows at most ten characters before the error point, then the rest of the
        // line.
        assertEquals(List.of("Integer must not be less than 0, found -1", "...level set -1<--[HERE]"), run("/speedscore haki mastery OBSERVATION_HAKI level set -1"));
        assertEquals(List.of("Float must not be more than 1.0, found 1.5", "...or setHue 1.5<--[HERE]"), run("/speedscore haki color setHue 1.5"));
        // Both values are unchanged, so neither refused command reached its handler.
        assertEquals(2, hakiData.getMasteryLevel(HakiForm.OBSERVATION_HAKI));
        assertEquals(hue, hakiData.getHakiHsvColorHue());
    }

    @Test
    void anUnknownEnumConstantIsRefusedWithTheValidOnesListed()
    {
        // The enum argument lists Haki's constants in declared order and quotes the unknown word.
        assertEquals(List.of("Enum constant must be one of [ARMAMENT_HAKI, OBSERVATION_HAKI, CONQUEROR_HAKI], found SUPREME_KING", "...PREME_KING level get<--[HERE]"),
                run("/speedscore haki grade SUPREME_KING level get"));
    }

    @Test
    void aTargetWithoutHakiDataCannotLearnAnyHaki()
    {
        // An item entity has no HakiData, so the handler answers with the entity's display name
        // instead of a value.
        assertEquals(List.of("Diamond cannot learn any haki"), run("/speedscore haki color get @e[type=minecraft:item,limit=1]"));
    }

    private List<String> run(String command)
    {
        // Level 4, the highest, so every command node is open unless a test passes its own source.
        return run(player.createCommandSourceStack().withPermission(4), command);
    }

    private List<String> run(CommandSourceStack source, String command)
    {
        List<String> replies = new ArrayList<>();
        // Set on each run, so the list collects only this command's messages to Alex.
        player.chatOutput = message -> replies.add(message.getString());
        // performPrefixedCommand drops the leading slash and reports parse and command failures to
        // the source as messages, so errors come back in the list just like results.
        Launcher.server.getCommands().performPrefixedCommand(source, command);
        return replies;
    }

    private static HakiData hakiData(Entity entity)
    {
        // orElse(null) gives null for an entity without the capability rather than throwing.
        return entity.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
    }
}
