package com.valrivex.stockprices.market;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * One tradeable good: the thing whose price, stock and demand are tracked as a single
 * unit. A commodity is one or more constituent item ids, each with a mix {@code weight}
 * (a plain item weights 1.0).
 *
 * {@code basePrice} is the fair price of one unit of the commodity.
 */
public record Commodity(ResourceLocation key, Map<ResourceLocation, Double> members, double basePrice) {

    /** Mix weight of {@code item} within this commodity, or 0 if it isn't a member. */
    public double weightOf(ResourceLocation item) {
        // A single-item commodity returns 1.0 for its own id and 0 for any other id.
        return members.getOrDefault(item, 0.0);
    }
}
