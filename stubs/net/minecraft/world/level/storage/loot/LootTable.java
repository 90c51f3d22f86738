// Stand-in for Minecraft 1.21.1's LootTable: only named through the keys of containers not yet rolled.
package net.minecraft.world.level.storage.loot;

public class LootTable {}
