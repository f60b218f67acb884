// Stand-in for Minecraft 1.20.1 (stubs/): vanilla damage-type keys, each with one shared registry holder, and the damage-type tags bound to them.
package net.minecraft.world.damagesource;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    private DamageTypes() {}

    private static final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> HOLDERS = new LinkedHashMap<>();
    private static final Pattern TAG_FILE = Pattern.compile("data/([^/]+)/tags/damage_type/(.+)\\.json");

    /**
     * Only these seven types exist, each with a holder made in this class; in Minecraft the damage
     * types are registry entries loaded from the data packs.
     */
    public static final ResourceKey<DamageType> GENERIC = register("generic", "generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    public static final ResourceKey<DamageType> MAGIC = register("magic", "magic");
    public static final ResourceKey<DamageType> FALL = register("fall", "fall");
    public static final ResourceKey<DamageType> ARROW = register("arrow", "arrow");
    public static final ResourceKey<DamageType> FIREBALL = register("fireball", "fireball");

    private static ResourceKey<DamageType> register(String id, String msgId) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.f_268580_, new ResourceLocation(id));
        HOLDERS.put(key, new Holder.Reference<>(key, new DamageType(msgId)));
        return key;
    }

    public static Holder.Reference<DamageType> holder(ResourceKey<DamageType> key) { return HOLDERS.get(key); }

    /** Binds to each holder the tags listing it in data/<namespace>/tags/damage_type/*.json on the class path (the loaded data packs). */
    public static void bindTags() {
        Map<ResourceKey<DamageType>, List<TagKey<DamageType>>> tags = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Set<String> files = new TreeSet<>();
            for (Enumeration<URL> roots = loader.getResources("data"); roots.hasMoreElements(); ) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    for (Enumeration<JarEntry> e = ((JarURLConnection) root.openConnection()).getJarFile().entries(); e.hasMoreElements(); ) files.add(e.nextElement().getName());
                } else {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> walk = Files.walk(Path.of(root.toURI()))) { walk.forEach(p -> files.add(base.relativize(p).toString().replace('\\', '/'))); }
                }
            }
            for (String file : files) {
                Matcher m = TAG_FILE.matcher(file);
                if (!m.matches()) continue;
                TagKey<DamageType> tag = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(m.group(1), m.group(2)));
                // Every pack's file of that tag adds its values, as data packs merge tags.
                for (Enumeration<URL> urls = loader.getResources(file); urls.hasMoreElements(); ) {
                    try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values"))
                            if (!value.getAsString().startsWith("#")) tags.computeIfAbsent(ResourceKey.create(Registries.f_268580_, new ResourceLocation(value.getAsString())), k -> new ArrayList<>()).add(tag);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to load the damage-type tags", e);
        }
        HOLDERS.forEach((key, holder) -> holder.bindTags(tags.getOrDefault(key, List.of())));
    }
}
