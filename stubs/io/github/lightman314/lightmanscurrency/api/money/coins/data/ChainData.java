// Stand-in for Lightman's Currency's ChainData: a named coin chain and its coins.
package io.github.lightman314.lightmanscurrency.api.money.coins.data;

import io.github.lightman314.lightmanscurrency.api.money.coins.data.coin.CoinEntry;

import java.util.List;

public class ChainData {
    public final String chain;
    public final boolean isEvent;
    private final List<CoinEntry> entries;

    public ChainData(String chain, boolean isEvent, List<CoinEntry> entries) {
        this.chain = chain;
        this.isEvent = isEvent;
        this.entries = entries;
    }

    /**
     * includeSideChains is ignored here, whereas the mod adds side-chain coins only when it is
     * true.
     */
    public List<CoinEntry> getAllEntries(boolean includeSideChains) {
        return entries;
    }
}
