// Stand-in for Forge (stubs/): an item's client-side rendering hooks.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return Minecraft.m_91087_().m_91291_().getBlockEntityRenderer(); }
}
