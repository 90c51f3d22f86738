// Stand-in for Minecraft 1.21.1's Font: every glyph 6 px wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int width(String text) {
        // Six px per char, unlike Minecraft's per-glyph widths.
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String s = text.getString();
        return FormattedText.of(s.substring(0, Math.min(s.length(), Math.max(0, maxWidth) / 6)));
    }
}
