// Stand-in for Minecraft 1.21.1's NBT numeric tags (byte, int, long and double) in one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            // Any tag id other than byte, int or long is written here as an eight-byte double,
            // unlike Minecraft, where ShortTag and FloatTag write two and four bytes.
            default -> out.writeDouble(value.doubleValue());
        }
    }
}
