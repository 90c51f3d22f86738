/*
 * Covers how supply is gathered and how the daily recompute turns it into prices. SupplyScanner
 * reads containers into SupplyIndex in batches limited per tick, and player inventories and ender
 * chests are added according to their toggles. The aggregate gives each item's weighted supply and
 * count of locations. Once the scanner has settled at a day boundary, MarketData recomputes every
 * entry from scarcity against the stored sref baseline, smoothed demand and capped drift, clamped
 * between a floor and a ceiling. STEADY is shared with MoneyTest so that those results come out
 * exact.
 */
package com.valrivex.stockprices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrivex.stockprices.market.MarketData;
import com.valrivex.stockprices.market.SupplyIndex;
import com.valrivex.stockprices.market.SupplyScanner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and 14, and the supply and pricing rules they rest on. */
class SupplyAndDayTest extends Game {
    /** No random drift and a price that jumps straight to its target, so days price exactly. */
    static final String STEADY = "[drift]\nenabled = false\n[formula]\nadjustSpeed = 1.0\n";

    private SupplyIndex.Agg agg(String item) {
        // Returns null when nothing of the item is counted, as the ender chest test expects.
        return SupplyIndex.get(host.server).aggregate(host.server).get(id(item));
    }

    private static String field(String info, String name) {
        // The pattern captures one or two space-separated tokens after "name: ", so "weighted
        // supply: 24 across" yields "24 across".
        Matcher m = Pattern.compile(name + ": (\\S+( \\S+)?)").matcher(info);
        assertTrue(m.find(), info);
        return m.group(1);
    }

    @Test
    void supplyCountsChestsAndThePlayerOnceEach() throws Exception {
        boot(null);
        host.run("chest 0 64 0 minecraft:iron_block 2");
        host.run("chest 0 64 32 minecraft:iron_ingot 5");
        host.run("give minecraft:iron_ingot 1");
        host.run("ticks 20");
        // Two iron blocks at weight 9, plus 5 and 1 ingots, make 24 across two chests and the
        // player.
        assertTrue(host.run("/stockprices info").contains("weighted supply: 24 across 3 locations"));
        host.run("leave");
        // The player's counted inventory stays in the index after logout.
        assertEquals(24.0, agg("minecraft:iron_ingot").supply);
        host.run("join");
        // Rejoining replaces the player's earlier count rather than adding to it, so the report is
        // still 24 at 3 locations.
        assertTrue(host.run("/stockprices info").contains("weighted supply: 24 across 3 locations"));
    }

    @Test
    void containersAreReadThroughTheCapabilityUnrolledLootIsSkippedAndUnloadCaptures() throws Exception {
        boot(null);
        var level = host.server.overworld();
        BarrelBlockEntity barrel = new BarrelBlockEntity(new BlockPos(40, 64, 0));
        barrel.setItem(3, stack("minecraft:diamond", 4));
        level.setBlockEntity(barrel);
        ChestBlockEntity loot = new ChestBlockEntity(new BlockPos(80, 64, 0));
        loot.setItem(0, stack("minecraft:diamond", 9));
        loot.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, id("chests/simple_dungeon")));
        level.setBlockEntity(loot);
        host.run("chest 0 64 0 minecraft:emerald 5");
        host.run("ticks 1");
        // The barrel's 4 diamonds count, and the loot chest's 9 are skipped because its loot table
        // is still set.
        assertEquals(4.0, agg("minecraft:diamond").supply);

        // A chest replaced in a loaded chunk is seen when the chunk unloads.
        host.run("chest 0 64 0 minecraft:emerald 7");
        // Overwriting the chest in a loaded chunk leaves the old 5 in the index until the unload
        // captures 7.
        assertEquals(5.0, agg("minecraft:emerald").supply);
        level.unloadChunk(0, 0);
        assertEquals(7.0, agg("minecraft:emerald").supply);
    }

    @Test
    void scannerWorksThroughTheQueueABudgetATickAndSettlesWhenDrained() throws Exception {
        boot("[performance]\nscanBudgetPerTick = 1\n");
        host.run("chest 0 64 0 minecraft:emerald 1");
        host.run("chest 100 64 0 minecraft:emerald 1");
        host.run("chest 200 64 0 minecraft:emerald 1");
        host.run("ticks 1");
        // With a budget of 1, the first tick handles one chest and leaves two queued.
        assertEquals(2, SupplyScanner.pendingCount());
        assertFalse(SupplyScanner.isSettled());
        host.run("ticks 2");
        assertEquals(0, SupplyScanner.pendingCount());
        assertTrue(SupplyScanner.isSettled());
        assertEquals(3, agg("minecraft:emerald").locations);
    }

    @Test
    void aDayRecomputesTheMarketAndScarcityRaisesThePrice() throws Exception {
        // A rushChance of 1.0 makes a rush happen every day.
        boot("[drift]\nrushChance = 1.0\n");
        host.run("chest 0 64 0 minecraft:iron_block 2");
        host.run("chest 0 64 32 minecraft:iron_ingot 5");
        host.run("give minecraft:iron_ingot 1");
        host.run("ticks 24000");
        String info = host.run("/stockprices info");
        assertFalse(info.contains("(base)"), info);
        assertFalse(info.contains("uncalibrated  base"), info);
        double before = Double.parseDouble(field(info, "current SRP"));

        // Replacing both chests with ones holding a chest item cuts iron supply from 24 to the
        // player's single ingot. That scarcity, together with the rush, lifts the SRP more than
        // fivefold.
        host.run("chest 0 64 0 minecraft:chest 1");
        host.run("chest 0 64 32 minecraft:chest 1");
        String day2 = host.run("ticks 24000");
        assertTrue(day2.contains("[Market] Traders report a sudden rush on "), day2);
        double after = Double.parseDouble(field(host.run("/stockprices info"), "current SRP"));
        assertTrue(after > before * 5, before + " -> " + after);
    }

    @Test
    void marketSupplyAndMoneyBaselineAreReadBackAfterAStop() throws Exception {
        boot(null);
        host.run("chest 0 64 0 minecraft:iron_block 2");
        host.run("chest 0 64 32 numismatics:sun 1");
        host.run("give minecraft:iron_ingot 1");
        host.run("ticks 24000");
        String before = host.run("/stockprices info");
        host.run("stop");
        // The stop resets the scanner's settled state.
        assertFalse(SupplyScanner.isSettled());

        boot(null);
        host.run("give minecraft:iron_ingot 1");
        String after = host.run("/stockprices info");
        for (String name : List.of("current SRP", "baseline sref", "weighted supply")) {
            assertEquals(field(before, name), field(after, name), name);
        }
        // The one sun, worth 4096, is the only money in this world, so it sets the baseline.
        String moneyBaseline = "(baseline 4,096)";
        assertTrue(before.contains(moneyBaseline) && after.contains(moneyBaseline), after);
    }

    @Test
    void concentrationDampsOneHoardAgainstTheSameAmountSpread() throws Exception {
        boot(STEADY);
        for (int i = 0; i < 10; i++) {
            // Iron fills ten adjacent chests at x 0-9, all within one chunk, while the gold chests
            // stand 16 blocks apart, one per chunk.
            host.run("chest " + i + " 64 0 minecraft:iron_ingot 64");
            host.run("chest " + (i * 16) + " 64 100 minecraft:gold_ingot 64");
        }
        host.run("/stockprices recompute");
        assertEquals(10, agg("minecraft:gold_ingot").locations);
        // Both metals total 640 at ten locations; gold's sref is 640/2, and iron's is 640 over 1 +
        // 10^1.1, about 13.6, so the hoard gives a far smaller baseline.
        assertEquals(640.0 / 2, entry("minecraft:gold_ingot").sref, 1e-9);
        assertEquals(640.0 / (1 + Math.pow(10, 1.1)), entry("minecraft:iron_ingot").sref, 1e-9);
    }

    @Test
    void theDayWaitsForTheScannerAndMissedDaysGiveOneRecompute() throws Exception {
        boot(STEADY);
        // Ten ticks before the day ends, 20 ticks cross the boundary, but no entry appears until
        // the recompute runs within the next 200 ticks.
        host.server.overworld().setDayTime(23990);
        host.run("ticks 20");
        assertNull(entry("minecraft:emerald"));
        host.run("ticks 200");
        assertEquals(1, entry("minecraft:emerald").history.size());

        // Jumping three days lands at 96,210 ticks, day 4, and yields one recompute, not three.
        host.server.overworld().setDayTime(host.server.overworld().getDayTime() + 3 * 24000);
        host.run("ticks 5");
        assertEquals(2, entry("minecraft:emerald").history.size());
        assertEquals(4, MarketData.get(host.server).lastDay);
    }

    @Test
    void demandIsSmoothedAndFloored() throws Exception {
        boot(STEADY);
        MarketData md = MarketData.get(host.server);
        md.recordPurchase(id("minecraft:diamond"), 40);
        md.recordPurchase(id("minecraft:emerald"), 1);
        host.run("/stockprices recompute");
        assertEquals(80 * 1.5, entry("minecraft:diamond").price, 1e-9);
        // One sale a day pulls emerald down to 0.75 of its base of 10.
        assertEquals(10 * 0.75, entry("minecraft:emerald").price, 1e-9);
        host.run("/stockprices recompute");
        // With no sales on the second day, the average falls to 28, which is 0.7 of 40, and the
        // factor falls to 1.2.
        assertEquals(28.0, entry("minecraft:diamond").demandAvg, 1e-9);
        assertEquals(80 * 1.2, entry("minecraft:diamond").price, 1e-9);
    }

    @Test
    void driftIsCappedAndNeverDragsAPriceBelowTwiceTheFloor() throws Exception {
        boot("""
                [formula]
                adjustSpeed = 1.0
                priceFloor = 8.0
                [drift]
                dailySwing = 0.5
                settleSpeed = 0.0
                rushChance = 0.0
                [pricing]
                basePrices = []
                """);
        List<String> items = List.of("minecraft:emerald", "minecraft:chest", "minecraft:diamond", "minecraft:copper_ingot",
                "minecraft:raw_iron", "minecraft:netherite_ingot");
        for (int i = 0; i < items.size(); i++) host.run("chest " + (i * 16) + " 64 0 " + items.get(i) + " 3");
        host.run("ticks 1");
        double cap = Math.log(1.15);
        boolean guarded = false;
        for (int day = 0; day < 4; day++) {
            host.run("/stockprices recompute");
            for (String item : items) {
                MarketData.Entry e = entry(item);
                assertTrue(Math.abs(e.drift) <= cap + 1e-12, item + " drift " + e.drift);
                // With basePrices empty every base is 10, and drift capped at ln 1.15 allows up to
                // 11.5; since 10 is below twice the floor of 8, negative drift must leave the
                // price at 10.
                assertTrue(e.price >= 10 - 1e-9 && e.price <= 10 * 1.15 + 1e-9, item + " price " + e.price);
                guarded |= e.drift < 0;
            }
        }
        // guarded confirms that some negative drift occurred, so the lower bound was actually
        // exercised.
        assertTrue(guarded);
    }

    @Test
    void trendComparesThePriceWithItsWindowAverage() throws Exception {
        boot(null);
        MarketData.Entry e = MarketData.get(host.server).entry(id("minecraft:emerald"));
        e.history.addAll(List.of(10.0, 10.0, 11.0));
        e.price = 11.0;
        // The history 10, 10, 11 averages about 10.33, below the price of 11, so the trend is UP.
        assertEquals(MarketData.Trend.UP, MarketData.get(host.server).trend(id("minecraft:emerald")).dir());
        e.history.set(2, 9.0);
        e.price = 9.0;
        // The average of about 9.67 is above 9, so the trend is DOWN.
        assertEquals(MarketData.Trend.DOWN, MarketData.get(host.server).trend(id("minecraft:emerald")).dir());
        e.history.set(2, 9.9);
        e.price = 9.9;
        // A price of 9.9 against an average of about 9.97 counts as FLAT.
        assertEquals(MarketData.Trend.FLAT, MarketData.get(host.server).trend(id("minecraft:emerald")).dir());
    }

    @Test
    void pricesAreClampedToTheFloorAndTheCeiling() throws Exception {
        // The appended line falls under STEADY's [formula] section.
        boot(STEADY + "scarcitySensitivity = 8.0\n");
        host.run("chest 0 64 0 minecraft:emerald 1");
        host.run("chest 0 64 16 minecraft:diamond 1");
        // The first recompute sets each baseline at one item.
        host.run("/stockprices recompute");
        host.run("chest 0 64 0 minecraft:emerald 2");
        host.run("chest 0 64 16 minecraft:chest 1");
        host.run("/stockprices recompute");
        // At sensitivity 8, doubled emerald supply is held at the floor of 1.0, and diamond, now
        // with no supply, reaches the ceiling of 100000.
        assertEquals(1.0, entry("minecraft:emerald").price);
        assertEquals(100000.0, entry("minecraft:diamond").price);
    }

    @Test
    void playerInventoriesAndEnderChestsFollowTheirToggles() throws Exception {
        boot(null);
        host.run("give minecraft:iron_ingot 3");
        host.player.getEnderChestInventory().setItem(0, stack("minecraft:iron_ingot", 5));
        // The 3 ingots in the inventory and the 5 in the ender chest count as a single location.
        assertTrue(host.run("/stockprices info").contains("weighted supply: 8 across 1 locations"));
        Config.COUNT_ENDER_CHESTS.set(false);
        assertTrue(host.run("/stockprices info").contains("weighted supply: 3 across 1 locations"));
        Config.COUNT_ENDER_CHESTS.set(true);
        Config.COUNT_PLAYER_INVENTORIES.set(false);
        assertTrue(host.run("/stockprices info").contains("weighted supply: 5 across 1 locations"));
        host.run("leave");
        // After logout the ender chest's 5 still count.
        assertEquals(5.0, agg("minecraft:iron_ingot").supply);
        Config.COUNT_ENDER_CHESTS.set(false);
        // With both toggles off, nothing of the item is counted and the aggregate is null.
        assertNull(agg("minecraft:iron_ingot"));
    }
}
