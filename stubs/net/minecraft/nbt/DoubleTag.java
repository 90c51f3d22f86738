// Stand-in for Minecraft 1.21.1's DoubleTag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(TAG_DOUBLE, value);
    }

    public static DoubleTag valueOf(double value) {
        // Minecraft's valueOf returns one shared instance for 0.0.
        return new DoubleTag(value);
    }
}
