// Stand-in for Lightman's Currency (the mod): when installed, registers its coins and wallet and sets
// up its coin and bank APIs for a new world.
package io.github.lightman314.lightmanscurrency;

import io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.coins.data.ChainData;
import io.github.lightman314.lightmanscurrency.api.money.coins.data.coin.CoinEntry;
import io.github.lightman314.lightmanscurrency.common.items.WalletItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class LightmansCurrency {
    public static final String MODID = "lightmanscurrency";

    private LightmansCurrency() {}

    /** The main chain: copper 1, iron 10, gold 100, emerald 1000, diamond 10000, netherite 100000. */
    public static void init() {
        List<CoinEntry> main = new ArrayList<>();
        long value = 1;
        for (String metal : List.of("copper", "iron", "gold", "emerald", "diamond", "netherite")) {
            Item coin = Items.registerItem(ResourceLocation.fromNamespaceAndPath(MODID, "coin_" + metal), new Item(new Item.Properties()));
            main.add(new CoinEntry(coin, value));
            value *= 10;
        }
        Items.registerItem(ResourceLocation.fromNamespaceAndPath(MODID, "wallet_copper"), new WalletItem(new Item.Properties().stacksTo(1)));
        CoinAPI.setApi(new CoinAPI(List.of(new ChainData("main", false, main))));
        BankAPI.setApi(new BankAPI());
    }
}
