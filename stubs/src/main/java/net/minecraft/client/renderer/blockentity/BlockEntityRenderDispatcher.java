// Stand-in for Minecraft 1.20.1 (stubs/): the block entity renderers (none are drawn).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {}
