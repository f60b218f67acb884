// Stand-in for Minecraft 1.20.1 (stubs/): the key of an entry (a location) inside a registry (also a location).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("root");
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /**
     * Makes a new key on each call and compares it by value, while vanilla interns keys so that
     * equal keys are the same object.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return new ResourceKey<>(ROOT, location); }

    public ResourceLocation location() { return location; }

    public ResourceLocation registry() { return registryName; }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) { return registryName.equals(registry.location); }

    @Override public boolean equals(Object o) { return o == this || o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location); }

    @Override public int hashCode() { return 31 * registryName.hashCode() + location.hashCode(); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
