package com.valrivex.stockprices.integration;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.market.MarketData;

import io.github.lightman314.lightmanscurrency.api.events.TradeEvent;
import io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI;
import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.coins.data.ChainData;
import io.github.lightman314.lightmanscurrency.api.money.coins.data.coin.CoinEntry;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import io.github.lightman314.lightmanscurrency.api.traders.trade.TradeDirection;
import io.github.lightman314.lightmanscurrency.common.items.WalletItem;
import io.github.lightman314.lightmanscurrency.common.items.data.WalletDataWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Every Lightman's Currency reference in the jar lives here; it is only reached through
 * {@link LightmansBridge}, which guards each call.
 */
final class LightmansImpl {
    private LightmansImpl() {}

    /** Watch LC's trades and turn every shop sale into demand. Called once from LightmansBridge. */
    static void registerListeners() {
        // Registered with an explicit event class because the handler is a method reference.
        NeoForge.EVENT_BUS.addListener(TradeEvent.PostTradeEvent.class, LightmansImpl::onTrade);
    }

    /** Records every item a shop sold as a purchase for demand. */
    private static void onTrade(TradeEvent.PostTradeEvent event) {
        // Re-checked on every trade, so disabling LC or trade demand in config takes effect
        // without re-registering.
        if (!LightmansBridge.isLoaded() || !Config.LIGHTMANS_TRADE_DEMAND.get()) return;
        try {
            var trade = event.getTrade();
            // Only SALE trades count as demand; every other trade direction is ignored.
            if (trade == null || trade.getTradeDirection() != TradeDirection.SALE) return;
            List<?> product = event.getProduct();
            if (product == null || product.isEmpty()) return;

            // The event carries no server, so the running one is looked up. This returns with
            // nothing recorded if none is running.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;
            MarketData md = MarketData.get(server);
            for (Object o : product) {
                // Non-item products, such as money values, are skipped. Each stack adds its full
                // count as purchases.
                if (o instanceof ItemStack stack && !stack.isEmpty())
                    md.recordPurchase(BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.getCount());
            }
        } catch (Throwable t) {
            LightmansBridge.warn("could not read a Lightman's trade; shop sales will not count as demand", t);
        }
    }

    /**
     * Walk LC's main coin chain and value every coin at its core value times {@code unitValue}.
     * Coins whose core value isn't positive are skipped rather than valued at zero.
     */
    static Map<ResourceLocation, Double> mainChainCoins(double unitValue) {
        Map<ResourceLocation, Double> out = new HashMap<>();
        var api = CoinAPI.getApi();
        // Returns an empty map, not null, while coin data is not yet available.
        if (api == null || api.NoDataAvailable()) return out;
        ChainData chain = api.ChainData("main");
        if (chain == null || chain.isEvent) return out;
        for (CoinEntry entry : chain.getAllEntries(true)) {
            Item coin = entry.getCoin();
            long core = entry.getCoreValue();
            if (coin == null || core <= 0) continue;
            // The long core value is widened to double, for example core 10 at unit value 0.5
            // gives 5.0.
            out.put(BuiltInRegistries.ITEM.getKey(coin), core * unitValue);
        }
        return out;
    }

    /**
     * Sums the coin balances of every bank account, converting each chain with {@link #chainRate};
     * balances in chains without a priced coin are skipped.
     */
    static double sumBankAccounts(Map<ResourceLocation, Double> denoms) {
        var bank = BankAPI.getApi();
        if (bank == null) return 0;
        // Each chain's rate is computed once per call. An unpriced chain caches 0 and is not
        // looked up again.
        Map<String, Double> rates = new HashMap<>(); // chain id -> commodity-money per core unit
        double total = 0;
        for (IBankAccount account : bank.GetAllBankAccounts(false)) {
            if (account == null) continue;
            MoneyStorage storage = account.getMoneyStorage();
            if (storage == null) continue;
            for (MoneyValue value : storage.allValues()) {
                if (!(value instanceof CoinValue coins) || coins.isEmpty()) continue;
                double rate = rates.computeIfAbsent(coins.getChain(), c -> chainRate(c, denoms));
                // Chains with rate 0 contribute nothing instead of being counted at an arbitrary
                // value.
                if (rate > 0) total += coins.getCoreValue() * rate;
            }
        }
        // Negative sums clamp to 0. A missing bank API yields 0, not UNKNOWN.
        return Math.max(0, total);
    }

    /** Commodity-money per core unit of {@code chainId}, priced off the first of its coins that has a value. */
    private static double chainRate(String chainId, Map<ResourceLocation, Double> denoms) {
        ChainData chain = CoinAPI.getApi().ChainData(chainId);
        if (chain == null || chain.isEvent) return 0;
        for (CoinEntry entry : chain.getAllEntries(true)) {
            Item coin = entry.getCoin();
            long core = entry.getCoreValue();
            if (coin == null || core <= 0) continue;
            Double v = denoms.get(BuiltInRegistries.ITEM.getKey(coin));
            // Rate per core unit, for example a coin valued 5.0 with core value 10 gives 0.5, so a
            // balance of 200 core units counts as 100.
            if (v != null && v > 0) return v / core;
        }
        return 0;
    }

    /** A wallet's stored coins, or null when this item isn't a wallet or its data can't be read. */
    static Container walletContents(ItemStack stack) {
        if (!WalletItem.isWallet(stack)) return null;
        WalletDataWrapper data = WalletItem.getDataWrapper(stack);
        // An unreadable wallet returns null, the same as a non-wallet item.
        return (data != null && data.valid()) ? data.getContents() : null;
    }

    static ItemStack equippedWallet(ServerPlayer player) {
        var api = CoinAPI.getApi();
        if (api == null) return ItemStack.EMPTY;
        ItemStack wallet = api.getEquippedWallet(player);
        return wallet == null ? ItemStack.EMPTY : wallet;
    }
}
