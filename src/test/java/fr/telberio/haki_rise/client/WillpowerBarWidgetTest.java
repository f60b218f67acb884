package fr.telberio.haki_rise.client;

import static fr.telberio.haki_rise.client.ClientFrames.blit;
import static fr.telberio.haki_rise.client.ClientFrames.blits;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.client.overlay.WillpowerBarWidget;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.speedscore.client.screens.AbilityListScreen;

import java.util.List;

import launcher.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The willpower bar on the HUD: the only HUD widget, so it stands at the left edge, centred on the 240 px high window (y 69). */
class WillpowerBarWidgetTest
{
    private static final int TOP = (240 - 102) / 2;

    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @AfterEach
    void restore()
    {
        ClientFrames.restore();
    }

    @Test
    void theBarIsDrawnOnlyWhileWillpowerOrDynamicResistanceIsBelowFullWithFillsFromTheirRatios()
    {
        HakiData hakiData = ClientFrames.hakiData(ClientFrames.becomeClientPlayer());
        hakiData.setMaxWillpower(120);
        hakiData.setWillpower(120);
        hakiData.setDynamicResistance(hakiData.getMaxDynamicResistance());
        var frame = Launcher.minecraft.renderGui(0, 0, 0);
        assertEquals(List.of(), blits(frame, AbilityListScreen.ABILITY_TAB));
        assertEquals(List.of(), blits(frame, WillpowerBarWidget.HAKI_WIDGETS));

        // 30 of 120 willpower: 22 of 90 px, from the bottom; dynamic resistance full draws no fill.
        hakiData.setWillpower(30);
        frame = Launcher.minecraft.renderGui(0, 0, 0);
        assertEquals(List.of(blit(9, TOP, 177, 87, 22, 102)), blits(frame, AbilityListScreen.ABILITY_TAB));
        assertEquals(List.of(blit(13, TOP + 6 + 68, 22, 70 + 68, 14, 22)), blits(frame, WillpowerBarWidget.HAKI_WIDGETS));

        // Full willpower with a quarter of the dynamic resistance: 23 of 94 px.
        hakiData.setWillpower(120);
        hakiData.setDynamicResistance(hakiData.getMaxDynamicResistance() / 4);
        frame = Launcher.minecraft.renderGui(0, 0, 0);
        assertEquals(List.of(blit(13, TOP + 6, 22, 70, 14, 90), blit(11, TOP + 4 + 71, 36, 68 + 71, 18, 23)), blits(frame, WillpowerBarWidget.HAKI_WIDGETS));
    }
}
