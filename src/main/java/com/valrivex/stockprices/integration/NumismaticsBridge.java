package com.valrivex.stockprices.integration;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;

import dev.ithundxr.createnumismatics.Numismatics;
import dev.ithundxr.createnumismatics.content.backend.BankAccount;

import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

/**
 * Optional integration with Create: Numismatics.
 *
 * <p>Reports the <em>global</em> spur total across all bank accounts, in commodity-money units.
 * Numismatics classes are only touched after {@link #isLoaded()} has passed.</p>
 */
public final class NumismaticsBridge {
    private NumismaticsBridge() {}

    /** "Couldn't measure" sentinel. */
    public static final double UNKNOWN = -1.0;

    /** Numismatics' spur item id; its commodity-money value is looked up in the denominations map
     *  (1.0 when absent). */
    private static final ResourceLocation SPUR = ResourceLocation.fromNamespaceAndPath("numismatics", "spur");

    /** True if Numismatics is installed AND its bridge is enabled in config. Guard EVERY
     *  Numismatics-class access behind this. */
    public static boolean isLoaded() {
        // The config toggle is tested first, so a disabled bridge never asks the mod list.
        return Config.NUMISMATICS_ENABLED.get()
            && ModList.get().isLoaded("numismatics");
    }

    /** Total spurs across every bank account as one server-global number, converted to
     *  commodity-money by the spur's denomination value (default 1.0).
     *  Returns {@link #UNKNOWN} (-1) if Numismatics is absent OR the bank read fails. */
    public static double totalMoney(MinecraftServer server, Map<ResourceLocation, Double> denoms) {
        if (!isLoaded()) return UNKNOWN;
        try {
            // Converts spurs to commodity-money, for example 250 spurs at 0.1 each count as 25. A
            // missing entry values a spur at 1.0.
            double spurValue = denoms.getOrDefault(SPUR, 1.0); // commodity-money per spur
            return sumAccounts() * spurValue;
        } catch (Throwable t) {
            StockPrices.LOGGER.warn("Stock Prices: Numismatics bank read failed; banked money is not counted this recompute.", t);
            return UNKNOWN;
        }
    }

    private static double sumAccounts() {
        // Numismatics types are used only in this method, after isLoaded. Any failure reading
        // them, including linkage errors, is caught by totalMoney.
        Map<UUID, BankAccount> accounts = Numismatics.BANK.accounts;
        if (accounts == null) return 0;
        double spurs = 0;
        for (BankAccount account : accounts.values()) {
            if (account == null) continue;
            // Balances are summed as doubles across every account with no clamping.
            spurs += account.getBalance();
        }
        return spurs;
    }
}
