// Stand-in for Lightman's Currency's CoinEntry: a coin item and its value in the chain's core units.
package io.github.lightman314.lightmanscurrency.api.money.coins.data.coin;

import net.minecraft.world.item.Item;

public class CoinEntry {
    private final Item coin;
    private final long coreValue;

    public CoinEntry(Item coin, long coreValue) {
        this.coin = coin;
        this.coreValue = coreValue;
    }

    public Item getCoin() { return coin; }
    public long getCoreValue() { return coreValue; }
}
