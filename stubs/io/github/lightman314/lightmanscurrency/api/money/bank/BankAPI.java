// Stand-in for Lightman's Currency's BankAPI: every bank account of the world.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import java.util.ArrayList;
import java.util.List;

public class BankAPI {
    private static BankAPI api;

    private final List<IBankAccount> accounts = new ArrayList<>();

    public static BankAPI getApi() { return api; }
    public static void setApi(BankAPI bankApi) { api = bankApi; }

    public void addAccount(IBankAccount account) {
        accounts.add(account);
    }

    /**
     * isClient is ignored here, whereas the mod uses it to choose client or server data.
     */
    public List<IBankAccount> GetAllBankAccounts(boolean isClient) {
        return List.copyOf(accounts);
    }
}
