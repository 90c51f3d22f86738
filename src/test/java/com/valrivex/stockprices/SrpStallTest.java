/*
 * Tests SRP pricing on Spud's shop stalls. A button on the stall's container screen sends
 * SrpRequestMsg; the server lets only the stall's owner or an op flip the stall's flag in
 * SrpStalls, which is keyed by dimension and position, and SrpClientState then reflects the flag.
 * Turning a flag on sets the stall's price to PriceFormat.bestBill of the item's market price.
 * Each day's recompute pushes the new bill again unless spudsPushPrices is off. Flags whose stall
 * is gone are dropped, either at once or at the next recompute.
 */
package com.valrivex.stockprices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrivex.stockprices.client.SrpClientState;
import com.valrivex.stockprices.market.PriceFormat;
import com.valrivex.stockprices.market.SrpStalls;
import com.valrivex.stockprices.net.Network;
import com.valrivex.stockprices.net.SrpRequestMsg;
import com.valrivex.stockprices.net.SrpStateMsg;

import io.netty.buffer.Unpooled;

import java.util.Set;
import java.util.UUID;

import net.lucab.shops.block.entity.AbstractShopEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

import org.junit.jupiter.api.Test;

/** Jobs 12 and 13: the SRP toggle on a Spud's stall and the daily price push. */
class SrpStallTest extends Game {
    /** Where the SRP button sits on a container screen at the client's GUI size. */
    static final String CLICK_SRP = "click 310 45";

    private String price(int x, int y, int z) {
        // A fresh menu is built from the stall; slot 1 holds the price as an item stack, whose
        // toString gives its count and id.
        MenuProvider stall = (MenuProvider) host.server.overworld().getBlockEntity(new BlockPos(x, y, z));
        return stall.createMenu(0, host.player.getInventory(), host.player).slots.get(1).getItem().toString();
    }

    private double diamondPrice() {
        return entry("minecraft:diamond").price;
    }

    @Test
    void srpButtonOnAStallTurnsPricingOnAndOff() throws Exception {
        boot(null);
        host.run("stall 5 64 5 minecraft:diamond");
        String screen = host.run("open 5 64 5");
        // The SRP button is drawn at 304,55 on a stall's screen.
        assertTrue(screen.contains("  304,55  SRP\n"), screen);
        assertTrue(host.run(CLICK_SRP).contains("SRP pricing: ON"));
        // Switching SRP on sets the price at once from diamond's base of 80.
        assertEquals(PriceFormat.bestBill(80).toString(), price(5, 64, 5));
        assertEquals("5 numismatics:sprocket", price(5, 64, 5));
        assertTrue(host.run(CLICK_SRP).contains("SRP pricing: OFF"));
        // Switching SRP off leaves the last pushed price in place.
        assertEquals("5 numismatics:sprocket", price(5, 64, 5));

        host.run("chest 0 64 0 minecraft:emerald 1");
        // A plain chest's screen has no SRP button.
        assertFalse(host.run("open 0 64 0").contains("SRP"));
    }

    @Test
    void onlyTheOwnerOrAnOpMayToggle() throws Exception {
        boot(null);
        ServerPlayer other = new ServerPlayer(host.server, UUID.randomUUID(), "Other");
        host.server.getPlayerList().placeNewPlayer(other);
        // The stall at 5 is owned by Other, and the one at 7 by a random UUID that no player
        // holds; the empty subclass body makes the abstract shop entity constructible.
        host.server.overworld().setBlockEntity(new AbstractShopEntity(new BlockPos(5, 64, 5), other.getUUID(),
                BuiltInRegistries.ITEM.get(id("minecraft:diamond"))) {});
        host.server.overworld().setBlockEntity(new AbstractShopEntity(new BlockPos(7, 64, 7), UUID.randomUUID(),
                BuiltInRegistries.ITEM.get(id("minecraft:emerald"))) {});
        host.run("open 7 64 7");
        assertTrue(host.run(CLICK_SRP).contains("SRP pricing: ON"));   // an op, not the owner

        host.client.player = other;
        other.openMenu((MenuProvider) host.server.overworld().getBlockEntity(new BlockPos(7, 64, 7)));
        // Other is neither an op nor the owner of the stall at 7, so the request is refused in the
        // action bar, and the flag and the client state stay ON from the op's toggle.
        Network.toServer(new SrpRequestMsg(true));
        assertEquals("[action bar] You can't set SRP on this stall.", other.received.get(0));
        assertTrue(SrpClientState.applicable && SrpClientState.on);
        assertTrue(SrpStalls.get(host.server).keys().contains("minecraft:overworld 7 64 7"));

        other.openMenu((MenuProvider) host.server.overworld().getBlockEntity(new BlockPos(5, 64, 5)));
        // Other owns the stall at 5, so the toggle succeeds with no further message.
        Network.toServer(new SrpRequestMsg(true));                    // the owner, not an op
        assertTrue(SrpClientState.on);
        assertEquals(1, other.received.size());
    }

    @Test
    void eachDayPushesTheBillAndFlagsOfGoneStallsAreDropped() throws Exception {
        boot(null);
        host.run("stall 5 64 5 minecraft:diamond");
        host.run("stall 6 64 6 minecraft:diamond");
        host.run("stall 7 64 7 minecraft:diamond");
        host.run("stall 8 64 8 minecraft:diamond");
        for (int x = 5; x <= 8; x++) {
            host.run("open " + x + " 64 " + x);
            host.run(CLICK_SRP);
        }
        host.run("trade minecraft:diamond 40");
        // A full day of ticks runs the recompute; the 40 sales lift diamond above 80, and the
        // flagged stall receives the new bill of 6 sprockets.
        host.run("ticks 24000");
        assertTrue(diamondPrice() > 80);
        assertEquals(PriceFormat.bestBill(diamondPrice()).toString(), price(5, 64, 5));
        assertEquals("6 numismatics:sprocket", price(5, 64, 5));

        host.run("break 5 64 5");
        host.run("chest 6 64 6 minecraft:emerald 1");
        // Breaking a stall or replacing it with a chest drops its flag at once, but removing the
        // block here leaves flag 7 until the next recompute finds no stall there.
        host.server.overworld().removeBlock(new BlockPos(7, 64, 7), false);
        assertEquals(Set.of("minecraft:overworld 7 64 7", "minecraft:overworld 8 64 8"), SrpStalls.get(host.server).keys());
        host.run("/stockprices recompute");
        assertEquals(Set.of("minecraft:overworld 8 64 8"), SrpStalls.get(host.server).keys());
    }

    @Test
    void pushingCanBeTurnedOff() throws Exception {
        boot("[integration]\nspudsPushPrices = false\n");
        host.run("stall 5 64 5 minecraft:diamond");
        host.run("open 5 64 5");
        host.run(CLICK_SRP);
        host.run("trade minecraft:diamond 40");
        host.run("/stockprices recompute");
        // With pushing off, the recompute raises the market price but the stall keeps its first
        // bill.
        assertEquals("5 numismatics:sprocket", price(5, 64, 5));
        assertTrue(diamondPrice() > 80);
    }

    @Test
    void srpStallsToggleByDimensionAndPosition() throws Exception {
        boot(null);
        SrpStalls srp = SrpStalls.get(host.server);
        var level = host.server.overworld();
        // The key is the dimension id followed by x, y and z, separated by spaces.
        assertEquals("minecraft:overworld 10 64 -3", SrpStalls.key(level, new BlockPos(10, 64, -3)));
        // toggle returns the new state; toggling again clears the flag and removes the key
        // altogether.
        assertTrue(srp.toggle(level, new BlockPos(10, 64, -3)));
        assertTrue(srp.isSrp(level, new BlockPos(10, 64, -3)));
        assertFalse(srp.isSrp(level, new BlockPos(10, 64, 3)));
        assertFalse(srp.toggle(level, new BlockPos(10, 64, -3)));
        assertTrue(srp.keys().isEmpty());
    }

    @Test
    void srpPayloadsKeepTheirFieldsInOrder() {
        // Round-tripping both boolean orders catches the two fields being swapped in encode or
        // decode.
        for (SrpStateMsg msg : new SrpStateMsg[] {new SrpStateMsg(true, false), new SrpStateMsg(false, true)}) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            SrpStateMsg.STREAM_CODEC.encode(buf, msg);
            assertEquals(msg, SrpStateMsg.STREAM_CODEC.decode(buf));
        }
        for (boolean toggle : new boolean[] {true, false}) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            SrpRequestMsg.STREAM_CODEC.encode(buf, new SrpRequestMsg(toggle));
            assertEquals(new SrpRequestMsg(toggle), SrpRequestMsg.STREAM_CODEC.decode(buf));
        }
    }
}
