// Stand-in for Minecraft 1.21.1's RandomizableContainer: a container whose loot table, while set, is
// not rolled yet.
package net.minecraft.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public interface RandomizableContainer extends Container {
    ResourceKey<LootTable> getLootTable();

    void setLootTable(ResourceKey<LootTable> lootTable);
}
