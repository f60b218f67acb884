// Stand-in for Minecraft 1.20.1 (stubs/): the vertex formats the code names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    public static final VertexFormat POSITION = new VertexFormat("position");
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
}
