// Stand-in for Lightman's Currency's CoinValue: an amount in core units of one coin chain.
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public class CoinValue extends MoneyValue {
    private final String chain;
    private final long coreValue;

    private CoinValue(String chain, long coreValue) {
        this.chain = chain;
        this.coreValue = coreValue;
    }

    public static CoinValue fromNumber(String chain, long value) {
        return new CoinValue(chain, value);
    }

    public String getChain() { return chain; }
    public long getCoreValue() { return coreValue; }

    @Override
    public boolean isEmpty() {
        return coreValue <= 0;
    }
}
