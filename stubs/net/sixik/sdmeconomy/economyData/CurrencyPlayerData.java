// Stand-in for SDM Economy's CurrencyPlayerData: each player's balances per currency, and whether a
// currency is still locked for that player.
package net.sixik.sdmeconomy.economyData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import net.sixik.sdmeconomy.currencies.BaseCurrency;

public class CurrencyPlayerData {
    public static class Server {
        public final Map<UUID, LinkedList<PlayerCurrency>> playersCurrencyMap = new HashMap<>();
    }

    public static class PlayerCurrency {
        public final BaseCurrency currency;
        public double balance;
        public boolean isLocked;

        public PlayerCurrency(BaseCurrency currency, double balance, boolean isLocked) {
            this.currency = currency;
            this.balance = balance;
            this.isLocked = isLocked;
        }
    }
}
