package com.valrivex.stockprices.integration;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * The <em>only</em> doorway between Stock Prices and Lightman's Currency.
 *
 * <p>LC is an <b>optional</b> dependency, so all LC types are referenced <em>only</em> inside
 * {@link LightmansImpl}. This class reaches it strictly through {@code Throwable}-caught calls that
 * are skipped while LC is absent or disabled.</p>
 *
 * <p>A failed read contributes nothing (and is logged once) rather than crashing the caller.</p>
 */
public final class LightmansBridge {
    private LightmansBridge() {}

    /** Sentinel for "couldn't measure". */
    public static final double UNKNOWN = -1.0;

    public static final String MODID = "lightmanscurrency";
    /**
     * Cached after the first check and never re-read. If ModList is unavailable at that moment,
     * false is cached.
     */
    private static Boolean present;
    private static volatile boolean warned;

    private static boolean present() {
        if (present == null) present = ModList.get() != null && ModList.get().isLoaded(MODID);
        return present;
    }

    /** True when LC is installed AND enabled in config. Every other method re-checks this first. */
    public static boolean isLoaded() {
        return present() && Config.LIGHTMANS_ENABLED.get();
    }

    /**
     * Hook LC's trade event for demand learning. The listener is registered imperatively so LC
     * types stay confined to {@link LightmansImpl}.
     */
    public static void init() {
        // This checks presence only, not the config toggle, so the listener exists whenever LC is
        // installed. onTrade applies the toggle per event.
        if (!present()) return;
        // Catching Throwable also covers linkage errors raised when LC classes differ from the
        // ones compiled against.
        try {
            LightmansImpl.registerListeners();
        } catch (Throwable t) {
            warn("could not listen for Lightman's trades; shop sales will not count as demand", t);
        }
    }

    /**
     * Values each coin of LC's main chain as its core value times the configured coin value.
     * Event chains are ignored.
     */
    public static Map<ResourceLocation, Double> autoCoins() {
        if (!isLoaded()) return Map.of();
        try {
            return LightmansImpl.mainChainCoins(Config.LIGHTMANS_COIN_VALUE.get());
        } catch (Throwable t) {
            warn("could not read the Lightman's coin chain; its coins are not counted as money", t);
            return Map.of();
        }
    }

    /**
     * Total banked money across all LC bank accounts, in commodity-money, or {@link #UNKNOWN}
     * when LC is off or the read fails.
     */
    public static double totalBank(MinecraftServer server, Map<ResourceLocation, Double> denoms) {
        // Returns -1 rather than 0 so callers can tell an unread bank apart from a genuinely empty
        // one.
        if (!isLoaded()) return UNKNOWN;
        try {
            return LightmansImpl.sumBankAccounts(denoms);
        } catch (Throwable t) {
            warn("Lightman's bank read failed; banked money is not counted this recompute", t);
            return UNKNOWN;
        }
    }

    /** The contents of a held wallet item, or null if it isn't one / can't be read. */
    public static Container walletContents(ItemStack stack) {
        if (stack.isEmpty() || !isLoaded()) return null;
        try {
            return LightmansImpl.walletContents(stack);
        } catch (Throwable t) {
            warn("could not open a Lightman's wallet; wallet coins are not counted", t);
            return null;
        }
    }

    /** A player's equipped wallet, or EMPTY. */
    public static ItemStack equippedWallet(ServerPlayer player) {
        if (!isLoaded()) return ItemStack.EMPTY;
        try {
            return LightmansImpl.equippedWallet(player);
        } catch (Throwable t) {
            warn("could not read a player's equipped wallet; its coins are not counted", t);
            return ItemStack.EMPTY;
        }
    }

    /** Log a bridge failure only once. */
    static void warn(String what, Throwable t) {
        // One flag serves every bridge method and LightmansImpl, so only the first failure of any
        // kind is logged.
        if (warned) return;
        warned = true;
        StockPrices.LOGGER.warn("Stock Prices: Lightman's Currency: {}. (Reported once.)", what, t);
    }
}
