// Stand-in for Minecraft 1.21.1's GuiGraphics: records every string drawn, and each item icon as its
// id, with their positions; shapes draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(int x, int y, String text) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn(x, y, text));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text.text(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color);
    }

    /** A tooltip drawn beside the mouse. */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        drawString(font, text, mouseX + 12, mouseY - 12, 0xFFFFFF);
    }

    /**
     * Draws nothing here; Minecraft fills the rectangle with the color.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    /**
     * Draws nothing here; Minecraft draws the rectangle's border.
     */
    public void renderOutline(int x, int y, int width, int height, int color) {}

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(new Drawn(x, y, "[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]"));
    }

    /** The stack's count at its lower right, when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here; Minecraft also draws durability bars and cooldown
        // overlays.
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }
}
