// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the item registry, filled with the vanilla
// items by Items and with an installed mod's items by that mod.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>("minecraft:air");

    static {
        Items.bootstrap();
    }
}
