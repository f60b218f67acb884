// Stand-in for Minecraft 1.20.1 (stubs/): a chat component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    public MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    public MutableComponent(ComponentContents contents) { this(contents, new ArrayList<>(), Style.f_131099_); }

    @Override public ComponentContents getContents() { return contents; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style newStyle) {
        style = newStyle;
        return this;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.applyFormat(format)); }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) { return m_6270_(style.applyFormats(formats)); }

    @Override public boolean equals(Object o) {
        return o == this || o instanceof MutableComponent c && contents.equals(c.contents) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }

    /**
     * Minecraft prints the contents, then the style and siblings in brackets; this stub's wrapper
     * text differs.
     */
    @Override public String toString() {
        return "component{" + contents + (style.isEmpty() ? "" : ", " + style) + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + "}";
    }
}
