// Stand-in for Spud's Shops' ShopScreenHandlerOwner: the owner's menu of a stall.
package net.lucab.shops.screen;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class ShopScreenHandlerOwner extends AbstractContainerMenu {
    private final Container shopInventory;

    public ShopScreenHandlerOwner(int containerId, Container shopInventory) {
        super(containerId);
        this.shopInventory = shopInventory;
        for (int i = 0; i < shopInventory.getContainerSize(); i++) addSlot(new Slot(shopInventory, i, 8 + i * 18, 20));
    }
}
