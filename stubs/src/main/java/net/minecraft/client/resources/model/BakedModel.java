// Stand-in for Minecraft 1.20.1 (stubs/): an item's baked model (opaque here).
package net.minecraft.client.resources.model;

public interface BakedModel {}
