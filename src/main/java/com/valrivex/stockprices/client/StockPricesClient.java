package com.valrivex.stockprices.client;

import com.valrivex.stockprices.net.OpenMarketMsg;

import net.minecraft.client.Minecraft;

/**
 * Client-only glue: opens the market-prices screen for a received payload.
 */
public final class StockPricesClient {

    private StockPricesClient() {}

    /**
     * Replaces any screen already open with a fresh MarketScreen built from this payload.
     */
    public static void openMarket(OpenMarketMsg msg) {
        Minecraft.getInstance().setScreen(new MarketScreen(msg));
    }
}
