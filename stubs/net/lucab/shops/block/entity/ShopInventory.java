// Stand-in for Spud's Shops' ShopInventory: a stall's slots; slot 0 shows what it sells, slot
// PAYMENT_SLOT holds its price, the rest its stock.
package net.lucab.shops.block.entity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ShopInventory {
    private static final int PAYMENT_SLOT = 1;
    private final SimpleContainer slots = new SimpleContainer(11);

    public Item getDisplayItem() {
        ItemStack shown = slots.getItem(0);
        return shown.isEmpty() ? null : shown.getItem();
    }

    public ItemStack get(int slot) { return slots.getItem(slot); }
    public void set(int slot, ItemStack stack) { slots.setItem(slot, stack); }
    public int size() { return slots.getContainerSize(); }
}
