// Stand-in for NeoForge's Capabilities: the item handler of a block, which NeoForge gives every
// vanilla container block entity by wrapping it.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class Capabilities {
    private Capabilities() {}

    public static final class ItemHandler {
        private ItemHandler() {}

        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class, Direction.class);

        static {
            BLOCK.register((level, pos, state, be, side) -> be instanceof Container c ? new InvWrapper(c) : null);
        }
    }
}
