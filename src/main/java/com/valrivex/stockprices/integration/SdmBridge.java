package com.valrivex.stockprices.integration;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.sixik.sdmeconomy.api.EconomyAPI;
import net.sixik.sdmeconomy.economyData.CurrencyPlayerData;

/**
 * Optional integration with SDM Economy: reports the players' currency balances as money.
 *
 * <p>SDM classes are only touched after {@link #isLoaded()} has passed.</p>
 */
public final class SdmBridge {
    private SdmBridge() {}

    /** "Couldn't measure" sentinel: SDM contributes nothing this cycle rather than zeroing the pot. */
    public static final double UNKNOWN = -1;

    public static boolean isLoaded() {
        return Config.SDM_ENABLED.get()
            && ModList.get().isLoaded("sdmeconomy");
    }

    /**
     * The spendable pool, in commodity-money. Returns {@link #UNKNOWN} when SDM is off, absent, or
     * its data cannot be read.
     */
    public static double totalMoney(MinecraftServer server) {
        if (!isLoaded()) return UNKNOWN;
        try {
            return sumAccounts();
        } catch (Throwable t) {
            StockPrices.LOGGER.warn("Stock Prices: SDM Economy balance read failed; leaving the money factor neutral.", t);
            return UNKNOWN;
        }
    }

    private static double sumAccounts() {
        CurrencyPlayerData.Server data = EconomyAPI.getPlayerCurrencyServerData();
        // UNKNOWN is returned from here and passed straight through totalMoney, so missing data
        // reads as unmeasured rather than zero.
        if (data == null || data.playersCurrencyMap == null) return UNKNOWN;

        // The config maps currency NAME -> commodity-money per unit. An empty map counts every
        // currency at 1.0; otherwise only the named currencies count.
        Map<String, Double> weights = currencyWeights();
        boolean countEvery = weights.isEmpty();

        double total = 0;
        for (LinkedList<CurrencyPlayerData.PlayerCurrency> wallet : data.playersCurrencyMap.values()) {
            if (wallet == null) continue;
            for (CurrencyPlayerData.PlayerCurrency pc : wallet) {
                // Locked currency entries never count toward the pool.
                if (pc == null || pc.currency == null || pc.isLocked) continue;
                double weight = countEvery ? 1.0
                    : weights.getOrDefault(pc.currency.getName(), Double.NaN);
                if (Double.isNaN(weight)) continue;
                total += pc.balance * weight;
            }
        }
        // A negative total clamps to 0, while unreadable data still yields UNKNOWN.
        return Math.max(0, total);
    }

    /** Parses the "name=weight" currency entries from config. Malformed entries are skipped rather than thrown. */
    private static Map<String, Double> currencyWeights() {
        Map<String, Double> out = new HashMap<>();
        for (String entry : Config.SDM_CURRENCIES.get()) {
            int eq = entry.indexOf('=');
            // Skips entries with no '=' or a leading '=', for example "=2". "coins=0.5" maps coins
            // to 0.5.
            if (eq <= 0) continue;
            String name = entry.substring(0, eq).trim();
            if (name.isEmpty()) continue;
            try {
                // A later entry with the same name replaces an earlier one. A non-numeric weight
                // is dropped.
                out.put(name, Double.parseDouble(entry.substring(eq + 1).trim()));
            } catch (NumberFormatException ignored) {}
        }
        return out;
    }
}
