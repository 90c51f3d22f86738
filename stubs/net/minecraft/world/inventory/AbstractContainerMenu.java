// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: an open menu and its slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    protected AbstractContainerMenu(int containerId) {}

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }
}
