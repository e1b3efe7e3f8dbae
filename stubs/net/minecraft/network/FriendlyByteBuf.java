// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (not the real class): plain host for the mod.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

/** An in-memory byte buffer: written at the end, read from the front. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] bytes = new byte[0];
    private int readIndex;

    public FriendlyByteBuf writeBoolean(boolean value) { out.write(value ? 1 : 0); return this; }
    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) out.write(value >>> shift);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }
    public int readInt() { return readByte() << 24 | readByte() << 16 | readByte() << 8 | readByte(); }

    private int readByte() {
        if (readIndex >= bytes.length) bytes = out.toByteArray();
        if (readIndex >= bytes.length) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[readIndex++] & 0xFF;
    }

    public int writerIndex() { return out.size(); }
}
