// Stand-in for Minecraft 1.21.1's Player: identity, inventory, ender chest and the open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;

public abstract class Player {
    private final UUID uuid;
    private final String name;
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    /**
     * Null here until something sets it, unlike Minecraft, where every player starts with its own
     * inventory menu open.
     */
    public AbstractContainerMenu containerMenu;

    protected Player(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public PlayerEnderChestContainer getEnderChestInventory() { return enderChestInventory; }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public abstract boolean hasPermissions(int level);

    public abstract void displayClientMessage(Component message, boolean actionBar);
}
