package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;
import com.valrivex.stockprices.integration.LightmansBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Turns an SRP into a stack of currency items using the denomination ladder. It searches the denominations
 * for the item count that lands closest to the target; ties break toward the larger denomination.
 */
public final class PriceFormat {
    private PriceFormat() {}

    /**
     * The closest-to-target denomination, as the count of {@code srp / value} (rounded), clamped to at least
     * one item and the denomination's max stack size. {@link ItemStack#EMPTY} if no valid denomination.
     */
    public static ItemStack bestBill(double srp) {
        // Stays EMPTY only if no denomination has a positive value and an existing item.
        ItemStack best = ItemStack.EMPTY;
        double bestError = Double.MAX_VALUE;
        double bestValue = -1;
        // Uses parse(), not denomMap(), so Lightman's auto-coins are considered only when no
        // configured item exists.
        for (Map.Entry<ResourceLocation, Double> d : parse().entrySet()) {
            double value = d.getValue();
            if (value <= 0) continue;
            Item item = BuiltInRegistries.ITEM.get(d.getKey());
            if (item == Items.AIR) continue;
            int max = new ItemStack(item).getMaxStackSize();
            // Math.round rounds half up. E.g. srp 250 with the vanilla ladder: diamond gives 3
            // (error 50), emerald is capped at 64 (error 186), and netherite rounds to 0 and is
            // raised to 1 (error 9750), so three diamonds win.
            int count = (int) Math.max(1L, Math.min(max, Math.round(srp / value)));
            double error = Math.abs(count * value - srp);
            // Smaller error wins; on a tie prefer the larger denomination.
            if (error < bestError - 1e-9
                    || (Math.abs(error - bestError) <= 1e-9 && value > bestValue)) {
                bestError = error;
                bestValue = value;
                best = new ItemStack(item, count);
            }
        }
        return best;
    }

    /**
     * The configured denominations plus Lightman's auto-coins. Configured values take precedence when an
     * item appears in both.
     */
    public static Map<ResourceLocation, Double> denomMap() {
        Map<ResourceLocation, Double> out = parse();
        Map<ResourceLocation, Double> lightmans = LightmansBridge.autoCoins();
        // When the config list is empty, parse() has already returned these coins, so this merge
        // adds nothing new.
        if (!lightmans.isEmpty()) {
            out = new HashMap<>(out);
            for (Map.Entry<ResourceLocation, Double> e : lightmans.entrySet()) {
                out.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** The vanilla ladder, used when no configured currency item exists and no auto-coins are available. */
    private static final List<String> VANILLA_FALLBACK =
            List.of("minecraft:netherite_ingot=10000", "minecraft:diamond=100", "minecraft:emerald=1");
    /**
     * The flag is set before logging, so the fallback warning is not repeated on every call.
     */
    private static volatile boolean warnedFallback = false;

    /**
     * The configured denominations; if none exist in this instance, Lightman's auto-coins, and failing
     * those the vanilla ladder.
     */
    private static Map<ResourceLocation, Double> parse() {
        Map<ResourceLocation, Double> out = parseList(Config.DENOMINATIONS.get());
        if (out.isEmpty()) { // no item in denominations exists in this instance
            Map<ResourceLocation, Double> lightmans = LightmansBridge.autoCoins();
            if (!lightmans.isEmpty()) {
                return new HashMap<>(lightmans);
            }
            if (!warnedFallback) {
                warnedFallback = true;
                StockPrices.LOGGER.warn("Stock Prices: no configured currency item exists in this instance "
                        + "(is the currency mod installed?); falling back to the vanilla emerald/diamond/netherite ladder.");
            }
            out = parseList(VANILLA_FALLBACK);
        }
        return out;
    }

    /** Parses {@code "item=value"} entries, skipping malformed lines and items that don't exist. */
    private static Map<ResourceLocation, Double> parseList(List<? extends String> entries) {
        Map<ResourceLocation, Double> out = new HashMap<>();
        for (String line : entries) {
            int eq = line.indexOf('=');
            // Skips lines with no '=' or with nothing before it.
            if (eq <= 0) continue;
            ResourceLocation id = ResourceLocation.tryParse(line.substring(0, eq).trim());
            if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) continue;
            try {
                // A later duplicate id overwrites an earlier one. Zero or negative values are kept
                // here and skipped by bestBill.
                out.put(id, Double.parseDouble(line.substring(eq + 1).trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }
}
