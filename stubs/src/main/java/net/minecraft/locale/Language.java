// Stand-in for Minecraft 1.20.1 (stubs/): the current language's translations (key -> text).
package net.minecraft.locale;

import java.util.Map;

public class Language {
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> translations;

    public Language(Map<String, String> translations) { this.translations = translations; }

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

    public boolean has(String key) { return translations.containsKey(key); }
}
