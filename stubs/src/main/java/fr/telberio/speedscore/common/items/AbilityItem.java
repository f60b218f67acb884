// Replacement of speedscore (stubs/), written from haki_rise's calls: the item that carries an ability, and its per-copy data kept in the stack's NBT.
package fr.telberio.speedscore.common.items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AbilityItem extends Item {
    public AbilityItem() {
        super(new Item.Properties());
    }

    /** A view on one ability stack: its additional data and its option configuration, both live in the stack's tag. */
    public static class AbilityData {
        private final ItemStack stack;

        private AbilityData(ItemStack stack) {
            this.stack = stack;
        }

        public static AbilityData getAbilityData(ItemStack stack) {
            return new AbilityData(stack);
        }

        public ItemStack getStack() {
            return stack;
        }

        /** Free-form data of the ability copy; edits land in the stack's tag. */
        public CompoundTag getAdditionalData() {
            return child(root(), "additional");
        }

        /** The option indices selected under a main option, in the order stored. */
        public List<Integer> getConfiguration(ResourceLocation mainOption) {
            CompoundTag tag = stack.m_41783_(); // read without creating a tag
            CompoundTag t = tag == null ? new CompoundTag() : tag.m_128469_("speedscore").m_128469_("configuration").m_128469_(mainOption.toString());
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < t.m_128451_("size"); i++) selected.add(t.m_128451_(String.valueOf(i)));
            return selected;
        }

        public void setConfiguration(ResourceLocation mainOption, List<Integer> selected) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("size", selected.size());
            for (int i = 0; i < selected.size(); i++) t.m_128405_(String.valueOf(i), selected.get(i));
            child(root(), "configuration").m_128365_(mainOption.toString(), t);
        }

        private CompoundTag root() {
            return child(stack.m_41784_(), "speedscore");
        }

        private static CompoundTag child(CompoundTag parent, String key) {
            if (!parent.m_128441_(key)) parent.m_128365_(key, new CompoundTag());
            return parent.m_128469_(key);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AbilityData d && d.stack == stack;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(stack);
        }
    }
}
