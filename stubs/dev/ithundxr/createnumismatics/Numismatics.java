// Stand-in for Create: Numismatics (the mod): its coin items and the world's bank.
package dev.ithundxr.createnumismatics;

import dev.ithundxr.createnumismatics.content.backend.GlobalBankManager;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Numismatics {
    public static final String MOD_ID = "numismatics";
    public static final GlobalBankManager BANK = new GlobalBankManager();

    private Numismatics() {}

    /** Registers the coins when the mod is installed; the bank starts empty with a new world. */
    public static void init() {
        for (String coin : List.of("spur", "bevel", "sprocket", "cog", "crown", "sun")) {
            Items.registerItem(ResourceLocation.fromNamespaceAndPath(MOD_ID, coin), new Item(new Item.Properties()));
        }
        BANK.accounts.clear();
    }
}
