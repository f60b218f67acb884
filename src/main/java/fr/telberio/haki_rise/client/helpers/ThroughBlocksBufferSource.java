/*
 * Wraps a buffer source so that textured composite render types are swapped for a
 * see-through-blocks variant. m_6299_ reads the texture from the composite state and requests the
 * matching type from CustomRenderType. Non-composite or untextured types pass through unchanged.
 * Vertices collect in the wrapped source until endOutlineBatch flushes it, so callers draw into
 * INSTANCE and then call endOutlineBatch.
 */
package fr.telberio.haki_rise.client.helpers;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class ThroughBlocksBufferSource implements MultiBufferSource {

    /**
     * Built once when the class loads. Every user of INSTANCE shares this one wrapped buffer
     * source, and therefore one batch.
     */
    public static final ThroughBlocksBufferSource INSTANCE = new ThroughBlocksBufferSource(Minecraft.m_91087_().m_91269_().m_110104_());

    private MultiBufferSource.BufferSource bufferSource;

    public ThroughBlocksBufferSource(MultiBufferSource.BufferSource bufferSourceIn)
    {
        this.bufferSource = bufferSourceIn;
    }

    //Remplace les renderType texturés par mon renderType custom
    @Override
    public VertexConsumer m_6299_(RenderType renderTypeIn)
    {
        // Only composite types expose a state to read a texture from. Any other type is passed on
        // as received.
        if (renderTypeIn instanceof RenderType.CompositeRenderType) {
            final Optional<ResourceLocation> texture = ((RenderType.CompositeRenderType) renderTypeIn).f_110511_.f_110576_.m_142706_();
            // An empty texture shard leaves nothing to bind, so the original type is kept.
            if (texture.isPresent()) {
                return bufferSource.m_6299_(CustomRenderType.throughWallsRenderType(texture.get()));
            }
        }
        return bufferSource.m_6299_(renderTypeIn);
    }


    //Termine le batch et dessine les buffers
    public void endOutlineBatch()
    {
        this.bufferSource.m_109911_();
    }


    //Crée un render type custom pour cette class
    public class CustomRenderType extends RenderStateShard {
        public CustomRenderType(String nameIn, Runnable setupStateIn, Runnable clearStateIn) {
            super(nameIn, setupStateIn, clearStateIn);
        }

        /**
         * Every texture gets a type with the same name. Only the texture shard differs between
         * them.
         */
        public static RenderType throughWallsRenderType(ResourceLocation textureLocationIn)
        {
            return THROUGH_WALLS_RENDER_TYPE.apply(textureLocationIn);
        }

        /**
         * 518 is OpenGL's GL_GEQUAL, matching "more_equal". Only fragments at or behind the stored
         * depth pass, so the texture shows where blocks hide it.
         */
        static final Function<ResourceLocation, RenderType> THROUGH_WALLS_RENDER_TYPE = Util.m_143827_(textureLocation ->
                RenderType.m_173215_("%s:entity_translucent_no_depth".formatted("haki_rise"),
                        DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
                        RenderType.CompositeState.m_110628_()
                                .m_173292_(RenderStateShard.f_173066_)
                                .m_173290_(new RenderStateShard.TextureStateShard(textureLocation, false, false))
                                .m_110685_(f_110139_)
                                .m_110661_(f_110110_)
                                .m_110671_(f_110152_)
                                .m_110677_(f_110154_)
                                .m_110663_(new RenderStateShard.DepthTestStateShard("more_equal", 518))
                                .m_110691_(true)
                )
        );
    }
}
