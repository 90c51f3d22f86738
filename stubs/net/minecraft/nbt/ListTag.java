// Stand-in for Minecraft 1.21.1's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public boolean add(Tag tag) {
        // On a type mismatch this returns false, while Minecraft's add throws
        // UnsupportedOperationException.
        if (type != TAG_END && tag.getId() != type) return false;
        type = tag.getId();
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public byte getElementType() {
        return type;
    }

    public double getDouble(int i) {
        // Minecraft reads only double tags here and gives 0.0 for the rest.
        return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.getAsNumber().doubleValue() : 0.0;
    }

    public String getString(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
}
