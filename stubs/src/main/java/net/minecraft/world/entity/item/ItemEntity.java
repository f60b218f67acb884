// Stand-in for Minecraft 1.20.1 (stubs/): an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    /**
     * Vanilla's constructor also sets a random sideways motion and 0.2 upward; this stub leaves
     * the entity still.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    public void setItem(ItemStack stack) { item = stack; }

    /** Named after its item, e.g. "Diamond". */
    @Override public Component getName() { return m_8077_() ? super.getName() : Component.m_237115_(item.m_41720_().getDescriptionId()); }
}
