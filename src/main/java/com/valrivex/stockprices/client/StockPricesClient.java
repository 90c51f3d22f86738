package com.valrivex.stockprices.client;

import com.valrivex.stockprices.net.Network;
import com.valrivex.stockprices.net.OpenMarketMsg;
import com.valrivex.stockprices.net.RequestMarketMsg;
import com.valrivex.stockprices.net.SrpRequestMsg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client-only glue: opens the market-prices screen for a received payload, asks the server
 * for the market on each press of the open-market key, and puts the SRP toggle on container
 * screens, shown while the server says it applies.
 */
@EventBusSubscriber(modid = "stockprices", value = Dist.CLIENT)
public final class StockPricesClient {

    private static StockpricesSrpButton srpButton;

    private StockPricesClient() {}

    /**
     * Replaces any screen already open with a fresh MarketScreen built from this payload.
     */
    public static void openMarket(OpenMarketMsg msg) {
        Minecraft.getInstance().setScreen(new MarketScreen(msg));
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        while (StockPricesKeys.OPEN_MARKET.consumeClick()) Network.toServer(RequestMarketMsg.INSTANCE);
        if (srpButton != null) srpButton.visible = SrpClientState.applicable;
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        SrpClientState.reset();
        srpButton = new StockpricesSrpButton(screen.getGuiLeft() + screen.getXSize() + 4, screen.getGuiTop() + 4, 12);
        srpButton.visible = false;
        event.addListener(srpButton);
        Network.toServer(new SrpRequestMsg(false));
    }
}
