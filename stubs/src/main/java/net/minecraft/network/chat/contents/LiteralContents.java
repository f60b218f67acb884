// Stand-in for Minecraft 1.20.1 (stubs/): a chat component's literal text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
    @Override public void appendTo(StringBuilder out) { out.append(text); }
}
