package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.integration.LightmansBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The supply data: per-chunk item counts from captured containers, plus a snapshot of each offline
 * player's inventory and ender chest keyed by UUID.
 * <p>
 * Chunk keys are {@code "<dimension>@<chunkX>,<chunkZ>"}. Each chunk and each player counts as one
 * location (see {@link Agg#locations}), which drives the concentration factor.
 */
public class SupplyIndex extends SavedData {

    /**
     * Saved-data file name; renaming it leaves existing saves unread.
     */
    public static final String NAME = "stockprices_supply";

    /** chunkKey -> (item id -> count). Chunks with no items are absent. */
    private final Map<String, Map<String, Integer>> chunks = new HashMap<>();

    /** playerUUID (string) -> inventory snapshot of an offline player. */
    private final Map<String, PlayerSnapshot> offlinePlayers = new HashMap<>();

    /** Counts for the two places a player carries items, stored separately so the config toggles can pick. */
    private static final class PlayerSnapshot {
        /**
         * Also receives the equipped wallet and its contents, so they follow the inventory toggle.
         */
        final Map<String, Integer> inventory = new HashMap<>();
        final Map<String, Integer> ender = new HashMap<>();

        boolean isEmpty() {
            return inventory.isEmpty() && ender.isEmpty();
        }
    }

    public static Factory<SupplyIndex> factory() {
        return new Factory<>(SupplyIndex::new, SupplyIndex::load, DataFixTypes.LEVEL);
    }

    public static SupplyIndex get(MinecraftServer server) {
        // Always the overworld's storage; chunk keys name their own dimension.
        return server.overworld().getDataStorage().computeIfAbsent(factory(), NAME);
    }

    public static String chunkKey(Level level, int chunkX, int chunkZ) {
        // E.g. "minecraft:overworld@3,-7". Saved chunk entries use these exact strings.
        return level.dimension().location() + "@" + chunkX + "," + chunkZ;
    }

    // ---------------------------------------------------------------- capture

    /**
     * Scan every inventory in a chunk and store its item counts. A chunk with no items drops out of the index.
     */
    public void captureChunk(Level level, LevelChunk chunk) {
        Map<String, Integer> counts = new HashMap<>();
        for (Map.Entry<BlockPos, BlockEntity> entry : chunk.getBlockEntities().entrySet()) {
            BlockPos pos = entry.getKey();
            BlockEntity be = entry.getValue();
            if (be == null) continue;
            // Skip containers that still have an unrolled loot table: their contents aren't generated yet.
            if (be instanceof RandomizableContainer rc && rc.getLootTable() != null) continue;
            if (be instanceof ChestBlockEntity chest) {
                // Chests are read as their own container rather than through the item capability.
                addContainer(counts, chest);
                continue;
            }
            BlockState state = chunk.getBlockState(pos);
            // Generic: anything exposing an item handler capability.
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, be, null);
            if (handler == null) continue;
            for (int i = 0; i < handler.getSlots(); i++) {
                addStack(counts, handler.getStackInSlot(i));
            }
        }
        String key = chunkKey(level, chunk.getPos().x, chunk.getPos().z);
        if (counts.isEmpty()) {
            chunks.remove(key);
        } else {
            // A rescan replaces the chunk's whole map, so items taken out since the last scan
            // disappear from supply.
            chunks.put(key, counts);
        }
        setDirty();
    }

    private static void addStack(Map<String, Integer> counts, ItemStack stack) {
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Keyed by the item id string; repeated stacks of one item sum.
        counts.merge(id.toString(), stack.getCount(), Integer::sum);
        // A wallet item also contributes the items stored inside it.
        Container wallet = LightmansBridge.walletContents(stack);
        // Goes through addContainer back into addStack, so wallets nested inside wallets are also
        // counted.
        if (wallet != null) addContainer(counts, wallet);
    }

    /** The player's equipped wallet (if any) and its contents into the same counts. */
    private static void addEquippedWallet(Map<String, Integer> counts, ServerPlayer player) {
        ItemStack wallet = LightmansBridge.equippedWallet(player);
        if (!wallet.isEmpty()) addStack(counts, wallet);
    }

    private static void addContainer(Map<String, Integer> counts, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) addStack(counts, c.getItem(i));
    }

    /**
     * Store a snapshot of the player's inventory (with equipped wallet) and ender chest, counted as supply
     * while the player is offline. An empty snapshot removes the entry.
     */
    public void capturePlayer(ServerPlayer player) {
        PlayerSnapshot s = new PlayerSnapshot();
        addContainer(s.inventory, player.getInventory());
        // The equipped wallet is not one of the inventory slots, so it is added explicitly.
        addEquippedWallet(s.inventory, player);
        addContainer(s.ender, player.getEnderChestInventory());
        String id = player.getUUID().toString();
        if (s.isEmpty()) {
            offlinePlayers.remove(id);
        } else {
            offlinePlayers.put(id, s);
        }
        setDirty();
    }

    /** Drop a player's offline snapshot. */
    public void dropPlayer(ServerPlayer player) {
        if (offlinePlayers.remove(player.getUUID().toString()) != null) {
            setDirty();
        }
    }

    /**
     * Offline-player holdings per the toggles, one count map per player, so each player folds as one
     * location — the same rule the chunk scan gives a chunk.
     */
    private List<Map<String, Integer>> offlineCounts(boolean inv, boolean ender) {
        List<Map<String, Integer>> out = new ArrayList<>();
        // With both toggles off no snapshot is read and offline players add nothing.
        if (!inv && !ender) return out;
        for (PlayerSnapshot s : offlinePlayers.values()) {
            Map<String, Integer> counts = new HashMap<>();
            if (inv) s.inventory.forEach((k, v) -> counts.merge(k, v, Integer::sum));
            if (ender) s.ender.forEach((k, v) -> counts.merge(k, v, Integer::sum));
            // A player with nothing under the current toggles adds no location.
            if (!counts.isEmpty()) out.add(counts);
        }
        return out;
    }

    // ---------------------------------------------------------------- read

    /**
     * Aggregated supply and where it sits, per commodity.
     * {@code locations} is the number of distinct locations (chunks and players) that held the commodity.
     */
    public static final class Agg {
        public double supply;
        public int locations;
    }

    /** Aggregate supply by commodity from all tracked chunks and (optionally) player inventories. */
    public Map<ResourceLocation, Agg> aggregate(MinecraftServer server) {
        Map<ResourceLocation, Agg> out = new HashMap<>();
        for (Map<String, Integer> region : chunks.values()) {
            foldLocation(out, region);
        }
        boolean inv = Config.COUNT_PLAYER_INVENTORIES.get();
        boolean ender = Config.COUNT_ENDER_CHESTS.get();
        if (inv || ender) {
            // Online players are read live here; offline players come from their stored snapshots.
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                Map<String, Integer> counts = new HashMap<>();
                if (inv) {
                    addContainer(counts, p.getInventory());
                    addEquippedWallet(counts, p);
                }
                if (ender) addContainer(counts, p.getEnderChestInventory());
                // One location per player, whether or not they hold anything; an empty map adds
                // nothing.
                foldLocation(out, counts);
            }
            // Each offline player's snapshot counts as one location.
            for (Map<String, Integer> counts : offlineCounts(inv, ender)) {
                foldLocation(out, counts);
            }
        }
        return out;
    }

    private static void foldLocation(Map<ResourceLocation, Agg> out, Map<String, Integer> counts) {
        Map<ResourceLocation, Double> here = new HashMap<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            ResourceLocation item = ResourceLocation.tryParse(e.getKey());
            // Unparseable keys from old or edited saves are skipped.
            if (item == null) continue;
            Commodity c = Commodities.ofItem(item);
            if (c == null) continue;
            // Several items may map to one commodity. Each count is scaled by that item's weight,
            // e.g. 18 items of weight 0.5 add 9.
            here.merge(c.key(), e.getValue() * c.weightOf(item), Double::sum);
        }
        for (Map.Entry<ResourceLocation, Double> e : here.entrySet()) {
            Agg a = out.computeIfAbsent(e.getKey(), k -> new Agg());
            a.supply += e.getValue();
            // Counted once per commodity per location, however many of its items that location
            // holds.
            a.locations++;
        }
    }

    /**
     * Total money held in the given item denominations across tracked chunks and player inventories (per
     * the config toggles). See {@link MarketEngine#measureMoney}.
     */
    public double moneyTotal(MinecraftServer server, Map<ResourceLocation, Double> denoms) {
        // With no denominations there is nothing to value, so every loop is skipped.
        if (denoms.isEmpty()) return 0.0;
        double total = 0.0;
        for (Map<String, Integer> chunk : chunks.values()) {
            for (Map.Entry<String, Integer> e : chunk.entrySet()) {
                ResourceLocation id = ResourceLocation.tryParse(e.getKey());
                Double v = id == null ? null : denoms.get(id);
                // Chunk counts already include wallet contents found during capture.
                if (v != null) total += e.getValue() * v;
            }
        }
        boolean inv = Config.COUNT_PLAYER_INVENTORIES.get();
        boolean ender = Config.COUNT_ENDER_CHESTS.get();
        if (inv || ender) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                Map<String, Integer> counts = new HashMap<>();
                if (inv) {
                    addContainer(counts, p.getInventory());
                    addEquippedWallet(counts, p);
                }
                if (ender) addContainer(counts, p.getEnderChestInventory());
                total += countsMoney(counts, denoms);
            }
            // Offline players' coins, including wallet contents, are plain money and simply summed.
            for (Map<String, Integer> counts : offlineCounts(inv, ender)) {
                total += countsMoney(counts, denoms);
            }
        }
        return total;
    }

    private static double countsMoney(Map<String, Integer> counts, Map<ResourceLocation, Double> denoms) {
        double t = 0.0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            ResourceLocation id = ResourceLocation.tryParse(e.getKey());
            Double v = id == null ? null : denoms.get(id);
            if (v != null) t += e.getValue() * v;
        }
        return t;
    }

    // ---------------------------------------------------------------- nbt

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag chunksTag = new CompoundTag();
        for (Map.Entry<String, Map<String, Integer>> e : chunks.entrySet()) {
            CompoundTag items = new CompoundTag();
            for (Map.Entry<String, Integer> item : e.getValue().entrySet()) {
                // Each NBT key is the item id and its value is the int count.
                items.putInt(item.getKey(), item.getValue());
            }
            chunksTag.put(e.getKey(), items);
        }
        tag.put("chunks", chunksTag);

        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<String, PlayerSnapshot> e : offlinePlayers.entrySet()) {
            PlayerSnapshot s = e.getValue();
            CompoundTag pt = new CompoundTag();
            pt.put("inventory", writeCounts(s.inventory));
            pt.put("ender", writeCounts(s.ender));
            playersTag.put(e.getKey(), pt);
        }
        tag.put("offlinePlayers", playersTag);
        return tag;
    }

    private static CompoundTag writeCounts(Map<String, Integer> counts) {
        CompoundTag t = new CompoundTag();
        for (Map.Entry<String, Integer> e : counts.entrySet()) t.putInt(e.getKey(), e.getValue());
        return t;
    }

    private static void readCounts(CompoundTag t, Map<String, Integer> into) {
        for (String item : t.getAllKeys()) into.put(item, t.getInt(item));
    }

    public static SupplyIndex load(CompoundTag tag, HolderLookup.Provider registries) {
        SupplyIndex idx = new SupplyIndex();
        // A missing tag reads as empty, so saves without one of these sections still load.
        CompoundTag chunksTag = tag.getCompound("chunks");
        for (String key : chunksTag.getAllKeys()) {
            CompoundTag items = chunksTag.getCompound(key);
            Map<String, Integer> counts = new HashMap<>();
            for (String item : items.getAllKeys()) {
                counts.put(item, items.getInt(item));
            }
            // Empty entries are dropped on load, keeping the rule that chunks with no items are
            // absent.
            if (!counts.isEmpty()) idx.chunks.put(key, counts);
        }
        CompoundTag playersTag = tag.getCompound("offlinePlayers");
        for (String uuid : playersTag.getAllKeys()) {
            CompoundTag pt = playersTag.getCompound(uuid);
            PlayerSnapshot s = new PlayerSnapshot();
            readCounts(pt.getCompound("inventory"), s.inventory);
            readCounts(pt.getCompound("ender"), s.ender);
            // Snapshots empty in both maps are dropped, matching capturePlayer.
            if (!s.isEmpty()) idx.offlinePlayers.put(uuid, s);
        }
        return idx;
    }
}
