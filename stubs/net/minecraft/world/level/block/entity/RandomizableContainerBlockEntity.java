// Stand-in for Minecraft 1.21.1's RandomizableContainerBlockEntity: 27 slots and a loot table that is
// rolled on first open, opened as a chest menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements RandomizableContainer, MenuProvider {
    private final SimpleContainer items = new SimpleContainer(27);
    private final String name;
    private ResourceKey<LootTable> lootTable;

    protected RandomizableContainerBlockEntity(BlockPos pos, String name) {
        super(pos, new BlockState());
        this.name = name;
    }

    @Override public ResourceKey<LootTable> getLootTable() { return lootTable; }
    @Override public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }
    @Override public int getContainerSize() { return items.getContainerSize(); }
    /**
     * This stub never rolls the loot table before a slot is read or set, unlike Minecraft, which
     * unpacks it first.
     */
    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
    @Override public Component getDisplayName() { return Component.literal(name); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets only this container's 27 slots and ignores the player's inventory, unlike
        // Minecraft's chest menu, which adds the player's slots too.
        return new ChestMenu(containerId, this);
    }
}
