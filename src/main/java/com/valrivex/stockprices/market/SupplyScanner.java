package com.valrivex.stockprices.market;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Keeps the {@link SupplyIndex} current without loading chunks that aren't already loaded.
 *
 *  - onLoad     → remember the chunk as loaded and enqueue it for scanning if it has block entities.
 *  - onUnload   → capture the chunk once more if it has block entities, then forget it and drop it
 *                 from the queue (ignored while the server is stopping).
 *  - tick       → scan up to the configured budget of enqueued chunks per tick; the index counts as
 *                 settled once queued work has drained or the grace period has passed.
 *
 * Only getChunkNow() is used, never getChunk(). The collections are plain (non-concurrent) and are
 * meant to be used from the server thread only.
 */
public final class SupplyScanner {

    /**
     * Static holder only; all state lives in the static fields below and is reset by clear().
     */
    private SupplyScanner() {}

    /** Packed (dimension, chunkPos) key for the queue set. */
    private record Pending(ResourceKey<Level> dim, long pos) {}

    // dim → chunk longs currently loaded. Server thread only.
    private static final Map<ResourceKey<Level>, Set<Long>> LOADED = new HashMap<>();
    // QUEUED mirrors QUEUE so a chunk is queued at most once.
    private static final Deque<Pending> QUEUE = new ArrayDeque<>();
    private static final Set<Pending> QUEUED = new HashSet<>();

    // Grace window: settle after this many ticks even if no work was ever queued.
    private static final int SETTLE_GRACE_TICKS = 200;

    // settled starts false and only flips once sawWork && queue drained, or after SETTLE_GRACE_TICKS.
    private static boolean settled = false;
    private static boolean sawWork = false;
    private static int ticksSinceStart = 0;
    /** Set during server stop so unload events are ignored. */
    private static volatile boolean stopping = false;

    public static boolean isSettled() {
        return settled;
    }

    public static void markStopping() {
        stopping = true;
    }

    public static void onLoad(ServerLevel level, LevelChunk chunk) {
        // Every loaded chunk is recorded here so refreshLoadedNow can revisit it, even one without
        // block entities that never enters the scan queue.
        LOADED.computeIfAbsent(level.dimension(), k -> new HashSet<>()).add(chunk.getPos().toLong());
        if (!chunk.getBlockEntities().isEmpty()) enqueue(level.dimension(), chunk.getPos().toLong());
    }

    public static void onUnload(MinecraftServer server, ServerLevel level, LevelChunk chunk) {
        if (stopping) return; // server stopping: leave the index untouched
        // Capture the chunk's final state before it goes away.
        if (!chunk.getBlockEntities().isEmpty()) {
            SupplyIndex.get(server).captureChunk(level, chunk);
        }
        Set<Long> set = LOADED.get(level.dimension());
        if (set != null) set.remove(chunk.getPos().toLong());
        Pending p = new Pending(level.dimension(), chunk.getPos().toLong());
        // QUEUE.remove is a linear scan of the deque; checking QUEUED first skips that scan for
        // chunks that were never queued.
        if (QUEUED.remove(p)) QUEUE.remove(p);
    }

    private static void enqueue(ResourceKey<Level> dim, long pos) {
        Pending p = new Pending(dim, pos);
        if (QUEUED.add(p)) QUEUE.add(p);
    }

    /**
     * Re-captures every chunk currently tracked as loaded, for on-demand readers.
     *
     * Only touches already-loaded chunks (getChunkNow), so it never triggers a chunk load.
     * Not called from tick().
     */
    public static void refreshLoadedNow(MinecraftServer server) {
        SupplyIndex idx = SupplyIndex.get(server);
        for (ServerLevel level : server.getAllLevels()) {
            Set<Long> set = LOADED.get(level.dimension());
            if (set == null) continue;
            for (long pos : set) {
                LevelChunk lc = level.getChunkSource().getChunkNow(ChunkPos.getX(pos), ChunkPos.getZ(pos));
                if (lc != null) idx.captureChunk(level, lc);
            }
        }
    }

    public static void tick(MinecraftServer server) {
        ticksSinceStart++;
        if (!QUEUE.isEmpty()) {
            sawWork = true;
            int budget = Config.SCAN_BUDGET_PER_TICK.get();
            SupplyIndex idx = SupplyIndex.get(server);
            // Each polled entry counts against the budget even when scan finds no chunk. A budget
            // of 0 or less scans nothing, so the index can then settle only through the grace
            // window.
            for (int done = 0; done < budget && !QUEUE.isEmpty(); done++) {
                scan(server, idx, QUEUE.poll());
            }
        }
        // With no work ever queued this settles on tick 201, because ticksSinceStart must exceed
        // 200. Once true, settled stays true until clear().
        if (!settled && ((sawWork && QUEUE.isEmpty()) || ticksSinceStart > SETTLE_GRACE_TICKS)) {
            settled = true;
            StockPrices.LOGGER.info("Stock Prices: supply index settled; market recompute enabled.");
        }
    }

    private static void scan(MinecraftServer server, SupplyIndex idx, Pending p) {
        // Dropped from QUEUED before the lookups below, so the chunk can be enqueued again by a
        // later load even when the scan returns early.
        QUEUED.remove(p);
        ServerLevel level = server.getLevel(p.dim());
        if (level == null) return;
        // getChunkNow: no load, so unloaded chunks are skipped instantly instead of stalling.
        LevelChunk lc = level.getChunkSource().getChunkNow(ChunkPos.getX(p.pos()), ChunkPos.getZ(p.pos()));
        if (lc != null) idx.captureChunk(level, lc);
    }

    /** Chunks still waiting to be scanned. */
    public static int pendingCount() {
        return QUEUE.size();
    }

    /** Resets all state. */
    public static void clear() {
        QUEUE.clear();
        QUEUED.clear();
        LOADED.clear();
        settled = false;
        sawWork = false;
        ticksSinceStart = 0;
        // Resetting stopping lets unload events count again after a later server start.
        stopping = false;
    }
}
