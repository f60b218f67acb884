// Stand-in for Minecraft 1.20.1 (stubs/): a growable byte buffer for network messages, NBT included.
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex, readerIndex;

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    /** writeNbt: a single end byte for null */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) return writeByte(0);
        try {
            NbtIo.write(tag, new DataOutputStream(new OutputStream() {
                @Override public void write(int b) { writeByte(b); }
            }));
        } catch (IOException e) {
            // Vanilla throws an EncoderException here instead.
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt */
    @Nullable public CompoundTag m_130260_() {
        if (readerIndex < writerIndex && data[readerIndex] == 0) {
            readerIndex++;
            return null;
        }
        try {
            // Reads with no size cap, where vanilla limits readNbt to 2 MiB, and failures come out
            // as UncheckedIOException rather than EncoderException.
            return NbtIo.read(new DataInputStream(new InputStream() {
                @Override public int read() { return readerIndex < writerIndex ? data[readerIndex++] & 0xFF : -1; }
            }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
