/*
 * Mod entry point: its constructor registers Config.SPEC as the COMMON config, subscribes
 * Network::register on the mod event bus, and then initializes the Lightman's Currency bridge.
 */
package com.valrivex.stockprices;

import com.mojang.logging.LogUtils;
import com.valrivex.stockprices.integration.LightmansBridge;
import com.valrivex.stockprices.net.Network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(StockPrices.MODID)
public class StockPrices {
    public static final String MODID = "stockprices";
    public static final Logger LOGGER = LogUtils.getLogger();

    public StockPrices(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modBus.addListener(Network::register);
        LightmansBridge.init();
    }
}
