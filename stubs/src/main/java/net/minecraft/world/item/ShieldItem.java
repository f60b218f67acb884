// Stand-in for Minecraft 1.20.1 (stubs/): a shield, held up for as long as right click is held.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }

    @Override public int getUseDuration(ItemStack stack) { return 72000; }

    /** getColor: the banner base colour in its block-entity data, white without one */
    public static DyeColor m_43102_(ItemStack stack) {
        CompoundTag data = BlockItem.m_186336_(stack);
        return data != null ? DyeColor.byId(data.m_128451_("Base")) : DyeColor.WHITE;
    }
}
