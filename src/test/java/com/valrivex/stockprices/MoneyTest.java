/*
 * Covers shop demand and the money pool. Lightman's Currency trade events feed per-item demand.
 * MarketEngine.measureMoney sums balances from Create Numismatics, Lightman's Currency and SDM
 * Economy, and the ratio of that pool to the stored baseline mref scales prices. Balances are
 * planted directly into each mod's stores, and Config toggles are flipped mid-test; a change takes
 * effect at the next measurement or recompute. PriceFormat.bestBill is checked against the
 * denomination list.
 */
package com.valrivex.stockprices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrivex.stockprices.market.MarketData;
import com.valrivex.stockprices.market.MarketEngine;
import com.valrivex.stockprices.market.PriceFormat;

import dev.ithundxr.createnumismatics.Numismatics;
import dev.ithundxr.createnumismatics.content.backend.BankAccount;
import io.github.lightman314.lightmanscurrency.api.events.TradeEvent;
import io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI;
import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import io.github.lightman314.lightmanscurrency.api.traders.trade.TradeData;
import io.github.lightman314.lightmanscurrency.api.traders.trade.TradeDirection;
import io.github.lightman314.lightmanscurrency.common.items.WalletItem;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.sixik.sdmeconomy.api.EconomyAPI;
import net.sixik.sdmeconomy.currencies.BaseCurrency;
import net.sixik.sdmeconomy.economyData.CurrencyPlayerData.PlayerCurrency;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 10 and 11: shop demand and the money pool through the currency mods. */
class MoneyTest extends Game {
    @BeforeEach
    void emptySdm() {
        // SDM balances live in a map outside the per-test folder, so they are emptied before each
        // test to keep the totals exact.
        EconomyAPI.getPlayerCurrencyServerData().playersCurrencyMap.clear();
    }

    private static void sdm(String currency, double balance, boolean locked) {
        // Each call registers a new random player who holds just that one currency.
        EconomyAPI.getPlayerCurrencyServerData().playersCurrencyMap.computeIfAbsent(UUID.randomUUID(), k -> new LinkedList<>())
                .add(new PlayerCurrency(new BaseCurrency(currency), balance, locked));
    }

    private static void numismaticsBank(int spurs) {
        BankAccount account = new BankAccount();
        account.deposit(spurs);
        Numismatics.BANK.accounts.put(UUID.randomUUID(), account);
    }

    @Test
    void lightmansSalesCountAsDemandWhileTheToggleIsOn() throws Exception {
        boot(SupplyAndDayTest.STEADY);
        host.run("trade minecraft:diamond 40");
        // A PURCHASE-direction trade of five emeralds is posted directly; emerald's demandAvg
        // staying at -1 shows that it is not counted as demand.
        NeoForge.EVENT_BUS.post(new TradeEvent.PostTradeEvent(new TradeData(TradeDirection.PURCHASE), List.of(stack("minecraft:emerald", 5))));
        host.run("/stockprices recompute");
        host.run("give minecraft:diamond");
        String info = host.run("/stockprices info");
        assertTrue(info.contains("demand: 40.0 sold/day"), info);
        // With drift off, 40 sales a day lift diamond from its base of 80 by a factor of 1.5, to
        // 120.
        assertEquals(80 * 1.5, entry("minecraft:diamond").price, 1e-9);
        assertEquals(-1, entry("minecraft:emerald").demandAvg);

        // Once the toggle is off, the trade command no longer adds to today's demand.
        Config.LIGHTMANS_TRADE_DEMAND.set(false);
        host.run("trade minecraft:diamond 40");
        assertEquals(0, entry("minecraft:diamond").demandToday);
    }

    @Test
    void everyMoneySourceCountsAndTheBaselineFollowsTheSources() throws Exception {
        boot(SupplyAndDayTest.STEADY + "[integration]\nlightmansCoinValue = 2.0\n");
        host.run("chest 0 64 0 numismatics:cog 2");                       // 2 x 64
        host.run("give lightmanscurrency:coin_iron 3");                   // 3 x core 10 x 2.0
        ItemStack wallet = stack("lightmanscurrency:wallet_copper", 1);
        WalletItem.getDataWrapper(wallet).getContents().setItem(0, stack("numismatics:sun", 1)); // 4096
        CoinAPI.getApi().setEquippedWallet(host.player, wallet);
        sdm("coins", 50, false);
        sdm("gems", 1000, true);                                          // locked: never counts
        numismaticsBank(100);                                             // 100 spurs x 1
        io.github.lightman314.lightmanscurrency.common.bank.BankAccount lc = new io.github.lightman314.lightmanscurrency.common.bank.BankAccount();
        lc.getMoneyStorage().addValue(CoinValue.fromNumber("main", 500)); // 500 core x (copper 2.0 / core 1)
        BankAPI.getApi().addAccount(lc);
        host.run("ticks 1");
        // The pool adds up as follows: 128 from two stacks of cogs, 60 from three iron coins, 4096
        // from the sun in the wallet, 50 unlocked SDM coins, 100 in the Numismatics bank and 1000
        // in the Lightman's bank. The locked 1000 gems are left out.
        double pool = 128 + 60 + 4096 + 50 + 100 + 1000;
        // Before the first recompute no baseline exists yet, hence "uncalibrated".
        assertTrue(host.run("/stockprices info").contains("economy money pool: 5,434 (baseline uncalibrated)"));

        host.run("/stockprices recompute");
        // The first recompute sets mref to the current pool, so the ratio is 1 and emerald stays
        // at its base of 10.
        assertEquals(pool, MarketData.get(host.server).mref);
        assertEquals(10.0, entry("minecraft:emerald").price, 1e-9);
        numismaticsBank((int) pool);
        host.run("/stockprices recompute");
        // Adding a bank equal to the pool doubles the money against a fixed baseline, so emerald's
        // price doubles to 20.
        assertEquals(20.0, entry("minecraft:emerald").price, 1e-9);

        Config.SDM_ENABLED.set(false);
        host.run("/stockprices recompute");
        // Dropping SDM changes the set of sources, so the baseline is recalibrated to the new
        // pool, 2 × 5434 − 50. The bitmask keeps the two remaining sources, and with the ratio
        // back at 1, emerald returns to 10.
        assertEquals(2 * pool - 50, MarketData.get(host.server).mref);
        assertEquals(MarketData.MONEY_SRC_NUMISMATICS | MarketData.MONEY_SRC_LIGHTMANS, MarketData.get(host.server).mrefSources);
        assertEquals(10.0, entry("minecraft:emerald").price, 1e-9);
    }

    @Test
    void onlyMinusOneMeansNotCounted() throws Exception {
        boot(null);
        // With every mod present and enabled, the source count is 7.
        assertEquals(7, MarketEngine.measureMoney(host.server).sources());
        numismaticsBank(-500);
        MarketEngine.Money money = MarketEngine.measureMoney(host.server);
        // A negative balance other than -1 still counts its source, and with only the -500 account
        // present the total is 0.0.
        assertEquals(7, money.sources());
        assertEquals(0.0, money.total());
        Numismatics.BANK.accounts.clear();
        numismaticsBank(-1);
        // A balance of exactly -1 drops the count from 7 to 5.
        assertEquals(5, MarketEngine.measureMoney(host.server).sources());
        Config.LIGHTMANS_ENABLED.set(false);
        Config.SDM_ENABLED.set(false);
        // With Lightman's and SDM off and Numismatics holding only -1, no source counts.
        assertEquals(0, MarketEngine.measureMoney(host.server).sources());
    }

    @Test
    void sdmCurrenciesFilterAndWeighUnlockedBalances() throws Exception {
        boot(null);
        Config.NUMISMATICS_ENABLED.set(false);
        Config.LIGHTMANS_ENABLED.set(false);
        sdm("coins", 50, false);
        sdm("gems", 10, false);
        sdm("tokens", 1000, true);
        // With no currency list, every unlocked balance counts at weight 1, giving 50 + 10; the
        // locked 1000 is left out.
        assertEquals(60.0, MarketEngine.measureMoney(host.server).total());
        Config.SDM_CURRENCIES.set(List.of("coins=2", "gems=abc", "=3", "tokens=5"));
        // Once a list is set, only its parsed entries count: coins give 50 × 2 = 100. The entries
        // "gems=abc" and "=3" are dropped, and tokens stays locked.
        assertEquals(100.0, MarketEngine.measureMoney(host.server).total());
    }

    @Test
    void billsPickTheClosestCountUpToAStackAndTiesGoToTheLargerCoin() throws Exception {
        boot(null);
        assertEquals("6 numismatics:sprocket", PriceFormat.bestBill(100).toString());
        assertEquals("5 numismatics:sprocket", PriceFormat.bestBill(80).toString());
        // 100000 at the sun's 4096 is about 24.4, so 24 suns is the closest count.
        assertEquals("24 numismatics:sun", PriceFormat.bestBill(100000).toString());
        Config.DENOMINATIONS.set(List.of("minecraft:emerald=1"));
        // With emerald worth 1, the ideal count of 1000 is capped at one stack of 64.
        assertEquals("64 minecraft:emerald", PriceFormat.bestBill(1000).toString());
    }

    @Test
    void withoutAnyDenominationItemTheVanillaLadderStandsIn() throws Exception {
        // nomod:coin names no registered item, and Lightman's is off, so no coins of its own count
        // toward the pool.
        boot("[currency]\ndenominations = [\"nomod:coin=5\"]\n[integration]\nlightmansEnabled = false\n");
        assertEquals("3 minecraft:diamond", PriceFormat.bestBill(250).toString());
        host.run("give minecraft:diamond 2");
        // The two held diamonds add 200 to the pool, which values a diamond at 100.
        assertTrue(host.run("/stockprices info").contains("economy money pool: 200 "));
    }
}
