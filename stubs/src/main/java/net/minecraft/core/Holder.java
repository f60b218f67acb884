// Stand-in for Minecraft 1.20.1 (stubs/): a reference to a registered value, with the tags bound to it.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    /** A registry entry: stable per value (identity equality), carrying its key and its tags. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        @Override public T value() { return value; }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        public void bindTags(Collection<TagKey<T>> newTags) { tags.clear(); tags.addAll(newTags); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
