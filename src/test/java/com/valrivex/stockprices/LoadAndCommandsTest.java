/*
 * Checks that the mod writes its config file with every section, reads edited values back on the
 * next boot or on /stockprices reload, and answers the info, reload and recompute commands. It
 * also checks how the group, base price and include/exclude settings shape the commodity table.
 * Each test boots a fresh host through Game.boot, sometimes seeding the toml first. It then drives
 * the host with console commands and reads back either command output or Commodities lookups. A
 * change made to the file after a boot is only seen after a stop and a second boot, or after a
 * reload.
 */
package com.valrivex.stockprices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrivex.stockprices.market.Commodities;
import com.valrivex.stockprices.market.Commodity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 5 and 6, and the commodity table's rules. */
class LoadAndCommandsTest extends Game {
    @Test
    void configIsWrittenWithEverySectionAndEditedValuesAreReadBack() throws Exception {
        // With no file present the mod writes its defaults, and the stop makes the file readable
        // on disk.
        boot(null);
        host.run("stop");
        Path file = dir.resolve("config/stockprices-common.toml");
        String toml = Files.readString(file);
        for (String section : new String[] {"formula", "drift", "pricing", "trend", "commodity", "currency", "performance", "integration"}) {
            assertTrue(toml.contains("[" + section + "]"), section);
        }
        assertTrue(toml.contains("# Base (neutral-market) price for any commodity without a basePrices override."), toml);

        // The replace only takes effect if the default is written exactly as "defaultBasePrice =
        // 10.0"; otherwise the file is left unchanged and the info assertion fails.
        Files.writeString(file, toml.replace("defaultBasePrice = 10.0", "defaultBasePrice = 25.0"));
        boot(null);
        host.run("give minecraft:emerald");
        // Emerald has no basePrices entry, so its report shows the edited default of 25.0.
        assertTrue(host.run("/stockprices info").contains("base price: 25.0"));
    }

    @Test
    void reloadReadsTheEditedFileAndCountsEveryItemLessAirEggsExcludedAndGroupedMembers() throws Exception {
        boot(null);
        Path file = dir.resolve("config/stockprices-common.toml");
        Files.writeString(file, Files.readString(file).replace("forceInclude = []", "forceInclude = [\"minecraft:bedrock\"]"));
        // air, the spawn egg, the 9 forceExclude defaults, and the 7 grouped members after each group's first.
        int expected = BuiltInRegistries.ITEM.keySet().size() - 1 - 1 - 9 - 7 + 1;
        // The count starts from the whole registry and drops air, the spawn egg, the nine default
        // exclusions and seven non-first group members. It then adds one back for bedrock, which
        // forceInclude admits although the info test shows it unpriced by default.
        assertEquals("Stock Prices: " + expected + " commodities reloaded.\n", host.run("/stockprices reload"));
        host.run("give minecraft:bedrock");
        assertTrue(host.run("/stockprices info").contains("Bedrock [minecraft:bedrock]"));
    }

    @Test
    void recomputeAnswersAnOpAndRefusesAnyoneElse() throws Exception {
        boot(null);
        // Commands run from the host console count as an operator's, so the recompute succeeds.
        assertEquals("Stock Prices: market recomputed.\n", host.run("/stockprices recompute"));

        ServerPlayer guest = new ServerPlayer(host.server, UUID.randomUUID(), "Guest");
        // A newly built player has no op level, and the dispatcher reports the guarded node as
        // unknown rather than naming a permission.
        host.server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/stockprices recompute");
        assertEquals(1, guest.received.size());
        assertTrue(guest.received.get(0).startsWith("Unknown or incomplete command"), guest.received.get(0));
    }

    @Test
    void infoReportsTheHeldCommodityOrFails() throws Exception {
        boot(null);
        host.run("give minecraft:diamond 3");
        String info = host.run("/stockprices info");
        assertTrue(info.startsWith("Diamond [minecraft:diamond]"), info);
        // Three diamonds held by the only player give a supply of 3 at one location.
        assertTrue(info.contains("weighted supply: 3 across 1 locations"), info);
        assertTrue(info.contains("base price: 80.0"), info);

        host.run("give minecraft:bedrock");
        // Holding an unpriced item yields this single error line instead of a report.
        assertEquals("Hold an obtainable item. 'minecraft:bedrock' is not a priced commodity.\n", host.run("/stockprices info"));
    }

    @Test
    void groupsBasePricesIncludeAndExcludeFollowTheConfig() throws Exception {
        // The toml mixes valid and malformed entries: "minecraft:chest=abc" has no number, "=3"
        // has no id, "Bad Id" does not parse, and "gold_nugget=x" has no weight.
        boot("""
                [pricing]
                defaultBasePrice = 5.0
                basePrices = ["minecraft:iron_ingot=12", "minecraft:iron_block=99", "minecraft:chest=abc", "=3", "minecraft:gold_block=7"]
                [commodity]
                groups = ["minecraft:gold_ingot=0, minecraft:gold_block=9, Bad Id=2, minecraft:gold_nugget=x, minecraft:emerald=1",
                          "minecraft:iron_ingot=1, minecraft:iron_block=9"]
                forceInclude = ["minecraft:air"]
                forceExclude = ["minecraft:chest"]
                """);
        // A group whose first id is dropped (weight 0) is keyed by the next; malformed members are skipped.
        Commodity gold = Commodities.ofItem(id("minecraft:gold_block"));
        assertEquals(id("minecraft:gold_block"), gold.key());
        // Emerald joins the gold group at weight 1, even though it is an unrelated item.
        assertEquals(1.0, gold.weightOf(id("minecraft:emerald")));
        // A member whose entry was skipped reports 0.0 from weightOf.
        assertEquals(0.0, gold.weightOf(id("minecraft:gold_nugget")));
        // The 7 comes from the gold_block entry, because gold_block is now the representative.
        assertEquals(7.0, gold.basePrice());
        // The dropped member and the skipped one are their own commodities at the default price.
        assertEquals(5.0, Commodities.ofItem(id("minecraft:gold_ingot")).basePrice());
        assertEquals(id("minecraft:gold_nugget"), Commodities.ofItem(id("minecraft:gold_nugget")).key());

        // A base price is looked up under the representative only.
        Commodity iron = Commodities.ofItem(id("minecraft:iron_block"));
        // Iron_ingot is listed first in its group, so it keys the group.
        assertEquals(id("minecraft:iron_ingot"), iron.key());
        assertEquals(9.0, iron.weightOf(id("minecraft:iron_block")));
        // Iron_ingot's price of 12 applies, and the iron_block=99 entry has no effect.
        assertEquals(12.0, iron.basePrice());

        // Chest is excluded by forceExclude, so its malformed price entry never matters; the spawn
        // egg is not priced either.
        assertNull(Commodities.ofItem(id("minecraft:chest")));
        assertNull(Commodities.ofItem(id("minecraft:pig_spawn_egg")));
        // forceInclude admits air as a commodity keyed by itself.
        assertEquals(id("minecraft:air"), Commodities.ofItem(id("minecraft:air")).key());
        // forceExclude was replaced, so its defaults are priced again.
        assertEquals(5.0, Commodities.ofItem(id("minecraft:bedrock")).basePrice());
    }
}
