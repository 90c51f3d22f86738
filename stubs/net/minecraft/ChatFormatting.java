// Stand-in for Minecraft 1.21.1's ChatFormatting: the text styles the mod names, and stripping the
// section-sign codes from a string.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GREEN, GOLD, YELLOW, WHITE, BOLD;

    public static String stripFormatting(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }
}
