// Stand-in for Minecraft 1.21.1's player Inventory: 36 main slots, 4 armour, 1 offhand; the selected
// hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int selected;

    public Inventory() {
        super(41);
    }

    public ItemStack getSelected() {
        return getItem(selected);
    }
}
