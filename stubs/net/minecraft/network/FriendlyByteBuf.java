// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: the game's wire encodings (VarInt, UTF-8 strings)
// over a Netty byte buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = source.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Only the UTF-8 byte count is checked, and the error is IllegalArgumentException;
        // Minecraft also rejects more than 32767 characters and throws EncoderException.
        if (bytes.length > MAX_STRING_LENGTH * 3) throw new IllegalArgumentException("String too big (" + bytes.length + " bytes)");
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int n = readVarInt();
        // The decoded character count is not checked, unlike Minecraft, which throws when it
        // exceeds 32767.
        if (n < 0 || n > MAX_STRING_LENGTH * 3 || n > source.readableBytes()) {
            throw new DecoderException("The received encoded string buffer length is not valid: " + n);
        }
        String s = source.toString(source.readerIndex(), n, StandardCharsets.UTF_8);
        source.skipBytes(n);
        return s;
    }

    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double value) { source.writeDouble(value); return this; }
    public double readDouble() { return source.readDouble(); }

    public boolean isReadable() {
        return source.isReadable();
    }
}
