// Stand-in for Minecraft 1.21.1's Items: registers the vanilla items this project names (the config
// defaults, a chest, an emerald, a spawn egg and air).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = registerItem("air", new Item(new Item.Properties()));
    public static final Item PIG_SPAWN_EGG = registerItem("pig_spawn_egg", new SpawnEggItem(new Item.Properties()));
    public static final Item DEBUG_STICK = registerItem("debug_stick", new Item(new Item.Properties().stacksTo(1)));
    public static final Item KNOWLEDGE_BOOK = registerItem("knowledge_book", new Item(new Item.Properties().stacksTo(1)));

    static {
        for (String id : List.of("chest", "emerald", "diamond", "diamond_block", "iron_ingot", "iron_block", "iron_nugget",
                "gold_ingot", "gold_block", "gold_nugget", "raw_iron", "raw_iron_block", "copper_ingot",
                "copper_block", "netherite_ingot", "bedrock", "barrier", "command_block", "structure_block",
                "structure_void", "jigsaw", "light")) {
            registerItem(id, new Item(new Item.Properties()));
        }
    }

    /** Touching this class registers the vanilla items. */
    public static void bootstrap() {}

    public static Item registerItem(String id, Item item) {
        return registerItem(ResourceLocation.withDefaultNamespace(id), item);
    }

    public static Item registerItem(ResourceLocation id, Item item) {
        return BuiltInRegistries.ITEM.register(id, item);
    }
}
