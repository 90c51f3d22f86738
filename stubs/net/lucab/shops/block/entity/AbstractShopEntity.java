// Stand-in for Spud's Shops' AbstractShopEntity: a stall with its owner and its private inventory;
// its menu sees the inventory through an inner-class view of the stall.
package net.lucab.shops.block.entity;

import java.util.UUID;

import net.lucab.shops.properties.PermissionLevel;
import net.lucab.shops.screen.ShopScreenHandlerOwner;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractShopEntity extends BlockEntity implements MenuProvider {
    private final ShopInventory shopInventory = new ShopInventory();
    private final UUID owner;

    protected AbstractShopEntity(BlockPos pos, UUID owner, Item sold) {
        super(pos, new BlockState());
        this.owner = owner;
        shopInventory.set(0, new ItemStack(sold));
    }

    public PermissionLevel quickUserSignIn(Player player) {
        return player.getUUID().equals(owner) ? PermissionLevel.OWNER : PermissionLevel.CUSTOMER;
    }

    /** Sends the stall's data to clients; the one client shares this stall, so it sees it already. */
    public void forceUpdateClient() {}

    @Override
    public Component getDisplayName() {
        return Component.literal("Shop");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ShopScreenHandlerOwner(containerId, new StallView());
    }

    /** The stall's inventory seen as a container. */
    public class StallView implements Container {
        @Override public int getContainerSize() { return shopInventory.size(); }
        @Override public ItemStack getItem(int slot) { return shopInventory.get(slot); }
        @Override public void setItem(int slot, ItemStack stack) { shopInventory.set(slot, stack); }
    }
}
