// Stand-in for Lightman's Currency's BankAccount: a player's or team's account and its money.
package io.github.lightman314.lightmanscurrency.common.bank;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyStorage;

public class BankAccount implements IBankAccount {
    private final MoneyStorage storage = new MoneyStorage();

    @Override
    public MoneyStorage getMoneyStorage() {
        return storage;
    }
}
