package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

/**
 * The table of priced commodities, rebuilt from the config.
 *
 * Configured groups come first: every member of a group shares one price, one stock and one
 * demand, and the first listed id is the commodity's key. Every remaining obtainable item in
 * the registry then becomes a commodity of its own. Base prices come from the configured
 * base-price list, falling back to the default base price.
 */
public final class Commodities {
    private Commodities() {}

    /**
     * BY_KEY keeps registration order. BY_ITEM maps every member id, grouped or single, to the
     * commodity that claimed it.
     */
    private static final Map<ResourceLocation, Commodity> BY_KEY = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Commodity> BY_ITEM = new HashMap<>();
    private static final List<Commodity> ALL = new ArrayList<>();

    /**
     * Returns the live list, which rebuild clears and refills.
     */
    public static List<Commodity> all() { return ALL; }
    public static Commodity byKey(ResourceLocation key) { return BY_KEY.get(key); }
    /** The commodity an item belongs to (exact ids only). */
    public static Commodity ofItem(ResourceLocation item) { return BY_ITEM.get(item); }

    public static void rebuild() {
        // All three tables are cleared together, and nothing carries over from a previous build.
        BY_KEY.clear();
        BY_ITEM.clear();
        ALL.clear();

        Map<ResourceLocation, Double> basePrices = parseBasePrices();
        double defaultBase = Config.DEFAULT_BASE_PRICE.get();
        List<ResourceLocation> forceInclude = parseIds(Config.INCLUDE_ITEMS.get());
        List<ResourceLocation> forceExclude = parseIds(Config.EXCLUDE_ITEMS.get());

        // 1) Explicit grouping — item merges that share a price.
        //    entry := id=weight[, id=weight ...]  (first listed id is the commodity key/representative)
        for (String entry : Config.GROUPS.get()) {
            Map<ResourceLocation, Double> members = parseGroup(entry);
            if (members.isEmpty()) continue;
            // parseGroup keeps the listed order, so the first surviving id becomes the key. If the
            // first id is dropped, for example for weight 0, the next id becomes the key.
            ResourceLocation rep = members.keySet().iterator().next();
            // A group's base price is looked up only under its representative id, never under
            // other members.
            double base = basePrices.getOrDefault(rep, defaultBase);
            register(new Commodity(rep, members, base));
        }

        // 2) Every remaining obtainable item gets its own price.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            // Ids claimed by a group are skipped, so a grouped item never also gets its own
            // commodity.
            if (BY_ITEM.containsKey(id)) continue;
            Item item = BuiltInRegistries.ITEM.get(id);
            if (!isObtainable(id, item, forceInclude, forceExclude)) continue;
            double base = basePrices.getOrDefault(id, defaultBase);
            register(new Commodity(id, Map.of(id, 1.0), base));
        }

        StockPrices.LOGGER.info("Stock Prices: {} commodities registered ({} grouped item ids).",
                ALL.size(), BY_ITEM.size());
    }

    private static void register(Commodity c) {
        // When a duplicate key is rejected, its other members stay unclaimed here as well.
        if (BY_KEY.containsKey(c.key())) return; // same commodity from two specs — first wins
        BY_KEY.put(c.key(), c);
        ALL.add(c);
        for (ResourceLocation member : c.members().keySet()) {
            BY_ITEM.putIfAbsent(member, c); // first commodity to claim a member keeps it
        }
    }

    /** Whether an item gets a price. Forced-include always passes; otherwise air, spawn
     *  eggs and force-excluded ids are filtered out. */
    private static boolean isObtainable(ResourceLocation id, Item item, List<ResourceLocation> include, List<ResourceLocation> exclude) {
        // Include is checked first, so an id that is both included and excluded is priced, and
        // even air can be forced in.
        if (include.contains(id)) return true;
        if (id.equals(ResourceLocation.withDefaultNamespace("air"))) return false;
        if (item instanceof SpawnEggItem) return false;     // creature egg, never tradeable
        if (exclude.contains(id)) return false;
        return true;
    }

    /** Parse one group line: {@code id=weight[, id=weight ...]}. */
    private static Map<ResourceLocation, Double> parseGroup(String entry) {
        Map<ResourceLocation, Double> members = new LinkedHashMap<>();
        for (String part : entry.split(",")) {
            String p = part.trim();
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            // eq <= 0 rejects both a missing '=' and an empty id such as "=2".
            if (eq <= 0) continue;
            ResourceLocation id = ResourceLocation.tryParse(p.substring(0, eq).trim());
            if (id == null) continue;
            double w;
            try { w = Double.parseDouble(p.substring(eq + 1).trim()); } catch (NumberFormatException ex) { continue; }
            // A weight of 0 or below is dropped, and so is NaN. A repeated id keeps its first
            // position with the last weight.
            if (w > 0) members.put(id, w);
        }
        return members;
    }

    private static Map<ResourceLocation, Double> parseBasePrices() {
        Map<ResourceLocation, Double> out = new HashMap<>();
        for (String entry : Config.BASE_PRICES.get()) {
            int eq = entry.indexOf('=');
            if (eq <= 0) continue;
            ResourceLocation id = ResourceLocation.tryParse(entry.substring(0, eq).trim());
            if (id == null) continue;
            double price;
            try { price = Double.parseDouble(entry.substring(eq + 1).trim()); } catch (NumberFormatException ex) { continue; }
            // Unlike group weights, any parsed number is kept, including 0 or negatives. A
            // repeated id keeps the last value.
            out.put(id, price);
        }
        return out;
    }

    private static List<ResourceLocation> parseIds(List<? extends String> raw) {
        List<ResourceLocation> out = new ArrayList<>();
        for (String s : raw) {
            // Unparseable ids are dropped without a log.
            ResourceLocation id = ResourceLocation.tryParse(s.trim());
            if (id != null) out.add(id);
        }
        return out;
    }

}
