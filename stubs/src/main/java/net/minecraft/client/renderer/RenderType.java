// Stand-in for Minecraft 1.20.1 (stubs/): render types as composite states, the entity ones memoised per texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Render types built from a composite state. Unlike vanilla, the buffer size, crumbling and
 * sort-on-upload arguments are dropped, and a composite type's setup and clear run nothing instead
 * of each shard's own. The composite state holds only texture, shader, transparency, depth test,
 * cull, lightmap and overlay shards, without vanilla's layering, output, texturing, write mask and
 * line states.
 */
public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> ENTITY_TYPES = new HashMap<>();
    public final VertexFormat format;
    public final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                      Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    /** entityTranslucent(texture) */
    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", texture, f_173066_, f_110139_);
    }

    /** armorCutoutNoCull(texture) */
    public static RenderType m_110431_(ResourceLocation texture) {
        return entity("armor_cutout_no_cull", texture, new ShaderStateShard("rendertype_armor_cutout_no_cull"), new TransparencyStateShard("no_transparency"));
    }

    private static RenderType entity(String name, ResourceLocation texture, ShaderStateShard shader, TransparencyStateShard transparency) {
        return ENTITY_TYPES.computeIfAbsent(name + "[" + texture + "]", key -> m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
                CompositeState.m_110628_().m_173292_(shader).m_173290_(new TextureStateShard(texture, false, false)).m_110685_(transparency)
                        .m_110661_(f_110110_).m_110671_(f_110152_).m_110677_(f_110154_).m_110691_(true)));
    }

    /** create(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state) */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                                                boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** Package-private in vanilla; public as the mod reaches it. */
    public static final class CompositeRenderType extends RenderType {
        /** state */
        public final CompositeState f_110511_;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                            CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.f_110511_ = state;
        }

        @Override public String toString() { return "RenderType[" + name + ":" + f_110511_ + "]"; }
    }

    public static final class CompositeState {
        /** textureState */
        public final EmptyTextureStateShard f_110576_;
        public final ShaderStateShard shaderState;
        public final TransparencyStateShard transparencyState;
        public final DepthTestStateShard depthTestState;
        public final CullStateShard cullState;
        public final LightmapStateShard lightmapState;
        public final OverlayStateShard overlayState;
        public final boolean outline;

        private CompositeState(CompositeStateBuilder b, boolean outline) {
            f_110576_ = b.textureState;
            shaderState = b.shaderState;
            transparencyState = b.transparencyState;
            depthTestState = b.depthTestState;
            cullState = b.cullState;
            lightmapState = b.lightmapState;
            overlayState = b.overlayState;
            this.outline = outline;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        @Override public String toString() {
            return "[" + f_110576_ + ", " + shaderState + ", " + transparencyState + ", " + depthTestState + ", " + cullState + ", " + lightmapState + ", " + overlayState + "]";
        }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = new EmptyTextureStateShard();
            private ShaderStateShard shaderState = new ShaderStateShard("no_shader");
            private TransparencyStateShard transparencyState = new TransparencyStateShard("no_transparency");
            private DepthTestStateShard depthTestState = new DepthTestStateShard("<=", 515);
            private CullStateShard cullState = new CullStateShard(true);
            private LightmapStateShard lightmapState = new LightmapStateShard(false);
            private OverlayStateShard overlayState = new OverlayStateShard(false);

            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { shaderState = s; return this; }

            /** setTextureState */
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { textureState = s; return this; }

            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { transparencyState = s; return this; }

            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard s) { cullState = s; return this; }

            /** setLightmapState */
            public CompositeStateBuilder m_110671_(LightmapStateShard s) { lightmapState = s; return this; }

            /** setOverlayState */
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { overlayState = s; return this; }

            /** setDepthTestState */
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { depthTestState = s; return this; }

            /** createCompositeState(affectsOutline) */
            public CompositeState m_110691_(boolean affectsOutline) { return new CompositeState(this, affectsOutline); }
        }
    }
}
