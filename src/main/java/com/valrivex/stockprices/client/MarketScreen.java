package com.valrivex.stockprices.client;

import com.valrivex.stockprices.net.OpenMarketMsg;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The market prices list — a sortable, scrollable, searchable table of
 * commodity prices with a trend column.
 *
 * <p>A centred panel of fixed width, so the trend column lines up; the
 * search field and sort button are real {@link EditBox}/{@link Button}
 * widgets, only the rows are drawn immediate. Read-only; everything shown
 * comes from the payload it was opened with.
 */
public class MarketScreen extends Screen {

    private static final int PANEL_W = 330;
    private static final int PAD = 12;
    private static final int ROW_H = 20;
    private static final int TREND_W = 64;

    /** The listing's sort modes, cycled by the sort button. */
    private enum Sort { NAME, PRICE, MOVERS }

    /** A row, display-ready — the item resolved client-side so it can draw. */
    private record RowView(ItemStack stack, String name, double price, byte trend, float percent) { }

    private final List<RowView> allRows = new ArrayList<>();
    private final List<RowView> shown = new ArrayList<>();

    private EditBox search;
    private Sort sort = Sort.NAME;
    private int scroll;

    private int left;
    private int panelTop;
    private int panelH;
    private int listTop;
    private int maxRows;

    public MarketScreen(OpenMarketMsg msg) {
        super(Component.literal("Market Prices"));
        // A malformed id parses to null and leaves an empty stack; an empty stack draws no icon
        // and shows the raw id as its name.
        for (OpenMarketMsg.Row r : msg.rows()) {
            ResourceLocation id = ResourceLocation.tryParse(r.itemId());
            Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
            ItemStack stack = item == null ? ItemStack.EMPTY : new ItemStack(item);
            String name = stack.isEmpty() ? r.itemId() : stack.getHoverName().getString();
            allRows.add(new RowView(stack, name, r.price(), r.trend(), r.percent()));
        }
    }

    @Override
    protected void init() {
        int margin = 24;
        left = (this.width - PANEL_W) / 2;
        panelTop = margin;
        panelH = this.height - 2 * margin;
        // Rows start below the title (y+8), the search and sort row (y+24 to y+42) and the count
        // label (y+48).
        listTop = panelTop + 62;
        int listBottom = panelTop + panelH - 10;
        // At least one row, even on a very small window.
        maxRows = Math.max(1, (listBottom - listTop) / ROW_H);

        int x = left + PAD;
        // 90 px is kept for the 6 px gap plus the 84 px sort button; 330 - 24 - 90 = 216.
        int searchW = PANEL_W - 2 * PAD - 90;
        // init runs again on a sort change or resize; the new box keeps the typed query.
        String query = search == null ? "" : search.getValue();
        search = new EditBox(this.font, x, panelTop + 24, searchW, 18, Component.literal("search"));
        search.setHint(Component.literal("search items...").withStyle(ChatFormatting.DARK_GRAY));
        search.setMaxLength(64);
        search.setValue(query);
        // Back to the top on every edit, so a shorter result is never left scrolled past its end.
        search.setResponder(s -> { scroll = 0; rebuild(); });
        addRenderableWidget(search);
        setInitialFocus(search);

        addRenderableWidget(Button.builder(sortLabel(), b -> cycleSort())
                .bounds(x + searchW + 6, panelTop + 24, 84, 18)
                .build());

        // Must run after maxRows is set, because the scroll clamp uses it; init runs again on
        // resize, so the clamp follows the new height.
        rebuild();
    }

    private Component sortLabel() {
        String label = switch (sort) {
            case NAME -> "Name";
            case PRICE -> "Price";
            case MOVERS -> "Movers";
        };
        return Component.literal("sort: " + label).withStyle(ChatFormatting.BOLD);
    }

    private void cycleSort() {
        sort = switch (sort) {
            case NAME -> Sort.PRICE;
            case PRICE -> Sort.MOVERS;
            case MOVERS -> Sort.NAME;
        };
        rebuild();
        // Re-runs init so the sort button is recreated with the new label.
        rebuildWidgets();
    }

    /** Filter by the search box and order per the sort mode, then clamp the scroll. */
    private void rebuild() {
        // search is null until init has run, and an empty query keeps every row.
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (RowView r : allRows) {
            // Case-insensitive substring match on the display name; Locale.ROOT keeps case folding
            // independent of the player's locale.
            if (!q.isEmpty() && !r.name().toLowerCase(Locale.ROOT).contains(q)) continue;
            shown.add(r);
        }
        switch (sort) {
            case NAME -> shown.sort(Comparator.comparing(r -> r.name().toLowerCase(Locale.ROOT)));
            case PRICE -> shown.sort(Comparator.comparingDouble(RowView::price).reversed());
            // Largest move in either direction first, so -12% ranks above +5%. The sort is stable,
            // so ties keep payload order.
            case MOVERS -> shown.sort(Comparator.comparingDouble((RowView r) -> Math.abs(r.percent())).reversed());
        }
        // Keeps the last page full: with 25 rows and 9 visible, scroll stops at 16.
        int maxScroll = Math.max(0, shown.size() - maxRows);
        if (scroll > maxScroll) scroll = maxScroll;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background, then panel, then widgets, then rows on top.
        renderBackground(g, mouseX, mouseY, partialTick);
        // Centred dark panel.
        g.fill(left, panelTop, left + PANEL_W, panelTop + panelH, 0xCC0E1208);
        g.renderOutline(left, panelTop, PANEL_W, panelH, 0xFF8AA060);

        // Widgets (search, sort) draw themselves; the rows and labels are immediate. Not
        // super.render, which would draw the background again over the panel.
        for (Renderable w : this.renderables) w.render(g, mouseX, mouseY, partialTick);

        g.drawCenteredString(this.font,
                Component.literal("Market Prices").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD),
                left + PANEL_W / 2, panelTop + 8, 0xFFFFFF);

        int x = left + PAD;
        Ui.label(g, this.font, "showing " + shown.size() + " of " + allRows.size() + " commodities",
                x, panelTop + 48, 0x9AA6A0);

        // Fixed anchors so the trend and price columns line up across every row.
        int trendX = left + PANEL_W - PAD - TREND_W;
        int priceRight = trendX - 8;
        // Leaves 22 px for the 16 px item icon and a gap.
        int nameX = x + 22;

        // Draws only the visible window, fewer rows when the list is short.
        int end = Math.min(shown.size(), scroll + maxRows);
        for (int i = scroll; i < end; i++) {
            RowView r = shown.get(i);
            int ry = listTop + (i - scroll) * ROW_H;
            if (!r.stack().isEmpty()) g.renderItem(r.stack(), x, ry);
            Ui.drawClipped(g, this.font,
                    Component.literal(r.name()).withStyle(ChatFormatting.BOLD),
                    nameX, ry + 4, priceRight - 8 - nameX, 0xF0F0F0);

            // Whole units with comma grouping, whatever the player's locale: 12345.6 becomes
            // "12,346".
            String priceText = String.format(Locale.US, "%,d", Math.round(r.price()));
            g.drawString(this.font, Component.literal(priceText).withStyle(ChatFormatting.GOLD),
                    priceRight - this.font.width(priceText), ry + 4, 0xFFFFFF);

            drawTrend(g, r, trendX, ry + 4);
        }

        if (shown.size() > maxRows) {
            // 1-based range, e.g. "scroll  (1-9 of 25)" at the top.
            String hint = "scroll  (" + (scroll + 1) + "-" + end + " of " + shown.size() + ")";
            // Sits one 9 px line above listBottom.
            Ui.label(g, this.font, hint, x, panelTop + panelH - 10 - 9, 0x6F7A74);
        }
    }

    /** The trend arrow and percent move — up green, down red, steady gray. */
    private void drawTrend(GuiGraphics g, RowView r, int x, int y) {
        String glyph;
        int color;
        switch (r.trend()) {
            case 0 -> { glyph = "\u25B2"; color = 0xFF55E06A; }
            case 1 -> { glyph = "\u25BC"; color = 0xFFE0554F; }
            default -> { glyph = "\u2013"; color = 0xFFAAB0AA; }
        }
        g.drawString(this.font, glyph, x, y, color);
        // A steady trend shows only the dash, with no percent.
        if (r.trend() != 2) {
            // Sign always shown and no decimals: 3.4 gives "+3%" and -0.6 gives "-1%".
            String pct = String.format(Locale.US, "%+.0f%%", r.percent());
            g.drawString(this.font, Component.literal(pct), x + 12, y, color);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Horizontal-only scrolling is left to the default handling.
        if (scrollY == 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        int maxScroll = Math.max(0, shown.size() - maxRows);
        // One row per notch, whatever the wheel delta; wheel up (positive) moves toward the top.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(scrollY)));
        return true;
    }

    /** Never pauses the world. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
