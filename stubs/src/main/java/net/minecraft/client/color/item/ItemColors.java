// Stand-in for Minecraft 1.20.1 (stubs/): the item tint handlers, keyed by each item's registry holder as Forge keeps them.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemColors {
    /** itemColors (Forge's map; read by reflection) */
    private final Map<Holder.Reference<Item>, ItemColor> f_92674_ = new HashMap<>();

    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) f_92674_.put(ForgeRegistries.ITEMS.getDelegateOrThrow(item.asItem()), color);
    }
}
