// Stand-in for Forge (stubs/): a registry kept as a map both ways, in registration order, with one holder per value.
package net.minecraftforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.*;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final Map<V, Holder.Reference<V>> holders = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    /**
     * Registration stays open for good here, while Forge refuses new entries once a registry is
     * locked, and no numeric ids are assigned.
     */
    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byKey.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        if (keys.containsKey(value)) throw new IllegalStateException("Value of " + id + " already registered as " + keys.get(value) + " in " + key);
        byKey.put(id, value);
        keys.put(value, id);
    }

    /**
     * An unknown id gives null, while Forge gives a defaulted registry's default entry (air for
     * items).
     */
    @Override public V getValue(ResourceLocation id) { return byKey.get(id); }
    @Override public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(byKey.values()); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byKey.keySet()); }

    @Override
    public synchronized Holder.Reference<V> getDelegateOrThrow(V value) {
        ResourceLocation id = keys.get(value);
        if (id == null) throw new IllegalArgumentException("Unregistered value " + value + " in " + key);
        return holders.computeIfAbsent(value, v -> new Holder.Reference<>(ResourceKey.create(key, id), v));
    }

    @Override public String toString() { return "ForgeRegistry[" + key + "]"; }
}
