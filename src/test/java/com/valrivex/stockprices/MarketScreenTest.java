/*
 * Exercises the client market screen end to end. The /stockprices market command and the
 * open-market key both deliver an OpenMarketMsg, whose rows the screen lays out. host.run returns
 * the drawn screen as lines of "x,y  text", and clicks, scrolls and typing replayed through the
 * host are matched against text at fixed coordinates. Requests made by key press are throttled per
 * player. The payload codec is also checked on its own, with no game running.
 */
package com.valrivex.stockprices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrivex.stockprices.market.Commodities;
import com.valrivex.stockprices.net.OpenMarketMsg;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Jobs 7, 8 and 9: the market screen, the open-market key, and the payloads behind them. */
class MarketScreenTest extends Game {
    @Test
    void marketCommandOpensTheScreenWithEveryCommodity() throws Exception {
        boot(null);
        int n = Commodities.all().size();
        String screen = host.run("/stockprices market");
        assertTrue(screen.startsWith("[screen: Market Prices]\n"), screen);
        // With no query every commodity is listed, so both counts equal Commodities.all().size().
        assertTrue(screen.contains("  60,72  showing " + n + " of " + n + " commodities\n"), screen);
        assertTrue(screen.contains("  294,53  sort: Name\n"), screen);
        // Under the Name sort Bevel is the first row: its icon is at x 60, its name at 82, its
        // price of 10 at 282, and an en dash at 302.
        assertTrue(screen.contains("  60,86  [numismatics:bevel]\n  82,90  Bevel\n  282,90  10\n  302,90  \u2013\n"), screen);

        // One background a frame, under the panel, not drawn again over it.
        List<Screen> backgrounds = new ArrayList<>();
        Consumer<ScreenEvent.BackgroundRendered> listener = e -> backgrounds.add(e.getScreen());
        NeoForge.EVENT_BUS.addListener(listener);
        host.drain();
        NeoForge.EVENT_BUS.unregister(listener);
        // Across all the drained frames, the current screen is the only entry, and it appears
        // once.
        assertEquals(List.of(host.client.screen), backgrounds);
    }

    @Test
    void openMarketKeyAsksTheServerAtMostOnceASecond() throws Exception {
        boot(null);
        assertTrue(host.run("key 92").startsWith("[screen: Market Prices]"));
        // This key yields no output, and the next request key is refused because less than a
        // second has passed.
        assertEquals("", host.run("key 256"));
        assertEquals("", host.run("key 92"));
        host.run("ticks 19");
        // Nineteen ticks are still short of the twenty that make a second.
        assertEquals("", host.run("key 92"));
        host.run("ticks 1");
        // The twentieth tick ends the throttle window, so the next request opens the screen.
        assertTrue(host.run("key 92").startsWith("[screen: Market Prices]"));
    }

    @Test
    void requestThrottleIsPerPlayerAndForgottenOnLogout() throws Exception {
        boot(null);
        ServerPlayer other = new ServerPlayer(host.server, UUID.randomUUID(), "Other");
        host.server.getPlayerList().placeNewPlayer(other);
        host.run("key 92");
        host.run("key 256");
        // Switching the client player sends the next request as Other, whose throttle is kept
        // apart from host.player's, so it opens at once.
        host.client.player = other;
        assertTrue(host.run("key 92").startsWith("[screen: Market Prices]"));
        host.run("key 256");
        host.client.player = host.player;
        // Leaving and rejoining clears host.player's throttle entry, so a request made straight
        // after is served.
        host.run("leave");
        host.run("join");
        assertTrue(host.run("key 92").startsWith("[screen: Market Prices]"));
    }

    @Test
    void searchSortAndScrollFollowTheInput() throws Exception {
        boot(null);
        int n = Commodities.all().size();
        host.run("/stockprices market");
        // Each click on the sort button moves it from Name to Price to Movers and back to Name.
        String byPrice = host.run("click 300 55");
        assertTrue(byPrice.contains("sort: Price"), byPrice);
        // Price sorts high to low. The price column is right-aligned, so "900" starts six pixels
        // left of "80".
        assertTrue(byPrice.contains("  82,90  Netherite Ingot\n  276,90  900\n"), byPrice);
        assertTrue(byPrice.contains("  82,110  Diamond\n  282,110  80\n"), byPrice);
        // Six rows fit in the list, so the window reads 1-6.
        assertTrue(byPrice.contains("scroll  (1-6 of " + n + ")"), byPrice);
        assertTrue(host.run("click 300 55").contains("sort: Movers"));

        // A negative scroll moves the window down one row, to 2-7, which pushes the top row out of
        // view.
        String scrolled = host.run("scroll -1");
        assertTrue(scrolled.contains("scroll  (2-7 of " + n + ")"), scrolled);
        assertFalse(scrolled.contains("  82,90  Netherite Ingot"), scrolled);

        // This click lands on the search box at 64,53 and focuses it.
        host.run("click 64 53");
        String found = host.run("type dIAMond");
        // Matching ignores case, so "dIAMond" finds both Coin Diamond and Diamond.
        assertTrue(found.contains("showing 2 of " + n + " commodities"), found);
        // A sort change rebuilds the widgets and keeps the query.
        String byName = host.run("click 300 55");
        // The rebuilt widgets still show the query text and apply its filter.
        assertTrue(byName.contains("  64,53  dIAMond\n  294,53  sort: Name\n  60,72  showing 2 of " + n + " commodities\n"), byName);
        assertTrue(byName.contains("  82,90  Coin Diamond\n") && byName.contains("  82,110  Diamond\n"), byName);
    }

    @Test
    void marketPayloadKeepsEveryRowAndRefusesImpossibleCounts() {
        OpenMarketMsg msg = new OpenMarketMsg(List.of(new OpenMarketMsg.Row("minecraft:diamond", 81.5, (byte) 0, 3.25f),
                new OpenMarketMsg.Row("numismatics:spur", 1.0, (byte) 2, 0f)));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        OpenMarketMsg.STREAM_CODEC.encode(buf, msg);
        assertEquals(msg, OpenMarketMsg.STREAM_CODEC.decode(buf));
        // No bytes are left unread, so the encoder writes nothing beyond the rows.
        assertFalse(buf.isReadable());

        // A count of -1 or 262,145 must throw as soon as the count is read, since the buffer holds
        // no row bytes.
        for (int count : new int[] {-1, 262_145}) {
            RegistryFriendlyByteBuf bad = new RegistryFriendlyByteBuf(Unpooled.buffer());
            bad.writeVarInt(count);
            assertThrows(DecoderException.class, () -> OpenMarketMsg.STREAM_CODEC.decode(bad));
        }
    }
}
