// Stand-in for Minecraft 1.20.1 (stubs/): the item tint handlers, keyed by each item's registry holder as Forge keeps them; vanilla's leather tint by default.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemColors {
    /** itemColors (Forge's map; read by reflection) */
    private final Map<Holder.Reference<Item>, ItemColor> f_92674_ = new HashMap<>();

    /** Vanilla's handlers for the items the stand-in has: dyed leather takes display.color, else leather brown. */
    public static ItemColors createDefault() {
        ItemColors colors = new ItemColors();
        colors.register((stack, tintIndex) -> {
            if (tintIndex > 0) return -1;
            CompoundTag display = stack.m_41782_() ? stack.m_41783_().m_128469_("display") : null;
            return display != null && display.m_128441_("color") ? display.m_128451_("color") : 0xA06540;
        }, Items.LEATHER_CHESTPLATE);
        return colors;
    }

    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) f_92674_.put(ForgeRegistries.ITEMS.getDelegateOrThrow(item.asItem()), color);
    }

    /** The stack's tint for that layer; -1 (white) without a handler. */
    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = f_92674_.get(ForgeRegistries.ITEMS.getDelegateOrThrow(stack.m_41720_()));
        return color == null ? -1 : color.m_92671_(stack, tintIndex);
    }
}
