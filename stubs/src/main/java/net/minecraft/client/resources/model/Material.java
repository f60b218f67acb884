// Stand-in for Minecraft 1.20.1 (stubs/): a texture in an atlas, by atlas and name.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Material {
    private final ResourceLocation atlasLocation, texture;
    private final TextureAtlasSprite sprite;

    public Material(ResourceLocation atlasLocation, ResourceLocation texture) {
        this.atlasLocation = atlasLocation;
        this.texture = texture;
        // Fixed here, whereas vanilla looks the sprite up in the loaded atlas each time it is
        // asked.
        this.sprite = new TextureAtlasSprite(atlasLocation, texture);
    }

    /** atlasLocation */
    public ResourceLocation m_119193_() { return atlasLocation; }

    /** sprite */
    public TextureAtlasSprite m_119204_() { return sprite; }

    @Override public String toString() { return "Material{" + atlasLocation + ", " + texture + "}"; }
}
