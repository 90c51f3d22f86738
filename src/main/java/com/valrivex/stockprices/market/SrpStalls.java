/*
 * Keeps a persisted set of positions marked as SRP-managed, each stored as a "<dimension> x y z"
 * string. get fetches or creates the single instance from the overworld's data storage, so stalls
 * in every dimension share one set. toggle and remove mark it dirty so the game writes it back
 * through save, and load rebuilds the set from the "stalls" string list.
 */
package com.valrivex.stockprices.market;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The set of stalls marked as SRP-managed, stored as overworld saved data and keyed by
 * {@code "<dimension> x y z"}.
 */
public class SrpStalls extends SavedData {

    public static final String NAME = "stockprices_srp_stalls";

    /**
     * A position counts as managed only when its exact key string is present here.
     */
    private final Set<String> stalls = new HashSet<>();

    public static Factory<SrpStalls> factory() {
        return new Factory<>(SrpStalls::new, SrpStalls::load, DataFixTypes.LEVEL);
    }

    public static SrpStalls get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(factory(), NAME);
    }

    public static String key(Level level, BlockPos pos) {
        // The dimension id keeps equal coordinates apart, so 0 64 0 in the overworld and in the
        // nether give different keys.
        return level.dimension().location() + " " + pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    public boolean isSrp(Level level, BlockPos pos) {
        return stalls.contains(key(level, pos));
    }

    /** Toggle membership; returns whether the stall is SRP-managed afterwards. */
    public boolean toggle(Level level, BlockPos pos) {
        String k = key(level, pos);
        boolean now;
        if (stalls.contains(k)) {
            stalls.remove(k);
            now = false;
        } else {
            stalls.add(k);
            now = true;
        }
        setDirty();
        return now;
    }

    /** Remove a stall from the set, if present. */
    public void remove(Level level, BlockPos pos) {
        // Only a real removal dirties the data, so removing an unmarked stall triggers no save.
        if (stalls.remove(key(level, pos))) setDirty();
    }

    /** All managed stall keys. */
    public Set<String> keys() { return stalls; }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (String s : stalls) list.add(StringTag.valueOf(s));
        tag.put("stalls", list);
        return tag;
    }

    public static SrpStalls load(CompoundTag tag, HolderLookup.Provider registries) {
        SrpStalls s = new SrpStalls();
        // Asking for string-typed entries yields an empty list when the tag is absent, so a fresh
        // save loads as an empty set.
        ListTag list = tag.getList("stalls", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) s.stalls.add(list.getString(i));
        return s;
    }
}
