package com.valrivex.stockprices.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * The keybind for the market-prices screen, bound to backslash by default;
 * players can rebind it in the controls menu.
 */
@EventBusSubscriber(modid = "stockprices", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class StockPricesKeys {

    public static final String CATEGORY = "key.categories.stockprices";

    /**
     * KEYSYM marks the code as a keyboard key code, not a scancode or mouse button; the name and
     * category are translation keys.
     */
    public static final KeyMapping OPEN_MARKET = new KeyMapping(
            "key.stockprices.open_market",
            InputConstants.Type.KEYSYM, 92, CATEGORY);

    private StockPricesKeys() {}

    /**
     * Client-only mod-bus event; the mapping only appears in controls once registered here.
     */
    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MARKET);
    }
}
