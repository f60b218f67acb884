// Replacement of speedscore (stubs/), written from haki_rise's calls: a tab of the ability list screen and its hooks.
package fr.telberio.speedscore.client.screens.widgets;

import fr.telberio.speedscore.client.screens.AbilityListScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Tab {
    protected final Component title;
    /** Size of the tab's texture sheet. */
    protected int imageWidth, imageHeight;
    protected final ResourceLocation texture;
    protected final int order;

    public Tab(Component title, int imageWidth, int imageHeight, ResourceLocation texture, int order) {
        this.title = title;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.texture = texture;
        this.order = order;
    }

    /** Its tab button's tooltip. */
    public Component getTitle() {
        return title;
    }

    /** When the tab becomes current, before the screen places itself and adds the widgets. */
    public void initializeTab(AbilityListScreen screen) {
    }

    public void initializeWidgets(AbilityListScreen screen) {
    }

    public boolean shouldMakeTabButton(Player player) {
        return true;
    }

    public ItemStack getTabIcon(Player player) {
        return ItemStack.f_41583_;
    }

    /** Absolute coordinates. */
    public void renderBackground(AbilityListScreen screen, GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }

    /** Coordinates relative to the panel. */
    public void renderLabels(AbilityListScreen screen, GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** Absolute coordinates, after the widgets and labels, before the tooltips. */
    public void renderAdditionalBeforeTooltip(AbilityListScreen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void onMouseClicked(AbilityListScreen screen, double mouseX, double mouseY, int button) {
    }

    public void onMouseReleased(AbilityListScreen screen, double mouseX, double mouseY, int button) {
    }

    public void onMouseDragged(AbilityListScreen screen, double mouseX, double mouseY, int button, double dragX, double dragY) {
    }
}
