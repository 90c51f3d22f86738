// Stand-in for Minecraft 1.21.1's ChunkPos: a chunk's x and z, packed into a long as the game does.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static long asLong(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public long toLong() {
        return asLong(x, z);
    }

    public static int getX(long pos) {
        return (int) (pos & 0xFFFFFFFFL);
    }

    public static int getZ(long pos) {
        return (int) (pos >>> 32 & 0xFFFFFFFFL);
    }
}
