// Stand-in for Lightman's Currency's CoinAPI: the coin chains, and each player's equipped wallet.
package io.github.lightman314.lightmanscurrency.api.money.coins;

import io.github.lightman314.lightmanscurrency.api.money.coins.data.ChainData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CoinAPI {
    private static CoinAPI api;

    private final List<ChainData> chains;
    private final Map<UUID, ItemStack> wallets = new HashMap<>();

    public CoinAPI(List<ChainData> chains) {
        this.chains = chains;
    }

    /** Null until Lightman's Currency has set it up. */
    public static CoinAPI getApi() { return api; }
    public static void setApi(CoinAPI coinApi) { api = coinApi; }

    public boolean NoDataAvailable() {
        return chains.isEmpty();
    }

    public ChainData ChainData(String chain) {
        for (ChainData c : chains) if (c.chain.equals(chain)) return c;
        return null;
    }

    public ItemStack getEquippedWallet(Player player) {
        return wallets.getOrDefault(player.getUUID(), ItemStack.EMPTY);
    }

    public void setEquippedWallet(Player player, ItemStack wallet) {
        wallets.put(player.getUUID(), wallet);
    }
}
