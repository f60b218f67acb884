// Stand-in for Minecraft 1.20.1 (stubs/): the registered textures by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixRegister = new HashMap<>();

    /** register(name, texture): registers it as minecraft:dynamic/<name>_<n>, n counting from 1 per name. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + prefixRegister.merge(name, 1, Integer::sum));
        register(location, texture);
        return location;
    }

    public void register(ResourceLocation location, DynamicTexture texture) {
        DynamicTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    /** release: the texture is closed and no longer registered. */
    public void m_118513_(ResourceLocation location) {
        DynamicTexture texture = byPath.remove(location);
        if (texture != null) texture.close();
    }

    public DynamicTexture getTexture(ResourceLocation location) { return byPath.get(location); }
}
