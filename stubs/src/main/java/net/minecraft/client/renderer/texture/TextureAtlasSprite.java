// Stand-in for Minecraft 1.20.1 (stubs/): a texture in an atlas.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    public final ResourceLocation atlasLocation, name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    /** wrap: the consumer itself (UVs are not remapped here). */
    public VertexConsumer m_118381_(VertexConsumer consumer) { return consumer; }
}
