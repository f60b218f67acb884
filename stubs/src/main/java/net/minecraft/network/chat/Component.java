// Stand-in for Minecraft 1.20.1 (stubs/): a chat component — contents, style and appended siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** translatable(key) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key)); }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }

    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** copy: same contents and style, a new list of the same siblings */
    default MutableComponent m_6881_() { return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle()); }

    /** The plain text: the contents, then each sibling's. */
    @Override default String getString() {
        StringBuilder sb = new StringBuilder();
        getContents().appendTo(sb);
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }
}
