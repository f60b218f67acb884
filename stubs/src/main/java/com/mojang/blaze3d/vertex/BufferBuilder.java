// Stand-in for Minecraft 1.20.1 (stubs/): a recording vertex consumer — its render type, the vertices written and the model parts drawn into it (colour, vertex count).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    /** Something drawn into this buffer (a model part, ...) with its pose, light, overlay, colour and vertex count. */
    public record Draw(Object what, Matrix4f pose, int light, int overlay, float r, float g, float b, float a, int vertexCount) {}

    /** The render type this buffer was handed out for (null for the Tesselator's). */
    public final RenderType renderType;
    /** Ended vertices as {x, y, z, u, v}. */
    public final List<double[]> vertices = new ArrayList<>();
    public final List<Draw> draws = new ArrayList<>();
    private final double[] current = new double[5];
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;

    public BufferBuilder(RenderType renderType) { this.renderType = renderType; }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    /** end: hands the vertices over and resets the builder. */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        RenderedBuffer out = new RenderedBuffer(mode, format, List.copyOf(vertices));
        vertices.clear();
        return out;
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        current[0] = x; current[1] = y; current[2] = z; current[3] = 0; current[4] = 0;
        return this;
    }

    @Override public VertexConsumer m_7421_(float u, float v) {
        current[3] = u; current[4] = v;
        return this;
    }

    @Override public void m_5752_() { vertices.add(current.clone()); }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<double[]> vertices) {}
}
