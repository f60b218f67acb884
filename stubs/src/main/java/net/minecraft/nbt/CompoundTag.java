// Stand-in for Minecraft 1.20.1 (stubs/): an NBT compound, a map of named tags with vanilla's typed getters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so write and toString follow it, while vanilla's CompoundTag uses a
     * HashMap with a different order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Nullable public Tag get(String key) { return tags.get(key); }

    /** put */
    @Nullable public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.valueOf(value)); }

    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    /** contains(key), whatever the type */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public byte getTagType(String key) { Tag t = tags.get(key); return t == null ? TAG_END : t.getId(); }

    public boolean contains(String key, int type) {
        int id = getTagType(key);
        return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    @Nullable private NumericTag numeric(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

    public byte getByte(String key) { NumericTag n = numeric(key); return n == null ? 0 : n.getAsByte(); }

    /** getInt */
    public int m_128451_(String key) { NumericTag n = numeric(key); return n == null ? 0 : n.getAsInt(); }

    /** getLong */
    public long m_128454_(String key) { NumericTag n = numeric(key); return n == null ? 0L : n.getAsLong(); }

    /** getFloat */
    public float m_128457_(String key) { NumericTag n = numeric(key); return n == null ? 0F : n.getAsFloat(); }

    /** getDouble */
    public double m_128459_(String key) { NumericTag n = numeric(key); return n == null ? 0D : n.getAsDouble(); }

    /** getBoolean: getByte != 0 */
    public boolean m_128471_(String key) { return getByte(key) != 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    /** getCompound: the live child, or a new detached empty tag */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The live list when its elements are of that type (or it is empty), else a new detached empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** Copies every tag of other into this one, merging child compounds. */
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else tags.put(k, v.copy());
        });
        return this;
    }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override public boolean equals(Object o) { return o == this || o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Keys are neither sorted nor quoted here, while vanilla's text sorts keys and quotes any that
     * are not plain.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
