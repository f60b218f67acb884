// Stand-in for Minecraft 1.20.1 (stubs/): the current language's translations (key -> text), English read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Language {
    private static final Pattern EN_US = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance = loadDefault();
    private final Map<String, String> translations;

    public Language(Map<String, String> translations) { this.translations = translations; }

    /** English, from every mod's (and the host's) en_us.json on the class path. */
    public static Language loadDefault() {
        Map<String, String> translations = new HashMap<>();
        try {
            // Vanilla's default reads only the minecraft namespace's en_us.json, but this merges
            // every namespace's file on the class path, and a later key replaces an earlier one.
            for (Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets"); roots.hasMoreElements(); ) {
                URL root = roots.nextElement();
                List<URL> files = new ArrayList<>();
                if (root.getProtocol().equals("jar")) {
                    for (String entry : Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries()).stream().map(e -> e.getName()).toList())
                        if (EN_US.matcher(entry).matches()) files.add(new URL(root, "/" + entry));
                } else {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) files.add(file.toUri().toURL());
                    }
                }
                for (URL file : files) {
                    try (InputStream in = file.openStream()) {
                        // Vanilla rewrites %d and %f placeholders to %s on load, but here they are
                        // kept as written, so TranslatableContents shows such templates raw.
                        translations.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new Language(translations);
    }

    public static Language getInstance() { return instance; }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

    public boolean has(String key) { return translations.containsKey(key); }
}
