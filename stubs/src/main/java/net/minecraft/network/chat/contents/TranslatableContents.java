// Stand-in for Minecraft 1.20.1 (stubs/): a translation key with its arguments, formatted as vanilla does (%s, %1$s, %%).
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

/**
 * Turns the translated template into one plain string, dropping argument components' styles, where
 * vanilla splits the text into styled parts.
 */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    // A template vanilla can't format (another conversion, an argument out of range, a stray %) is shown as it is.
    @Override public void appendTo(StringBuilder out) {
        String template = Language.getInstance().getOrDefault(key);
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(template);
        int pos = 0, next = 0;
        while (m.find(pos)) {
            if (template.substring(pos, m.start()).indexOf('%') >= 0) { out.append(template); return; }
            sb.append(template, pos, m.start());
            pos = m.end();
            String conv = m.group(2);
            if (conv.equals("%") && m.group(1) == null) { sb.append('%'); continue; }
            if (!conv.equals("s")) { out.append(template); return; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i < 0 || i >= args.length) { out.append(template); return; }
            sb.append(args[i] instanceof FormattedText t ? t.getString() : String.valueOf(args[i]));
        }
        if (template.indexOf('%', pos) >= 0) { out.append(template); return; }
        out.append(sb).append(template, pos, template.length());
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args); }

    @Override public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }

    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
