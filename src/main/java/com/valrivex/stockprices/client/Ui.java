package com.valrivex.stockprices.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/**
 * Screen-draw helpers shared by the client screens.
 */
public final class Ui {

    private Ui() {}

    /** Bold section label. */
    public static void label(GuiGraphics g, Font font, String s, int x, int y, int color) {
        g.drawString(font, Component.literal(s).withStyle(ChatFormatting.BOLD), x, y, color);
    }

    /**
     * Text cut to fit {@code maxWidth}; draws nothing when {@code maxWidth} isn't positive.
     */
    public static void drawClipped(GuiGraphics g, Font font, Component text,
                                   int x, int y, int maxWidth, int color) {
        // Happens when a narrow panel squeezes the name column to nothing.
        if (maxWidth <= 0) return;
        if (font.width(text) <= maxWidth) {
            g.drawString(font, text, x, y, color);
        } else {
            // substrByWidth keeps the styling (e.g. bold); getVisualOrder turns the cut text into
            // a drawable sequence.
            FormattedText fit = font.substrByWidth(text, maxWidth);
            g.drawString(font, Language.getInstance().getVisualOrder(fit), x, y, color);
        }
    }
}
