// Stand-in for Minecraft 1.20.1 (stubs/): a stack of an item, with its count and NBT tag.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }

    /** getItem (air when empty) */
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int getCount() { return m_41619_() ? 0 : count; }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }

    /** getTag: the live tag */
    @Nullable public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag (null clears it) */
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    /** hasFoil: enchanted */
    public boolean m_41790_() { return tag != null && !tag.getList("Enchantments", Tag.TAG_COMPOUND).isEmpty(); }

    /** getAttributeModifiers: the item's modifiers for that slot (a map of collections instead of vanilla's multimap) */
    public Map<Attribute, Collection<AttributeModifier>> m_41638_(EquipmentSlot slot) { return m_41619_() ? Map.of() : item.getDefaultAttributeModifiers(slot); }

    /** A new stack of the same item and count, with a copy of the tag. */
    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    /** Writes id, Count and tag, as vanilla does. */
    public CompoundTag save(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.putString("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) getCount());
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    /** Reads what save wrote; EMPTY for an empty tag or an unknown item. */
    public static ItemStack of(CompoundTag in) {
        if (!in.m_128441_("id")) return f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.getString("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.contains("tag", Tag.TAG_COMPOUND)) stack.tag = in.m_128469_("tag").copy();
        return stack.m_41619_() ? f_41583_ : stack;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
