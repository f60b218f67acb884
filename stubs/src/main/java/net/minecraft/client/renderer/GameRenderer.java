// Stand-in for Minecraft 1.20.1 (stubs/): the game renderer's shaders.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
