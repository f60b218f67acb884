// Replacement of speedscore (stubs/), written from haki_rise's calls: the ability list screen, its registered tabs and its panel position.
package fr.telberio.speedscore.client.screens;

import java.util.ArrayList;
import java.util.List;

import fr.telberio.speedscore.client.screens.widgets.Tab;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

// Opening, laying out and drawing the tabs comes with the client UI (issue 6).
public class AbilityListScreen extends Screen {
    /** 213x204 sheet: tab marker at (177, 0), overlay bar frame at (177, 87). */
    public static final ResourceLocation ABILITY_TAB = new ResourceLocation("speedscore", "textures/gui/ability_tab.png");
    public static final List<Tab> TABS = new ArrayList<>();
    private int imageWidth = 176, imageHeight = 166, guiLeft, guiTop, currentTabIndex;

    public AbilityListScreen() {
        super(Component.m_237119_());
    }

    public static void addTab(Tab tab) {
        TABS.add(tab);
    }

    public void setImageDimension(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public int getGuiLeft() {
        return guiLeft;
    }

    public int getGuiTop() {
        return guiTop;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public Font getFont() {
        return Minecraft.m_91087_().f_91062_;
    }
}
