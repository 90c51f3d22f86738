// Stand-in for Lightman's Currency's IBankAccount.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;

public interface IBankAccount {
    MoneyStorage getMoneyStorage();
}
