// Stand-in for Minecraft 1.20.1 (stubs/): an item that places a block; its stack may carry block-entity data.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class BlockItem extends Item {
    public BlockItem(Properties properties) { super(properties); }

    /** getBlockEntityData: the stack's "BlockEntityTag" compound, if any */
    @Nullable public static CompoundTag m_186336_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.contains("BlockEntityTag", Tag.TAG_COMPOUND) ? tag.m_128469_("BlockEntityTag") : null;
    }
}
