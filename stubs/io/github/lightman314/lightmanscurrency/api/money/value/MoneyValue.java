// Stand-in for Lightman's Currency's MoneyValue: an amount of some kind of money.
package io.github.lightman314.lightmanscurrency.api.money.value;

public abstract class MoneyValue {
    public abstract boolean isEmpty();
}
