// Stand-in for Forge (stubs/): an item's client-side rendering hooks, found through the item's renderProperties.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    static IClientItemExtensions of(ItemStack stack) { return of(stack.m_41720_()); }

    static IClientItemExtensions of(Item item) {
        return item.getRenderPropertiesInternal() instanceof IClientItemExtensions extensions ? extensions : DEFAULT;
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return Minecraft.m_91087_().m_91291_().getBlockEntityRenderer(); }
}
