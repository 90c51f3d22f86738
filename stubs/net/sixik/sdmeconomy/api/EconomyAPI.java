// Stand-in for SDM Economy's EconomyAPI: the server's player currency data.
package net.sixik.sdmeconomy.api;

import net.sixik.sdmeconomy.economyData.CurrencyPlayerData;

public final class EconomyAPI {
    private static final CurrencyPlayerData.Server SERVER_DATA = new CurrencyPlayerData.Server();

    private EconomyAPI() {}

    public static CurrencyPlayerData.Server getPlayerCurrencyServerData() {
        return SERVER_DATA;
    }
}
