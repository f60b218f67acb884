// Stand-in for Minecraft 1.20.1 (stubs/): the resource manager over the class path (a:b/c is <assets|data>/a/b/c), with its reload listeners.
package net.minecraft.server.packs.resources;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public ReloadableResourceManager(PackType type) { this.type = type; }

    /** The client's: assets/. */
    public ReloadableResourceManager() { this(PackType.CLIENT_RESOURCES); }

    @Override public Optional<Resource> m_213713_(ResourceLocation location) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = (loader != null ? loader : getClass().getClassLoader())
            .getResource(type.getDirectory() + "/" + location.m_135827_() + "/" + location.m_135815_());
        if (url == null || isDirectory(url)) return Optional.empty();
        return Optional.of(new Resource("classpath", url::openStream));
    }

    private static boolean isDirectory(URL url) {
        try {
            return url.getProtocol().equals("file") && Files.isDirectory(Path.of(url.toURI()));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** Tells every ResourceManagerReloadListener to reload, in registration order. */
    public void reload() {
        // Other listener kinds are skipped, and everything runs at once on the calling thread;
        // Minecraft reloads every listener, in prepare and apply stages on executors.
        for (PreparableReloadListener l : listeners) if (l instanceof ResourceManagerReloadListener r) r.m_6213_(this);
    }
}
