/*
 * Holds the whole market's persistent state as one SavedData object kept in the overworld's data
 * storage, fetched through get so every caller shares the same instance. Entries are created
 * lazily by entry and read without creating by peek. recordPurchase feeds a commodity's demand
 * counter, and trend compares its current price against its recent history. save and load
 * round-trip every field through NBT, with defaults for tags missing from older saves.
 */
package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent market state, stored with the overworld: per-commodity price, reference,
 * demand counters, drift and price history, plus the last processed day and the money
 * reference.
 */
public class MarketData extends SavedData {
    public static final String NAME = "stockprices_market";

    /** Per-commodity state. {@code demandToday}/{@code demandPrev} track today's buys and
     *  yesterday's; {@code demandAvg} is the slow demand average; {@code drift} is the
     *  random walk that injects autonomous price movement and persists across days. */
    public static final class Entry {
        /**
         * Starts at -1; callers such as the stall price push only trust a positive price and
         * otherwise fall back to the commodity's base price.
         */
        public double price = -1;
        public double sref = -1;        // reference level (-1 = unset)
        public int demandToday = 0;       // buys accumulated today
        public int demandPrev = 0;        // yesterday's buys
        public double demandAvg = -1;   // slow demand average
        public double drift = 0;        // Ornstein-Uhlenbeck log-price drift
        public final List<Double> history = new ArrayList<>();
    }

    /**
     * Keyed by the commodity key's string form, so the keys can be written directly as NBT
     * compound keys and restored unchanged by load.
     */
    private final Map<String, Entry> entries = new HashMap<>();

    public long lastDay = Long.MIN_VALUE;
    public double mref = -1.0;

    // Bit flags for mrefSources.
    public static final int MONEY_SRC_SDM = 1;
    public static final int MONEY_SRC_NUMISMATICS = 2;
    public static final int MONEY_SRC_LIGHTMANS = 4;
    /**
     * A combination of the MONEY_SRC_ bits, e.g. 1 | 4 = 5 when the first and third sources apply.
     */
    public int mrefSources = 0;
    public boolean hasPurchaseData = false;

    public static SavedData.Factory<MarketData> factory() {
        // The factory builds an empty MarketData for a world without saved data, and calls load
        // when the named file exists.
        return new SavedData.Factory<>(MarketData::new, MarketData::load, DataFixTypes.LEVEL);
    }

    public static MarketData get(MinecraftServer server) {
        // computeIfAbsent returns the instance already cached in the overworld's storage or
        // creates it once, so changes made by any caller are seen by all.
        return server.overworld().getDataStorage().computeIfAbsent(factory(), NAME);
    }

    public Entry entry(ResourceLocation key) {
        // Creates and stores a blank entry on first access, so use it only where the caller will
        // write; creating an entry does not by itself mark the data dirty.
        return entries.computeIfAbsent(key.toString(), k -> new Entry());
    }

    public Entry peek(ResourceLocation key) {
        // Read-only lookup that returns null for a commodity never touched, letting readers avoid
        // adding empty entries.
        return entries.get(key.toString());
    }

    /** Tally a purchase into a commodity's demand flow. */
    public void recordPurchase(ResourceLocation item, int count) {
        // Items outside every commodity are ignored; a group member is tallied under the group's
        // key, so buying any member raises the shared demand.
        Commodity c = Commodities.ofItem(item);
        if (c == null) return;
        entry(c.key()).demandToday += count;
        hasPurchaseData = true;
        // Marks the data changed so the storage writes it at the next save.
        setDirty();
    }

    // --- trend ---------------------------------------------------------------------------------------

    public enum Trend { UP, DOWN, FLAT }
    public record TrendResult(Trend dir, double percent) {}

    /** Current price vs its own average over the last N days. */
    public TrendResult trend(ResourceLocation key) {
        Entry e = entries.get(key.toString());
        if (e == null || e.history.size() < 2) return new TrendResult(Trend.FLAT, 0);
        // The window is capped by the history length; e.g. history 10, 12, 14 with a window of 2
        // averages 13, and a price of 14.3 gives +10%, which is UP for a band of 2.
        int n = Math.min(e.history.size(), Config.TREND_WINDOW_DAYS.get());
        double sum = 0;
        for (int i = e.history.size() - n; i < e.history.size(); i++) sum += e.history.get(i);
        double avg = sum / n;
        // Guards the division below against a zero or negative average.
        if (avg <= 0) return new TrendResult(Trend.FLAT, 0);
        double pct = (e.price - avg) / avg * 100.0;
        double band = Config.TREND_NEGLIGIBLE_PERCENT.get();
        if (pct > band) return new TrendResult(Trend.UP, pct);
        if (pct < -band) return new TrendResult(Trend.DOWN, pct);
        return new TrendResult(Trend.FLAT, pct); // small wobble -> FLAT
    }

    // --- NBT ---------------------------------------------------------------------------------------

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("lastDay", lastDay);
        tag.putDouble("mref", mref);
        tag.putInt("mrefSources", mrefSources);
        tag.putBoolean("hasPurchaseData", hasPurchaseData);
        CompoundTag entriesTag = new CompoundTag();
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            Entry v = e.getValue();
            CompoundTag t = new CompoundTag();
            t.putDouble("price", v.price);
            t.putDouble("sref", v.sref);
            t.putInt("demandToday", v.demandToday);
            t.putInt("demandPrev", v.demandPrev);
            t.putDouble("demandAvg", v.demandAvg);
            t.putDouble("drift", v.drift);
            ListTag hist = new ListTag();
            for (double d : v.history) hist.add(DoubleTag.valueOf(d));
            t.put("history", hist);
            entriesTag.put(e.getKey(), t);
        }
        tag.put("entries", entriesTag);

        return tag;
    }

    /** Restores the saved state; fields missing from older saves get their defaults. */
    public static MarketData load(CompoundTag tag, HolderLookup.Provider registries) {
        MarketData md = new MarketData();
        md.lastDay = tag.getLong("lastDay");
        md.mref = tag.contains("mref") ? tag.getDouble("mref") : -1.0;
        // Saves written before this tag existed are treated as having only the SDM source.
        md.mrefSources = tag.contains("mrefSources") ? tag.getInt("mrefSources") : MONEY_SRC_SDM;
        md.hasPurchaseData = tag.getBoolean("hasPurchaseData");
        CompoundTag entriesTag = tag.getCompound("entries");
        for (String key : entriesTag.getAllKeys()) {
            CompoundTag t = entriesTag.getCompound(key);
            Entry v = new Entry();
            v.price = t.getDouble("price");
            v.sref = t.contains("sref") ? t.getDouble("sref") : -1;
            v.demandToday = t.getInt("demandToday");
            v.demandPrev = t.getInt("demandPrev");
            v.demandAvg = t.contains("demandAvg") ? t.getDouble("demandAvg") : -1;
            v.drift = t.contains("drift") ? t.getDouble("drift") : 0;
            // getList yields an empty list when the tag is absent or not a list of doubles, so
            // such an entry loads with no history.
            ListTag hist = t.getList("history", Tag.TAG_DOUBLE);
            for (int i = 0; i < hist.size(); i++) v.history.add(hist.getDouble(i));
            md.entries.put(key, v);
        }
        return md;
    }

}
