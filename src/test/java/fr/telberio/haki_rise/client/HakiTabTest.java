/*
 * Tests the haki tab of the ability list screen by opening it in the launcher's client and
 * checking the draw calls that ClientFrames records for each rendered frame. Each test first calls
 * unlock, which creates the client player and writes its HakiData, and only then calls open,
 * because the tab reads that data when the screen draws. Blits, strings, item renders and tooltips
 * are then matched by their arguments after frames, clicks and drags. The tree's offset belongs to
 * the screen object, so every call to open starts from a fresh screen and a fresh tree.
 */
package fr.telberio.haki_rise.client;

import static fr.telberio.haki_rise.client.ClientFrames.blit;
import static fr.telberio.haki_rise.client.ClientFrames.blits;
import static fr.telberio.haki_rise.client.ClientFrames.calls;
import static fr.telberio.haki_rise.client.ClientFrames.strings;
import static fr.telberio.haki_rise.client.ClientFrames.tooltips;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.client.overlay.WillpowerBarWidget;
import fr.telberio.haki_rise.client.screens.HakiTab;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.Haki;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.speedscore.client.screens.AbilityListScreen;

import java.util.List;

import launcher.Launcher;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The haki tab in the ability list screen, opened and drawn by the launcher's client. The window is
 * 427×240 GUI pixels and the tab asks for a 200×184 panel, so the panel's corner is (113, 28) and
 * the skill tree's viewport spans x 133-268, y 48-141.
 */
class HakiTabTest
{
    private static final int LEFT = 113, TOP = 28;
    /**
     * The tab button is drawn from the ability tab texture at x LEFT + 176, right against the 176
     * px wide panel background, from u 177, v 28, and is 24×28.
     */
    private static final List<Object> TAB_BUTTON = blit(LEFT + 176, TOP, 177, 28, 24, 28);
    /**
     * The left arrow is expected only when more than one form is unlocked: the single-form test
     * checks that it is absent, and the three-form test checks that it is there.
     */
    private static final List<Object> LEFT_ARROW = blit(LEFT + 3, TOP + 52, 0, 191, 14, 22);

    /**
     * Set by unlock; open and frame then act on this player through Launcher.minecraft.
     */
    private LocalPlayer player;
    private HakiData hakiData;
    /**
     * Replaced on every open, so clicks and drags made before a reopen do not carry over.
     */
    private AbilityListScreen screen;

    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @AfterEach
    void restore()
    {
        // Runs after every test, so the player made by unlock does not leak into the next test's
        // client.
        ClientFrames.restore();
    }

    /**
     * Even with no forms this still creates the client player, and the first test relies on that.
     * Each form gets its haki unlocked as innate and mastery level 1.
     */
    private void unlock(HakiForm... forms)
    {
        this.player = ClientFrames.becomeClientPlayer();
        this.hakiData = ClientFrames.hakiData(this.player);
        for (HakiForm form : forms) {
            this.hakiData.unlockInnateHaki(form.getAssociatedHaki());
            this.hakiData.setMasteryLevel(form, 1);
        }
    }

    private void open()
    {
        this.screen = new AbilityListScreen();
        Launcher.minecraft.setScreen(this.screen);
    }

    private GuiGraphics frame(int mouseX, int mouseY)
    {
        return Launcher.minecraft.renderGui(mouseX, mouseY, 0);
    }

    private void click(int x, int y)
    {
        // The release at the same point ends any drag the press began, so a later mouseDragged
        // does not move the tree.
        this.screen.mouseClicked(x, y, 0);
        this.screen.mouseReleased(x, y, 0);
    }

    /** The haki's name at the top of the panel. */
    private static String title(GuiGraphics frame)
    {
        // Keeps the first drawString whose third argument is 5 and returns its text, or null when
        // no string matches.
        return calls(frame, "drawString").stream().filter(args -> args.get(2).equals(5)).map(args -> (String) args.get(0)).findFirst().orElse(null);
    }

    /** Each skill node cell drawn, as (x, y, u) where u is 176 unlocked and 196 locked. */
    private static List<List<Object>> nodeCells(GuiGraphics frame)
    {
        // Node cells are the 20 px wide blits taken from v 134 of the haki tab texture. Only x, y
        // and u are kept, in draw order, so node 0 comes first.
        return blits(frame, HakiTab.HAKI_TAB).stream().filter(b -> b.get(3).equals(134f) && b.get(4).equals(20)).map(b -> List.of(b.get(0), b.get(1), b.get(2))).toList();
    }

    @Test
    void theTabButtonShowsOnlyForAPlayerWhoHasUnlockedAHakiWithAFormsIcon()
    {
        unlock();
        open();
        GuiGraphics frame = frame(0, 0);
        // With no form at mastery, no tab is selected (-1), and no tab button or haki texture is
        // drawn.
        assertEquals(-1, this.screen.getCurrentTabIndex());
        assertFalse(blits(frame, AbilityListScreen.ABILITY_TAB).contains(TAB_BUTTON));
        assertEquals(List.of(), blits(frame, HakiTab.HAKI_TAB));

        this.hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, 1);
        open();
        // The tab keeps its icon for 200 calls whoever asks, so draw past one change for this player.
        for (int i = 0; i < 201; i++) {
            frame = frame(0, 0);
        }
        assertEquals(0, this.screen.getCurrentTabIndex());
        assertTrue(blits(frame, AbilityListScreen.ABILITY_TAB).contains(TAB_BUTTON));
        assertTrue(blits(frame, HakiTab.HAKI_TAB).contains(blit(LEFT, TOP, 0, 0, 176, 184)));
        // The icon sits 4 px into the tab button and 6 px down from the panel top.
        List<Object> icon = calls(frame, "renderItem").stream().filter(args -> args.get(1).equals(LEFT + 180) && args.get(2).equals(TOP + 6)).findFirst().orElseThrow();
        // The icon must be the very object the form returns, not an equal copy.
        assertSame(HakiForm.OBSERVATION_HAKI.getIcon(), icon.get(0));
    }

    @Test
    void theTabShowsTheFormsMasteryAndGradeBarsWithTheirNumbersTheWillpowerBarAndTheSkillNodes()
    {
        unlock(HakiForm.OBSERVATION_HAKI);
        HakiForm form = HakiForm.OBSERVATION_HAKI;
        int level3To4 = this.hakiData.getMasteryExperienceBetweenLevels(form, 3, 4);
        // The experience for levels 0 to 3 plus half of the 3-to-4 step leaves mastery at 3 with
        // its bar half full.
        this.hakiData.setMasteryExperience(form, this.hakiData.getMasteryExperienceBetweenLevels(form, 0, 3) + level3To4 / 2);
        this.hakiData.setGradeLevel(Haki.OBSERVATION_HAKI, 2);
        this.hakiData.setMaxWillpower(120);
        this.hakiData.setWillpower(30);
        open();
        GuiGraphics frame = frame(0, 0);

        // Labels are drawn relative to the panel: the screen moves the pose to its corner.
        for (String label : List.of("Observation Haki", "Mastery 3", "Grade 2")) {
            var call = frame.calls.stream().filter(c -> c.name().equals("drawString") && c.args().get(0).equals(label)).findFirst().orElseThrow();
            assertEquals(LEFT, call.pose().m30());
            assertEquals(TOP, call.pose().m31());
        }
        assertFalse(blits(frame, HakiTab.HAKI_TAB).contains(LEFT_ARROW));
        // Half-way to mastery 4: 80 of 161 px; just at grade 2, nothing yet towards grade 3.
        assertTrue(blits(frame, HakiTab.HAKI_TAB).contains(blit(LEFT + 7, TOP + 140, 0, 185, 80, 5)));
        assertTrue(blits(frame, HakiTab.HAKI_TAB).contains(blit(LEFT + 7, TOP + 172, 0, 185, 0, 5)));
        // 30 of 120 willpower fills 22 of 90 px, from the bottom.
        assertTrue(blits(frame, WillpowerBarWidget.HAKI_WIDGETS).contains(blit(LEFT - 18, TOP, 0, 64, 22, 102)));
        // The fill starts 68 px (90 − 22) below the top of the fill area. Its texture v is shifted
        // by the same 68, so only the bottom 22 px of the sprite show.
        assertTrue(blits(frame, WillpowerBarWidget.HAKI_WIDGETS).contains(blit(LEFT - 14, TOP + 6 + 68, 22, 70 + 68, 14, 22)));
        // Nodes 0-2 (mastery 1-3) are unlocked, node 3 is locked; later nodes lie above the viewport.
        assertEquals(List.of(List.of(193, 108, 176f), List.of(163, 78, 176f), List.of(223, 78, 176f), List.of(193, 48, 196f)), nodeCells(frame));
        // The first node's icon is drawn 2 px inside its cell at (193, 108).
        List<Object> firstIcon = calls(frame, "renderItem").stream().filter(args -> args.get(1).equals(195) && args.get(2).equals(110)).findFirst().orElseThrow();
        assertSame(Items.f_42415_, ((ItemStack) firstIcon.get(0)).m_41720_());
    }

    @Test
    void theArrowsSwitchFormsFromConquerorFirstAndWrapAround()
    {
        unlock(HakiForm.OBSERVATION_HAKI, HakiForm.ARMAMENT_HAKI_HARDENING, HakiForm.CONQUEROR_HAKI);
        open();
        // With three forms unlocked, the tab opens on Conqueror's haki.
        assertEquals("Conqueror's Haki", title(frame(0, 0)));
        assertTrue(blits(frame(0, 0), HakiTab.HAKI_TAB).contains(LEFT_ARROW));

        // (LEFT + 4, TOP + 53) lies inside the left arrow's 14×22 box at (LEFT + 3, TOP + 52).
        click(LEFT + 4, TOP + 53);
        assertEquals("Armament Haki", title(frame(0, 0)));
        click(LEFT + 160, TOP + 53);
        assertEquals("Conqueror's Haki", title(frame(0, 0)));
        // Going right from Conqueror's wraps round to Observation, so Conqueror's is last in the
        // cycle.
        click(LEFT + 160, TOP + 53);
        assertEquals("Observation Haki", title(frame(0, 0)));
    }

    @Test
    void theHardeningAndAuraButtonsSwitchTheArmamentSubTree()
    {
        unlock(HakiForm.ARMAMENT_HAKI_HARDENING, HakiForm.ARMAMENT_HAKI_AURA);
        open();
        // (200, 115) lies in node 0's cell (193-213, 108-128), so once a sub-tree is chosen, its
        // tooltip shows.
        GuiGraphics frame = frame(200, 115);
        assertTrue(strings(frame).contains("Select hardening or aura"));
        assertEquals(List.of(), nodeCells(frame));

        // The hardening button is at (LEFT + 9, TOP + 118) and the aura button is 85 px to its
        // right.
        click(LEFT + 9, TOP + 118);
        frame = frame(200, 115);
        assertEquals(List.of("Mastery level 1", "Unlocked: Hardening\nUnlocked: Right Arm Hardening\nUnlocked: Left Arm Hardening\nUnlocked: +1 Hardening Application"), tooltips(frame).get(0));
        // The fifth drawString argument is the label's style; the unselected sub-tree's label is
        // struck through.
        Style aura = (Style) calls(frame, "drawString").stream().filter(args -> args.get(0).equals("Aura")).findFirst().orElseThrow().get(4);
        assertTrue(aura.isStrikethrough());

        click(LEFT + 94, TOP + 118);
        frame = frame(200, 115);
        assertEquals("Mastery level 1", ((List<?>) tooltips(frame).get(0)).get(0));
        assertTrue(((String) ((List<?>) tooltips(frame).get(0)).get(1)).startsWith("Unlocked: Aura Projection\nUnlocked: Condensed Aura"));

        // Clicking the selected aura button again deselects it, and the prompt comes back.
        click(LEFT + 94, TOP + 118);
        assertTrue(strings(frame(200, 115)).contains("Select hardening or aura"));
    }

    @Test
    void draggingMovesTheTreeWithinItsBounds()
    {
        unlock(HakiForm.OBSERVATION_HAKI);
        open();
        // (150, 60) is inside the viewport, so this press can start a drag.
        this.screen.mouseClicked(150, 60, 0);
        this.screen.mouseDragged(550, 460, 0, 400, 400);
        // Held at the largest offsets (50, 195): node 9 (line -4) comes into view.
        assertTrue(nodeCells(frame(0, 0)).contains(List.of(50 + 193, 195 + 108 - 180, 196f)));
        // A 1400 px drag back goes past both lower bounds, so the offsets clamp at (-50, -10).
        this.screen.mouseDragged(-850, -940, 0, -1400, -1400);
        // Held at the smallest offsets (-50, -10): node 0 sits 50 px left and 10 px up.
        assertEquals(List.of(193 - 50, 108 - 10, 176f), nodeCells(frame(0, 0)).get(0));
        this.screen.mouseReleased(-850, -940, 0);
    }

    @Test
    void aNodesTooltipListsItsSkillsAsUnlockedOrLocked()
    {
        unlock(HakiForm.ARMAMENT_HAKI_HARDENING);
        open();
        click(LEFT + 9, TOP + 118);
        GuiGraphics frame = frame(200, 115);
        assertEquals(List.of("Mastery level 1", "Unlocked: Hardening\nUnlocked: Right Arm Hardening\nUnlocked: Left Arm Hardening\nUnlocked: +1 Hardening Application"), tooltips(frame).get(0));

        // (170, 85) lies in node 1's cell at (163, 78).
        frame = frame(170, 85);
        assertEquals(List.of("Mastery level 2", "Locked: Right Hand Item Hardening\nLocked: Left Hand Item Hardening\nLocked: +1 Hardening Application"), tooltips(frame).get(0));
        // The hovered node gets a 24×24 highlight 2 px out from its cell on each side, from u 176,
        // v 154.
        assertTrue(blits(frame, HakiTab.HAKI_TAB).contains(blit(161, 76, 176, 154, 24, 24)));
    }

    @Test
    void aPressOutsideTheViewportOrADragAfterTheReleaseLeavesTheTreeWhereItIs()
    {
        unlock(HakiForm.OBSERVATION_HAKI);
        open();
        // x 132 (LEFT + 19) is one pixel left of the viewport's x 133, so this press starts no
        // drag and the following drag is ignored.
        this.screen.mouseClicked(LEFT + 19, 60, 0);
        this.screen.mouseDragged(LEFT + 49, 90, 0, 30, 30);
        assertEquals(List.of(193, 108, 176f), nodeCells(frame(0, 0)).get(0));

        this.screen.mouseClicked(150, 60, 0);
        this.screen.mouseDragged(160, 50, 0, 10, -10);
        this.screen.mouseReleased(160, 50, 0);
        this.screen.mouseDragged(190, 80, 0, 30, 30);
        // Only the (10, -10) drag made before the release counts: 193 + 10 and 108 − 10.
        assertEquals(List.of(203, 98, 176f), nodeCells(frame(0, 0)).get(0));
        // Reopening the tab brings the tree back to its origin.
        open();
        assertEquals(List.of(193, 108, 176f), nodeCells(frame(0, 0)).get(0));
    }

    @Test
    void aFormAtItsMaximumMasteryShowsAFullMagentaBarReadAsMasteredWhileOthersReadTheirExperience()
    {
        unlock(HakiForm.OBSERVATION_HAKI);
        this.hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, HakiForm.OBSERVATION_HAKI.getMaxMasteryLevel());
        open();
        // The point is 1 px inside the mastery bar, which starts at (LEFT + 7, TOP + 140).
        GuiGraphics frame = frame(LEFT + 8, TOP + 141);
        assertEquals(List.of(List.of("Mastered")), tooltips(frame));
        // The call's first argument is the texture, so arguments 1-6 are compared with the 161 px
        // full bar.
        int bar = frame.calls.indexOf(frame.calls.stream().filter(c -> c.name().equals("blit") && c.args().subList(1, 7).equals(blit(LEFT + 7, TOP + 140, 0, 185, 161, 5))).findFirst().orElseThrow());
        // The call just before the bar sets the colour to opaque magenta (r 1, g 0, b 1, a 1).
        assertEquals(List.of(1f, 0f, 1f, 1f), frame.calls.get(bar - 1).args());

        int toGrade2 = this.hakiData.getGradeExperienceBetweenLevels(Haki.OBSERVATION_HAKI, 1, 2);
        // The grade bar at TOP + 172 is hovered 1 px in; the grade has no experience yet, so it
        // reads 0 of the step from grade 1 to grade 2.
        assertEquals(List.of(List.of("0 / " + toGrade2 + " experience")), tooltips(frame(LEFT + 8, TOP + 173)));
    }
}
