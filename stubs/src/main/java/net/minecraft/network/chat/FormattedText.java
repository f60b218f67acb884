// Stand-in for Minecraft 1.20.1 (stubs/): text that can be shown, read as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
