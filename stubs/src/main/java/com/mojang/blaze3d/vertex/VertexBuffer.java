// Stand-in for Minecraft 1.20.1 (stubs/): an uploaded vertex buffer; drawing records a "drawWithShader" call in RenderSystem.calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    public enum Usage { STATIC, DYNAMIC }

    private final Usage usage;
    private BufferBuilder.RenderedBuffer buffer;

    public VertexBuffer(Usage usage) { this.usage = usage; }

    /** bind */
    public void m_85921_() {}

    /** unbind */
    public static void m_85931_() {}

    /** upload */
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) { this.buffer = buffer; }

    /** drawWithShader: records the vertices, model-view, projection, shader, texture 0 and shader colour. */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        RenderSystem.record("drawWithShader", modelView, buffer, new Matrix4f(projection), shader,
                RenderSystem.getShaderTexture(0), RenderSystem.getShaderColor());
    }

    @Override public void close() { buffer = null; }
}
