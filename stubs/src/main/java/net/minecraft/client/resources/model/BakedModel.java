// Stand-in for Minecraft 1.20.1 (stubs/): an item's baked model (opaque here), telling whether the item's own renderer draws it (builtin/entity).
package net.minecraft.client.resources.model;

public interface BakedModel {
    default boolean isCustomRenderer() { return false; }
}
