package com.valrivex.stockprices.client;

import com.valrivex.stockprices.net.Network;
import com.valrivex.stockprices.net.SrpRequestMsg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * The {@code SRP} toggle. It mirrors {@link SrpClientState#on}: green with a
 * solid inner plate when on, a neutral hollow box when off. Click sends
 * {@link SrpRequestMsg}.
 */
public class StockpricesSrpButton extends AbstractWidget {

    private static final int ON = 0xFF55E06A;         // green when on
    private static final int OFF = 0xFF9098A0;        // neutral when off (not "disabled" grey)
    private static final int HOVER = 0xFFFFFFFF;
    private static final int BG = 0xCC101010;         // background plate

    public StockpricesSrpButton(int x, int y, int size) {
        super(x, y, size, size, Component.literal("SRP"));
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The widget is square, so its width serves as both sides.
        int x = getX(), y = getY(), s = getWidth();
        boolean on = SrpClientState.on;
        // On takes precedence over hover; hover whitens only the off box.
        int colour = on ? ON : (isHovered() ? HOVER : OFF);

        g.fill(x, y, x + s, y + s, BG);            // background plate
        g.renderOutline(x, y, s, s, colour);       // the box
        if (on) {
            // Inset 3 px on each side, so a 12 px box gets a 6 px plate.
            g.fill(x + 3, y + 3, x + s - 3, y + s - 3, ON);   // solid inner fill when on
        }

        // "SRP" word below the box, so the toggle is never an unlabelled icon.
        g.drawString(Minecraft.getInstance().font, "SRP", x - 1, y + s + 2,
                on ? ON : 0xFFB0B0B0, false);

        // Rebuilt every frame so the text follows the state as soon as it changes.
        setTooltip(Tooltip.create(Component.literal(on
                ? "SRP pricing: ON - this stall tracks the market"
                : "SRP pricing: OFF - click to let the market set the price")));
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Nothing flips locally; the look changes only once SrpClientState is updated.
        Network.toServer(new SrpRequestMsg(true));   // just asks the server
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
