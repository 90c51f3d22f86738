package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;
import com.valrivex.stockprices.integration.LightmansBridge;
import com.valrivex.stockprices.integration.NumismaticsBridge;
import com.valrivex.stockprices.integration.SdmBridge;
import com.valrivex.stockprices.integration.SpudsBridge;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/**
 * The market economy's price recompute.
 * <p>
 * Each commodity's target price is its base price scaled by a demand factor, a scarcity factor and a money
 * factor, then adjusted by today's drift. Scarcity compares the concentration-damped supply against a
 * baseline frozen at first observation; the money factor compares the current money supply against the
 * inflation reference {@code mref}, which is re-baselined whenever the set of counted money sources
 * changes (see {@link #measureMoney}). Prices then step a fraction of the way toward the target.
 */
public final class MarketEngine {

    /** Floor for the effective supply used in the scarcity ratio, so an empty market doesn't divide by zero. */
    private static final double MIN_EFF_SUPPLY = 1e-6;

    /** One-pole EMA coefficient for demand in [0,1] (higher = more responsive). */
    private static final double DEMAND_SMOOTHING = 0.3;

    /**
     * Static entry points only; never instantiated.
     */
    private MarketEngine() {}

    /**
     * Recompute prices for every commodity from the supply index, current demand, and the money supply,
     * then reset the day-scoped demand counters and dirty the market data.
     */
    public static void recompute(MinecraftServer server) {
        MarketData md = MarketData.get(server);

        // Aggregated once here and passed to the drift, so supply and drift use the same snapshot.
        Map<ResourceLocation, SupplyIndex.Agg> agg = SupplyIndex.get(server).aggregate(server);

        // --- tunables (read fresh on every recompute) ---
        double hc      = Config.CONCENTRATION_THRESHOLD.get();
        double m       = Config.CONCENTRATION_EXPONENT.get();
        double kS      = Config.SCARCITY_SENSITIVITY.get();
        double kD      = Config.DEMAND_SENSITIVITY.get();
        double kM      = Config.MONEY_SENSITIVITY.get();
        double adjust  = Config.ADJUST_SPEED.get();
        double floor   = Config.PRICE_FLOOR.get();
        double ceil    = Config.PRICE_CEIL.get();
        int    pref    = Config.DEMAND_REFERENCE_PURCHASES.get();
        double demandMin = Config.DEMAND_MIN_FACTOR.get();

        // --- today's drift ---
        Drift drift = Drift.forToday(server, md, agg);

        // --- money supply: set mref on first sight of money, and re-baseline it whenever the mask of
        // counted money sources changes, so a source appearing or vanishing isn't read as inflation.
        Money pool = measureMoney(server);
        double money = pool.total();
        int sources = pool.sources();
        // With zero money nothing is re-baselined, so a later non-zero reading is compared against
        // the existing mref rather than becoming a new one.
        if (money > 0 && (md.mref <= 0 || md.mrefSources != sources)) {
            if (md.mref > 0) {
                StockPrices.LOGGER.info(
                        "Stock Prices: the money supply's composition changed (sources {} -> {}, 1=SDM 2=Numismatics bank 4=Lightman's); re-baselining the inflation reference {} -> {}.",
                        md.mrefSources, sources, md.mref, money);
            }
            md.mref = money;
            md.mrefSources = sources;
        }
        double moneyFactor = 1.0;
        if (money > 0 && md.mref > 0) {
            // E.g. money at twice mref with kM = 0.5 gives a factor of about 1.414; while mref is
            // unset the factor stays at 1.0.
            moneyFactor = Math.pow(money / md.mref, kM);
        }

        for (Commodity c : Commodities.all()) {
            SupplyIndex.Agg a = agg.get(c.key());
            double rawSupply = a != null ? a.supply : 0.0;

            // Mean per-location holding, mapped through the saturating concentration: h << HC -> ~1, h >> HC -> small.
            int locations = a != null ? a.locations : 0;
            double h = locations > 0 ? rawSupply / locations : 0.0;
            // Example with hc = 64 and m = 2: 1000 items over 2 locations gives h = 500,
            // (500/64)^2 ≈ 61.0, and effSupply ≈ 1000 / 62.0 ≈ 16.1. With h = 0 the divisor is 1
            // and effSupply equals rawSupply.
            double effSupply = rawSupply / (1.0 + Math.pow(h / hc, m));
            // The floor keeps the scarcity ratio finite when supply is zero.
            double effClamped = Math.max(effSupply, MIN_EFF_SUPPLY);

            MarketData.Entry e = md.entry(c.key());

            // Lazily anchor the supply baseline the first time there is actual supply, so a commodity
            // absent at first observation stays un-anchored until goods exist.
            if (e.sref <= MIN_EFF_SUPPLY && rawSupply > 0) {
                // sref is only written here, so later supply changes move the scarcity factor and
                // never the baseline.
                e.sref = effClamped;
            }
            if (e.price <= 0) {
                e.price = c.basePrice();
            }

            // Scarcity term: above 1 when effective supply is below the frozen baseline, below 1 when above it.
            double scarcityFactor = e.sref > MIN_EFF_SUPPLY ? Math.pow(e.sref / effClamped, kS) : 1.0;

            // Smooth demand toward today's purchases. Until the first purchase the average stays at -1,
            // which leaves demand neutral.
            if (e.demandToday > 0 || e.demandAvg >= 0) {
                // The first purchase seeds the average directly instead of blending from -1. After
                // that, avg 10 with no purchases today gives 10 + 0.3 * (0 - 10) = 7.
                e.demandAvg = e.demandAvg < 0 ? e.demandToday
                        : e.demandAvg + DEMAND_SMOOTHING * (e.demandToday - e.demandAvg);
            }
            double demandFactor = 1.0; // neutral until demand has ever been observed (avg >= 0)
            if (e.demandAvg >= 0) {
                // E.g. avg 15 with pref 10 and kD 0.5 gives 1 + 0.5 * 0.5 = 1.25. demandMin bounds
                // the factor from below when demand falls off.
                double dn = e.demandAvg / pref;
                demandFactor = Math.max(demandMin, 1.0 + kD * (dn - 1.0)); // avg == pref is exactly neutral
            }

            // Combine the factors, apply today's drift, and clamp to the configured range.
            double target = c.basePrice() * demandFactor * scarcityFactor * moneyFactor;
            // Drift is told whether a supply baseline exists, since scarcity is neutral without
            // one.
            target = drift.apply(c, e, target, floor, e.sref > MIN_EFF_SUPPLY);
            // The target is clamped before the inertia step and the result is clamped again, so
            // both stay within [floor, ceil].
            target = clamp(target, floor, ceil);
            // Inertia: step a fixed fraction toward the target rather than jumping to it.
            e.price = clamp(e.price + (target - e.price) * adjust, floor, ceil);
            e.history.add(e.price);
            // Read on every recompute and kept at least 2, so the history always holds a previous
            // point to compare with.
            int window = Math.max(2, Config.TREND_WINDOW_DAYS.get());
            while (e.history.size() > window) {
                e.history.remove(0);
            }

            // Roll the day demand window.
            e.demandPrev = e.demandToday;
            // Reset only after demandAvg has used today's count, so the two lines above must stay
            // after the smoothing step.
            e.demandToday = 0;
        }

        // Set once after the loop, since every entry may have been changed.
        md.setDirty();
        drift.announce(server);
        SpudsBridge.pushPrices(server);
        StockPrices.LOGGER.debug("Stock Prices: recomputed {} commodities (money={}).",
                Commodities.all().size(), money);
    }

    /** The money supply at a moment, plus which sources produced it (set bits: see {@link #measureMoney}). */
    public record Money(double total, int sources) {}

    /**
     * Total money in the economy: item-currency denominations counted across tracked inventories, plus the
     * SDM, Numismatics bank and Lightman's bank totals when their bridges report them. {@code -1} from a
     * bridge means "not counted".
     * <p>
     * {@code sources} is a bitmask of the bridges that were counted: {@code 1} = SDM, {@code 2} = Numismatics
     * bank, {@code 4} = Lightman's bank.
     */
    public static Money measureMoney(MinecraftServer server) {
        Map<ResourceLocation, Double> denoms = PriceFormat.denomMap();
        double sdm    = SdmBridge.totalMoney(server);         // -1 if not counted
        double bank   = NumismaticsBridge.totalMoney(server, denoms); // -1 if not counted
        double lcBank = LightmansBridge.totalBank(server, denoms); // -1 if not counted
        // Only exactly -1 means "not counted". Any other negative still sets the source bit but
        // adds 0 to the total.
        boolean sdmCounted  = sdm   != SdmBridge.UNKNOWN;
        boolean bankCounted = bank  != NumismaticsBridge.UNKNOWN;
        boolean lcCounted   = lcBank != LightmansBridge.UNKNOWN;
        // Item currency in inventories is always included; counted bridge totals are added on top.
        double total = SupplyIndex.get(server).moneyTotal(server, denoms)
                + (sdmCounted ? Math.max(0, sdm) : 0)
                + (bankCounted ? Math.max(0, bank) : 0)
                + (lcCounted ? Math.max(0, lcBank) : 0);
        // E.g. SDM and Lightman's counted without Numismatics gives 1 | 4 = 5. A change in this
        // mask triggers the mref re-baseline.
        int sources = (sdmCounted ? MarketData.MONEY_SRC_SDM : 0) | (bankCounted ? MarketData.MONEY_SRC_NUMISMATICS : 0)
                | (lcCounted ? MarketData.MONEY_SRC_LIGHTMANS : 0);
        return new Money(total, sources);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
