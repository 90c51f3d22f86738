// Stand-in for Minecraft 1.21.1's ServerChunkCache: the chunks of a level that are loaded now.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    final Map<Long, LevelChunk> loaded = new HashMap<>();

    /** The chunk if it is loaded; never loads one. */
    public LevelChunk getChunkNow(int x, int z) {
        return loaded.get(ChunkPos.asLong(x, z));
    }
}
