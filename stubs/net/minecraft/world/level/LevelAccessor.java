// Stand-in for Minecraft 1.21.1's LevelAccessor: what block and chunk events hand their level as.
package net.minecraft.world.level;

public interface LevelAccessor {}
