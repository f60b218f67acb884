// Stand-in for Forge (stubs/): a registry of values by ResourceLocation (see ForgeRegistry).
package net.minecraftforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Set;

/**
 * Only part of Forge's interface: no tags or numeric ids.
 */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();
    void register(ResourceLocation key, V value);
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
    boolean containsKey(ResourceLocation key);
    Collection<V> getValues();
    Set<ResourceLocation> getKeys();
    Holder.Reference<V> getDelegateOrThrow(V value);
}
