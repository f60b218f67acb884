// Stand-in for Minecraft 1.20.1 (stubs/): a model layer's name, e.g. minecraft:player#inner_armor.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
    @Override public String toString() { return model + "#" + layer; }
}
