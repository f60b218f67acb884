// Stand-in for Minecraft 1.20.1 (stubs/): an NBT list whose elements all share one tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    @Override public byte getId() { return TAG_LIST; }

    public int getElementType() { return type; }

    // Vanilla refuses an element of another type than the list's.
    private void check(Tag tag) {
        if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type != TAG_END && tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
    }

    @Override public Tag get(int i) { return list.get(i); }

    @Override public int size() { return list.size(); }

    @Override public Tag set(int i, Tag tag) { check(tag); return list.set(i, tag); }

    @Override public void add(int i, Tag tag) { check(tag); list.add(i, tag); }

    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = TAG_END; return t; }

    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    /**
     * Numeric elements give the bare number here ("1"), while vanilla returns their full text
     * ("1b").
     */
    public String getString(int i) { return i >= 0 && i < size() ? get(i).getAsString() : ""; }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    /**
     * Joins elements with ", ", while vanilla's text has no space after the comma.
     */
    @Override public String toString() { return list.toString(); }
}
