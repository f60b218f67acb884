// Stand-in for Minecraft 1.20.1 (stubs/): a numeric NBT value with vanilla's coercions between number types.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long getAsLong() { return getAsNumber().longValue(); }

    public int getAsInt() { return getAsNumber().intValue(); }

    public byte getAsByte() { return (byte) (getAsInt() & 0xFF); }

    public double getAsDouble() { return getAsNumber().doubleValue(); }

    public float getAsFloat() { return getAsNumber().floatValue(); }

    @Override public Tag copy() { return this; } // immutable

    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }

    @Override public int hashCode() { return getAsNumber().hashCode(); }

    /**
     * Gives the bare number ("1"), while vanilla gives the suffixed text ("1b").
     */
    @Override public String getAsString() { return getAsNumber().toString(); }
}
