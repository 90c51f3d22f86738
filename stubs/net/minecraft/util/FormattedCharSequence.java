// Stand-in for Minecraft 1.21.1's FormattedCharSequence: text laid out in display order.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}
