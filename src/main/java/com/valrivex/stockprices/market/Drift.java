package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * One market day's slow random price drift and optional demand rush.
 *
 * {@link #forToday} seeds the RNG from the world seed and the day number, so a given day
 * always draws the same rush; the per-commodity drift steps are drawn from the same RNG
 * in {@link #apply}.
 */
final class Drift {
    private final boolean enabled;
    private final Random rnd;
    private final double daily, settle, cap;
    private final ResourceLocation rushKey;
    private final double rushStrength;

    private Drift(boolean enabled, Random rnd, double daily, double settle, double cap, ResourceLocation rushKey, double rushStrength) {
        this.enabled = enabled;
        this.rnd = rnd;
        this.daily = daily;
        this.settle = settle;
        this.cap = cap;
        this.rushKey = rushKey;
        this.rushStrength = rushStrength;
    }

    static Drift forToday(MinecraftServer server, MarketData md, Map<ResourceLocation, SupplyIndex.Agg> agg) {
        if (!Config.DRIFT_ENABLED.get()) {
            // With drift disabled there is no RNG. apply returns the target unchanged and announce
            // does nothing.
            return new Drift(false, null, 0, 0, 0, null, 0);
        }
        // The day number assumes 24000 ticks per day. For example, a day time of 50000 gives day
        // 2.
        long day = server.overworld().getDayTime() / 24000L;
        // The same seed and day always give the same draw sequence. A day only repeats if the
        // order of draws below stays fixed.
        Random rnd = new Random(server.overworld().getSeed() ^ (day * 0x9E3779B97F4A7C15L));

        // Demand rush: only a commodity with real supply, a known reference and that is not
        // money may catch one. Candidates are SORTED first so the pick doesn't depend on
        // HashMap order, then one is drawn uniformly.
        ResourceLocation rush = null;
        double rushStrength = Config.RUSH_STRENGTH.get();
        // The chance is drawn only when the strength is positive. Setting the strength to 0
        // therefore shifts every later drift draw for that day.
        if (rushStrength > 0 && rnd.nextDouble() < Config.RUSH_CHANCE.get()) {
            Map<ResourceLocation, Double> money = PriceFormat.denomMap();
            List<ResourceLocation> candidates = new ArrayList<>();
            for (Map.Entry<ResourceLocation, SupplyIndex.Agg> e : agg.entrySet()) {
                if (e.getValue().supply <= 0) continue;
                if (money.containsKey(e.getKey())) continue;
                MarketData.Entry me = md.peek(e.getKey());
                // The negated comparison also rejects a NaN reference.
                if (me == null || !(me.sref > 0)) continue;
                candidates.add(e.getKey());
            }
            // A null comparator sorts by the ids' natural order.
            candidates.sort(null);
            if (!candidates.isEmpty()) rush = candidates.get(rnd.nextInt(candidates.size()));
        }

        return new Drift(true, rnd, Config.DRIFT_DAILY.get(), Config.DRIFT_SETTLE.get(),
                Math.log(1.0 + Config.DRIFT_MAX_SWING.get()), rush, rushStrength);
    }

    /** Advance the commodity's drift one day and return the drifted price. Each update is
     *  an Ornstein-Uhlenbeck step in log-price: shrink yesterday's position toward zero,
     *  add a Gaussian kick (plus the rush strength for the rushed commodity), then clamp
     *  to the configured swing. A downward move never takes the price below
     *  {@code min(target, 2 * floor)}. */
    double apply(Commodity c, MarketData.Entry e, double target, double floor, boolean exists) {
        if (enabled && exists) {
            // For example, settle 0.1 shrinks a drift of 0.2 to 0.18 before the kick.
            double next = e.drift * (1.0 - settle) + rnd.nextGaussian() * daily;
            if (c.key().equals(rushKey)) next += rushStrength;
            // The clamp comes after the rush is added, so a rush can never exceed the cap.
            e.drift = Math.max(-cap, Math.min(cap, next));
            double factor = Math.exp(e.drift);
            double out = target * factor;
            // With target 10 and floor 3, a factor of 0.5 gives 5, raised to min(10, 6) = 6. With
            // floor 8 the limit is min(10, 16) = 10, which cancels the drop entirely.
            if (factor < 1.0) out = Math.max(out, Math.min(target, 2.0 * floor));
            return out;
        }
        // A call with exists false draws nothing, so the order of apply calls decides which draws
        // each commodity gets.
        return target;
    }

    /** Log today's rush and, if configured, broadcast it to all players. */
    void announce(MinecraftServer server) {
        if (!enabled || rushKey == null) return;
        Item item = BuiltInRegistries.ITEM.get(rushKey);
        StockPrices.LOGGER.info("Stock Prices: a demand rush started on {}.", rushKey);
        // An unknown key resolves to air, so the rush is logged but not broadcast.
        if (item != Items.AIR && Config.RUSH_ANNOUNCE.get()) {
            Component msg = Component.literal("[Market] ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("Traders report a sudden rush on ").withStyle(ChatFormatting.WHITE))
                    .append(item.getDescription().copy().withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(". Its price is climbing.").withStyle(ChatFormatting.WHITE));
            server.getPlayerList().broadcastSystemMessage(msg, false);
        }
    }
}
