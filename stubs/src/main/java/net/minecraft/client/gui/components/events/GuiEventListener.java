// Stand-in for Minecraft 1.20.1 (stubs/): something a screen forwards input to.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {}
