// Stand-in for Minecraft 1.20.1 (stubs/): a button running its OnPress.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Draws nothing here, while vanilla's button draws its background and message.
 */
public class Button extends AbstractButton {
    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override public void onPress() { onPress.m_93750_(this); }

    @FunctionalInterface
    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }
}
