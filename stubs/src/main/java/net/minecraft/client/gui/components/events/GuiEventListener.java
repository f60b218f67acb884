// Stand-in for Minecraft 1.20.1 (stubs/): something a screen forwards mouse input to.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    default boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

    default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
}
