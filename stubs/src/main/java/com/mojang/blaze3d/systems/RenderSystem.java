// Stand-in for Minecraft 1.20.1 (stubs/): render state; every call is recorded in RenderSystem.calls, nothing is drawn.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public final class RenderSystem {
    /** A recorded call: its name, the pose at the time (or null) and its arguments. */
    public record Call(String name, Matrix4f pose, List<Object> args) {}

    /** Every state and draw call made outside a GuiGraphics, in order. */
    public static final List<Call> calls = new ArrayList<>();
    private static ShaderInstance shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final float[] shaderColor = {1, 1, 1, 1};

    private RenderSystem() {}

    public static void record(String name, Matrix4f pose, Object... args) {
        calls.add(new Call(name, pose == null ? null : new Matrix4f(pose), Arrays.asList(args)));
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); record("setShader", null, shader); }

    public static ShaderInstance getShader() { return shader; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
        record("setShaderColor", null, r, g, b, a);
    }

    public static float[] getShaderColor() { return shaderColor.clone(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; record("setShaderTexture", null, unit, texture); }

    public static ResourceLocation getShaderTexture(int unit) { return shaderTextures[unit]; }

    public static void disableDepthTest() { record("disableDepthTest", null); }

    public static void enableDepthTest() { record("enableDepthTest", null); }

    public static void enableBlend() { record("enableBlend", null); }

    public static void disableBlend() { record("disableBlend", null); }
}
