// Stand-in for Minecraft 1.20.1 (stubs/): what a chat component holds itself (literal text or a translation).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Appends this content's plain text (translated where it is a translation). */
    void appendTo(StringBuilder out);
}
