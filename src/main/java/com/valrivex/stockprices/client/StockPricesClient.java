package com.valrivex.stockprices.client;

import com.valrivex.stockprices.net.Network;
import com.valrivex.stockprices.net.OpenMarketMsg;
import com.valrivex.stockprices.net.RequestMarketMsg;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-only glue: opens the market-prices screen for a received payload, and asks the server
 * for the market on each press of the open-market key.
 */
@EventBusSubscriber(modid = "stockprices", value = Dist.CLIENT)
public final class StockPricesClient {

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
    }
}
