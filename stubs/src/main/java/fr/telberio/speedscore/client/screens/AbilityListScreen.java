// Replacement of speedscore (stubs/), written from haki_rise's calls: the ability list screen — its registered tabs, a tab button for each the player may see, the current tab's panel, drawing and mouse input.
package fr.telberio.speedscore.client.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import fr.telberio.speedscore.client.screens.widgets.Tab;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class AbilityListScreen extends Screen {
    /** 213x204 sheet: tab marker at (177, 0), tab button at (177, 28), overlay bar frame at (177, 87). */
    public static final ResourceLocation ABILITY_TAB = new ResourceLocation("speedscore", "textures/gui/ability_tab.png");
    public static final List<Tab> TABS = new ArrayList<>();
    /** The tab buttons run down the panel's right edge, 28 px tall, 29 px apart. */
    private static final int TAB_BUTTON_X = 176, TAB_BUTTON_WIDTH = 24, TAB_BUTTON_HEIGHT = 28, TAB_SPACING = 29;
    private int imageWidth = 176, imageHeight = 166, guiLeft, guiTop;
    private final List<Tab> shownTabs = new ArrayList<>();
    @Nullable private Tab currentTab;

    public AbilityListScreen() {
        super(Component.m_237119_());
    }

    public static void addTab(Tab tab) {
        TABS.add(tab);
    }

    /** Lists the tabs whose button the player may see and opens the current one again, else the first. */
    @Override
    protected void init() {
        shownTabs.clear();
        for (Tab tab : TABS) if (tab.shouldMakeTabButton(minecraft.f_91074_)) shownTabs.add(tab);
        openTab(shownTabs.contains(currentTab) ? currentTab : shownTabs.isEmpty() ? null : shownTabs.get(0));
    }

    /** initializeTab, then the panel's position from the dimension it set, then the tab buttons and initializeWidgets. */
    public void openTab(@Nullable Tab tab) {
        currentTab = tab;
        clearWidgets();
        imageWidth = 176;
        imageHeight = 166;
        if (tab != null) tab.initializeTab(this);
        guiLeft = (width - imageWidth) / 2;
        guiTop = (height - imageHeight) / 2;
        for (int i = 0; i < shownTabs.size(); i++) m_142416_(new TabButton(shownTabs.get(i), guiLeft + TAB_BUTTON_X, guiTop + TAB_SPACING * i));
        if (tab != null) tab.initializeWidgets(this);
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

    /** The current tab's place among the shown tab buttons (-1 without one). */
    public int getCurrentTabIndex() {
        return shownTabs.indexOf(currentTab);
    }

    public Font getFont() {
        return Minecraft.m_91087_().f_91062_;
    }

    /** The tab's background, the widgets, its labels relative to the panel, its additions, then a hovered tab button's title. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (currentTab != null) currentTab.renderBackground(this, graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        if (currentTab != null) {
            PoseStack pose = graphics.m_280168_();
            pose.m_85836_();
            pose.m_252880_(guiLeft, guiTop, 0);
            currentTab.renderLabels(this, graphics, mouseX, mouseY);
            pose.m_85849_();
            currentTab.renderAdditionalBeforeTooltip(this, graphics, mouseX, mouseY, partialTick);
        }
        for (var child : children)
            if (child instanceof TabButton button && button.isMouseOver(mouseX, mouseY)) graphics.m_280557_(getFont(), button.tab.getTitle(), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        if (currentTab != null) currentTab.onMouseClicked(this, mouseX, mouseY, button);
        return handled || currentTab != null;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean handled = super.mouseReleased(mouseX, mouseY, button);
        if (currentTab != null) currentTab.onMouseReleased(this, mouseX, mouseY, button);
        return handled || currentTab != null;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        boolean handled = super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        if (currentTab != null) currentTab.onMouseDragged(this, mouseX, mouseY, button, dragX, dragY);
        return handled || currentTab != null;
    }

    /** Opens its tab when pressed; drawn with the tab's icon. */
    private class TabButton extends Button {
        private final Tab tab;

        TabButton(Tab tab, int x, int y) {
            super(x, y, TAB_BUTTON_WIDTH, TAB_BUTTON_HEIGHT, tab.getTitle(), button -> {
                if (tab != currentTab) openTab(tab);
            });
            this.tab = tab;
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.m_280163_(ABILITY_TAB, x, y, 177, 28, TAB_BUTTON_WIDTH, TAB_BUTTON_HEIGHT, 213, 204);
            graphics.m_280203_(tab.getTabIcon(minecraft.f_91074_), x + 4, y + 6);
        }
    }
}
