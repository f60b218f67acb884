// Stand-in for Minecraft 1.20.1 (stubs/): an NBT long.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    /**
     * Makes a new tag on each call, where vanilla caches small values.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override public byte getId() { return TAG_LONG; }

    @Override public Number getAsNumber() { return value; }

    @Override public int getAsInt() { return (int) value; }

    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }

    @Override public String toString() { return value + "L"; }
}
