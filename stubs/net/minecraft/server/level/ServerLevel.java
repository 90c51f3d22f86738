// Stand-in for Minecraft 1.21.1's ServerLevel: a dimension of the stand-in world. It keeps every chunk
// it has (loaded or not) with the block entities standing in it, posts NeoForge's chunk load and
// unload events, and holds the day clock, the seed and the saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final long seed;
    private long dayTime;
    private final DimensionDataStorage dataStorage;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, long dayTime, DimensionDataStorage dataStorage) {
        super(dimension);
        this.server = server;
        this.seed = seed;
        this.dayTime = dayTime;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() { return server; }
    public long getSeed() { return seed; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** One tick of the level: the day clock moves on. */
    public void tick() {
        dayTime++;
    }

    public LevelChunk loadChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunkSource.loaded.get(key);
        if (chunk != null) return chunk;
        chunk = chunks.computeIfAbsent(key, k -> new LevelChunk(this, new ChunkPos(x, z)));
        chunkSource.loaded.put(key, chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        return chunk;
    }

    public void unloadChunk(int x, int z) {
        LevelChunk chunk = chunkSource.getChunkNow(x, z);
        if (chunk == null) return;
        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk, this));
        chunkSource.loaded.remove(ChunkPos.asLong(x, z));
    }

    public void unloadAll() {
        for (LevelChunk chunk : new ArrayList<>(chunkSource.loaded.values())) unloadChunk(chunk.getPos().x, chunk.getPos().z);
    }

    public boolean isLoaded(BlockPos pos) {
        return chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    /** Stands the block entity in its chunk of the world, then loads that chunk if it was not loaded. */
    public void setBlockEntity(BlockEntity blockEntity) {
        ChunkPos cp = new ChunkPos(blockEntity.getBlockPos());
        chunks.computeIfAbsent(cp.toLong(), k -> new LevelChunk(this, cp)).setBlockEntity(blockEntity);
        loadChunk(cp.x, cp.z);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        LevelChunk chunk = chunks.get(new ChunkPos(pos).toLong());
        if (chunk == null || chunk.getBlockEntity(pos) == null) return false;
        chunk.removeBlockEntity(pos);
        return true;
    }
}
