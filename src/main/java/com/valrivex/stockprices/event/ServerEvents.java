/*
 * Feeds server lifecycle, player, block, chunk and tick events into the market subsystems and
 * registers the /stockprices commands. The server starting rebuilds the commodity list. Stopping
 * is two-step: SupplyScanner is flagged while the server stops, then cleared once it has stopped.
 * Every server tick advances SupplyScanner first. The market recompute runs only when the
 * overworld day number changes and the scanner reports it has settled, and always after loaded
 * chunk contributions are refreshed. Manual recompute and reload commands reuse the same calls, so
 * they match the daily path.
 */
package com.valrivex.stockprices.event;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.market.Commodities;
import com.valrivex.stockprices.market.Commodity;
import com.valrivex.stockprices.market.MarketData;
import com.valrivex.stockprices.market.MarketEngine;
import com.valrivex.stockprices.market.SrpStalls;
import com.valrivex.stockprices.market.SupplyIndex;
import com.valrivex.stockprices.market.SupplyScanner;
import com.valrivex.stockprices.net.Network;
import com.valrivex.stockprices.net.OpenMarketMsg;
import com.valrivex.stockprices.net.RequestMarketMsg;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side lifecycle hooks, supply index maintenance and the {@code /stockprices} commands.
 *
 * <ul>
 *   <li>Chunk loads and unloads are passed to {@link SupplyScanner}.</li>
 *   <li>Market: recomputed once per in-game day (24000 ticks).</li>
 * </ul>
 */
@EventBusSubscriber(modid = "stockprices")
public final class ServerEvents {
    private ServerEvents() {}

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // The commodity list is rebuilt before the world serves players, so pricing and the info
        // command use the current set.
        Commodities.rebuild();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        SupplyScanner.markStopping();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        SupplyScanner.clear();
    }

    /** A returning player is dropped from the offline list. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) SupplyIndex.get(p.server).dropPlayer(p);
    }

    /** Capture the player's holdings as they stand at logout. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            SupplyIndex.get(p.server).capturePlayer(p);
            RequestMarketMsg.forget(p.getUUID()); // drop per-player request state for the leaver
        }
    }

    /** Drop a charted SRP stall at the broken block. */
    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        clearStaleSrp(event.getLevel(), event.getPos());
    }

    /** Drop a charted SRP stall if a block is placed over it. */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        clearStaleSrp(event.getLevel(), event.getPos());
    }

    private static void clearStaleSrp(LevelAccessor levelAccessor, BlockPos pos) {
        // Block events can come from non-server level accessors. Only a ServerLevel carries the
        // server needed to find the stall data.
        if (!(levelAccessor instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        if (server == null) return;
        SrpStalls srp = SrpStalls.get(server);
        if (srp.keys().isEmpty()) return; // no charted stalls — nothing to clear
        srp.remove(level, pos);
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // ChunkEvent hands over a ChunkAccess. Only fully built LevelChunks reach the scanner, and
        // other chunk kinds are ignored.
        if (!(event.getChunk() instanceof LevelChunk levelChunk)) return;
        SupplyScanner.onLoad(serverLevel, levelChunk);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getChunk() instanceof LevelChunk levelChunk)) return;
        SupplyScanner.onUnload(serverLevel.getServer(), serverLevel, levelChunk);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        SupplyScanner.tick(server);

        // Daily market tick on the overworld's day clock. Missed days are not backfilled: a single
        // recompute runs when the day changes. The market also waits until the supply scanner
        // reports it has settled.
        long day = server.overworld().getDayTime() / 24000L;
        // The day number is the overworld day time divided by 24000. For example, 50000 gives day
        // 2 and 72000 gives day 3, so the change at 72000 triggers one recompute.
        MarketData md = MarketData.get(server);
        // Long.MIN_VALUE marks the state before any day has been recorded. The first tick only
        // anchors the day and does not price, so the first recompute waits for the next day
        // change.
        if (md.lastDay == Long.MIN_VALUE) { // no anchor yet: start from today
            md.lastDay = day;
            md.setDirty();
        } else if (day != md.lastDay) {
            // The early return leaves lastDay unchanged, so the day still differs on later ticks.
            // The recompute retries on each tick until the scanner settles.
            if (!SupplyScanner.isSettled()) return; // index not settled — defer this tick's recompute
            SupplyScanner.refreshLoadedNow(server); // refresh loaded contributions before pricing
            MarketEngine.recompute(server);
            // lastDay is set only after a successful recompute. It records the current day rather
            // than last day plus one, so skipped days collapse into this single run.
            md.lastDay = day;
            md.setDirty();
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("stockprices")
            // /stockprices market — open the market viewer
            .then(Commands.literal("market").executes(ctx -> {
                // From the console this throws, and the command fails with the usual not-a-player
                // error.
                ServerPlayer p = ctx.getSource().getPlayerOrException();
                Network.toClient(p, OpenMarketMsg.of(p.server));
                return 1;
            }))
            .then(Commands.literal("recompute").requires(s -> s.hasPermission(2)).executes(ctx -> {
                MinecraftServer server = ctx.getSource().getServer();
                // The order follows the daily tick: loaded contributions are refreshed first so
                // the recompute prices current supply.
                SupplyScanner.refreshLoadedNow(server);
                MarketEngine.recompute(server);
                ctx.getSource().sendSuccess(() -> Component.literal("Stock Prices: market recomputed."), true);
                return 1;
            }))
            .then(Commands.literal("reload").requires(s -> s.hasPermission(2)).executes(ctx -> {
                // The commodity set is rebuilt in place, and the reply reports how many entries
                // the rebuild produced.
                Commodities.rebuild();
                ctx.getSource().sendSuccess(() -> Component.literal(
                    "Stock Prices: " + Commodities.all().size() + " commodities reloaded."), true);
                return 1;
            }))
            .then(Commands.literal("info").executes(ctx -> info(ctx.getSource()))));
    }

    private static int info(CommandSourceStack source) {
        ServerPlayer p;
        // A non-player source gets a result of 0 with no message, because the command reads the
        // main-hand item.
        try { p = source.getPlayerOrException(); } catch (Exception e) { return 0; }
        ItemStack held = p.getMainHandItem();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(held.getItem());
        // A null result means the held item is not a priced commodity. An empty hand resolves to
        // the air item's id.
        Commodity commodity = Commodities.ofItem(id);
        if (commodity == null) {
            source.sendFailure(Component.literal("Hold an obtainable item. '" + id + "' is not a priced commodity."));
            return 0;
        }
        MinecraftServer server = source.getServer();
        // Apply the concentration curve inline so the held commodity shows its effective
        // (hoard-capped) supply next to the raw one.
        SupplyIndex.Agg agg = SupplyIndex.get(server).aggregate(server).get(commodity.key());
        double supply = agg != null ? agg.supply : 0.0;
        int loc = agg != null ? agg.locations : 0;
        // H is the average supply per location. With no locations it falls back to 0, which avoids
        // dividing by zero and leaves effective supply equal to raw supply.
        double h = loc > 0 ? supply / loc : 0.0;
        double hc = Config.CONCENTRATION_THRESHOLD.get(), m = Config.CONCENTRATION_EXPONENT.get();
        // The divisor grows with hoarding. For example, supply 1000 over 4 locations gives H =
        // 250. With threshold 100 and exponent 2 that is 1 + 6.25, so the effective supply is
        // about 137.9.
        double eff = supply / (1.0 + Math.pow(h / hc, m));

        MarketData md = MarketData.get(server);
        MarketData.Entry e = md.peek(commodity.key());
        // A missing entry or a price of zero or less shows the commodity's base price, labelled
        // "(base)".
        String price = e != null && e.price > 0 ? String.format(Locale.US, "%.1f", e.price) : "(base) " + commodity.basePrice();
        String sref = e != null && e.sref > 0 ? String.format(Locale.US, "%.1f", e.sref) : "uncalibrated";
        // Live money pool, shown next to the stored baseline (mref).
        double money = MarketEngine.measureMoney(server).total();
        // A negative demand average is treated as never sold. A missing entry is reported the same
        // way.
        String demand = e != null && e.demandAvg >= 0 ? String.format(Locale.US, "%.1f sold/day", e.demandAvg) : "never sold in a shop (neutral)";
        // Drift is shown as the percentage exp(drift) - 1. For example, drift 0.1 shows as +10.5%
        // and drift 0 as +0.0%.
        String drift = e != null ? String.format(Locale.US, "%+.1f%%", (Math.exp(e.drift) - 1) * 100) : "+0.0%";
        // "uncalibrated" means the money baseline has not been captured yet.
        String moneyRef = md.mref > 0 ? String.format(Locale.US, "%,.0f", md.mref) : "uncalibrated";
        // The § codes colour the chat text. The final false sends the report only to this source
        // and does not copy it to other operators.
        source.sendSuccess(() -> Component.literal(
            "§6" + held.getHoverName().getString() + "§r [" + commodity.key() + "]"
            + "\n  weighted supply: §e" + String.format(Locale.US, "%.0f", supply) + "§r across §e" + loc + "§r locations"
            + "\n  hoarding H (avg/loc): §e" + String.format(Locale.US, "%.1f", h)
            + "§r  ->  effective supply: §e" + String.format(Locale.US, "%.1f", eff)
            + "\n  baseline sref: §e" + sref + "§r  base price: §e" + commodity.basePrice()
            + "\n  current SRP: §a" + price
            + "\n  §rdemand: §e" + demand + "§r  drift: §e" + drift
            + "\n  economy money pool: §e" + String.format(Locale.US, "%,.0f", money)
            + "§r (baseline §e" + moneyRef + "§r)"
            + "\n  (run /stockprices recompute to price it now)"), false);
        return 1;
    }
}
