// Stand-in for Minecraft 1.20.1 (stubs/): named pieces of render state that render types are built from.
package net.minecraft.client.renderer;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * Named pieces of render state that render types combine. Here every shard's setup and clear
 * actions do nothing, where vanilla's change GL state. The texture shard keeps its location but
 * ignores blur and mipmap instead of binding the texture with them.
 */
public abstract class RenderStateShard {
    protected final String name;
    protected final Runnable setupState, clearState;

    /** RENDERTYPE_ENTITY_TRANSLUCENT_SHADER */
    public static final ShaderStateShard f_173066_ = new ShaderStateShard("rendertype_entity_translucent");
    /** TRANSLUCENT_TRANSPARENCY */
    public static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    /** NO_CULL */
    public static final CullStateShard f_110110_ = new CullStateShard(false);
    /** LIGHTMAP */
    public static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    /** OVERLAY */
    public static final OverlayStateShard f_110154_ = new OverlayStateShard(true);

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    @Override public String toString() { return name; }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() { super("no_texture", () -> {}, () -> {}); }

        EmptyTextureStateShard(String name) { super(name, () -> {}, () -> {}); }

        /** cutoutTexture (protected in vanilla) */
        public Optional<ResourceLocation> m_142706_() { return Optional.empty(); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]");
            this.texture = texture;
        }

        @Override public Optional<ResourceLocation> m_142706_() { return Optional.of(texture); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) { super(shader, () -> {}, () -> {}); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public final int function;

        public DepthTestStateShard(String name, int function) {
            super("depth_test[" + name + "]", () -> {}, () -> {});
            this.function = function;
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull[" + cull + "]", () -> {}, () -> {}); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap[" + lightmap + "]", () -> {}, () -> {}); }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay[" + overlay + "]", () -> {}, () -> {}); }
    }
}
