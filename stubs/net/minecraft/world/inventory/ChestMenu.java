// Stand-in for Minecraft 1.21.1's ChestMenu: a container's slots in rows of nine.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Container container) {
        super(containerId);
        for (int i = 0; i < container.getContainerSize(); i++) {
            addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }
}
