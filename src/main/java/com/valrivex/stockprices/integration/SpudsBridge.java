package com.valrivex.stockprices.integration;

import com.valrivex.stockprices.Config;
import com.valrivex.stockprices.StockPrices;
import com.valrivex.stockprices.market.Commodities;
import com.valrivex.stockprices.market.Commodity;
import com.valrivex.stockprices.market.MarketData;
import com.valrivex.stockprices.market.PriceFormat;
import com.valrivex.stockprices.market.SrpStalls;
import com.valrivex.stockprices.net.Network;
import com.valrivex.stockprices.net.SrpStateMsg;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.lucab.shops.block.entity.AbstractShopEntity;
import net.lucab.shops.block.entity.ShopInventory;
import net.lucab.shops.properties.PermissionLevel;
import net.lucab.shops.screen.ShopScreenHandlerOwner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Bridge to the Spud's Shops mod. Every entry point is a no-op unless the integration is
 * enabled in the config and the mod is loaded.
 *
 * It does two things, both server-side:
 *
 *   1. Resolves which stall a GUI request is acting on, straight from the player's OPEN MENU.
 *   2. Reads/writes the stall's SRP flag in {@link SrpStalls} and writes the SRP price
 *      into the stall's payment slot.
 *
 * Spud's private fields (the payment slot constant, the stall inventory and the menu's
 * inventory reference) are reached by reflection. Each lookup that fails is logged once
 * and then disables only the feature that needs it.
 */
public final class SpudsBridge {
    private SpudsBridge() {}

    /**
     * The reflection handles are cached after the first successful lookup. The failure flags make
     * later calls return null at once, without retrying or logging again.
     */
    private static Field invField;
    private static Field menuDelegateField;
    private static Field delegateOuterField;
    private static boolean invFieldFailed = false;
    private static boolean menuLookupFailed = false;

    /**
     * This holds -1 until resolved and stays -1 if the lookup failed. paymentSlotResolved makes
     * the lookup and its error log happen at most once.
     */
    private static int paymentSlot = -1;
    private static boolean paymentSlotResolved = false;

    /** Spud's stall inventory slot that holds the price. Resolved by field name; -1 if the
     *  field can't be read (in which case the write is skipped rather than clobbering a
     *  wrong slot). Logs ONCE on failure. */
    private static int paymentSlot() {
        if (!paymentSlotResolved) {
            // The flag is set before the lookup, so a lookup that throws is never retried.
            paymentSlotResolved = true;
            try {
                // The static constant is read by name. Any failure, including refused access,
                // leaves the slot at -1.
                Field slotField = ShopInventory.class.getDeclaredField("PAYMENT_SLOT");
                slotField.setAccessible(true);
                paymentSlot = slotField.getInt(null);
            } catch (Throwable t) {
                paymentSlot = -1;
                StockPrices.LOGGER.error("Stock Prices: could not read Spud's ShopInventory.PAYMENT_SLOT, "
                        + "so SRP prices will NOT be written to stalls (did Spud's change its slot layout?).", t);
            }
        }
        return paymentSlot;
    }

    public static boolean isLoaded() {
        // The config is checked first, so a disabled integration never consults the mod list.
        return Config.SPUDS_ENABLED.get() && ModList.get().isLoaded("spudaciousshops");
    }

    // --- The GUI checkbox --------------------------------------------------------------

    /**
     * Read and/or toggle the SRP flag for the stall whose menu the player has open.
     * Replies with a {@link SrpStateMsg} whenever the integration is loaded, so the client
     * knows whether the GUI applies at all.
     */
    public static void handleSrpRequest(ServerPlayer player, boolean toggle) {
        if (!isLoaded()) return;
        AbstractShopEntity shop = shopFromMenu(player.containerMenu);
        // The pattern also binds the server level that the SRP key needs. A shop whose level is
        // not a server level is treated as no stall.
        if (shop == null || !(shop.getLevel() instanceof ServerLevel level)) {
            // This reply is sent even for a non-stall menu, so the client learns the checkbox does
            // not apply.
            Network.toClient(player, new SrpStateMsg(false, false)); // not a stall GUI
            return;
        }

        BlockPos pos = shop.getBlockPos();
        SrpStalls srp = SrpStalls.get(player.server);
        boolean on;
        if (toggle) {
            if (!canEdit(player, shop)) {
                player.displayClientMessage(Component.literal("You can't set SRP on this stall."), true);
                // A denied toggle still replies with the stored state, so the client's checkbox
                // does not show a change that never happened.
                on = srp.isSrp(level, pos);
            } else {
                on = srp.toggle(level, pos);
                // Write the price onto the stall immediately, but only when SRP was just
                // turned on; turning it off leaves the stall's current price alone.
                if (on) pushStall(shop, MarketData.get(player.server));
            }
        } else {
            on = srp.isSrp(level, pos);
        }
        Network.toClient(player, new SrpStateMsg(true, on));
    }

    /** Who may flip SRP: ops always, otherwise only someone who can edit this
     *  stall's trades. */
    private static boolean canEdit(ServerPlayer player, AbstractShopEntity shop) {
        // Permission level 2 passes without consulting the stall's own sign-in.
        if (player.hasPermissions(2)) return true; // op
        try {
            PermissionLevel perm = shop.quickUserSignIn(player);
            return perm != null && perm.canEditTrades();
        } catch (Throwable t) {
            return false; // can't determine -> deny rather than allow
        }
    }

    // --- Push SRP onto flagged stalls --------------------------------------------------

    /** Re-write the SRP price onto every flagged stall, if price pushing is enabled. */
    public static void pushPrices(MinecraftServer server) {
        if (!isLoaded() || !Config.SPUDS_PUSH_PRICES.get()) return;
        pushImpl(server);
    }

    /** Walk every flagged stall: push its price if it is loaded, and drop flags whose
     *  stall no longer exists. */
    private static void pushImpl(MinecraftServer server) {
        SrpStalls srp = SrpStalls.get(server);
        // Returns before loading MarketData when nothing is flagged.
        if (srp.keys().isEmpty()) return;
        MarketData md = MarketData.get(server);
        int pushed = 0;
        int dropped = 0;
        // This iterates over a copy because srp.remove below changes the key set during the walk.
        for (String k : new ArrayList<>(srp.keys())) {
            // key format: "<dimension> x y z"
            String[] parts = k.split(" ");
            // A key that does not split into exactly four parts is skipped but kept. Only a loaded
            // position without a shop drops a flag. For example, "minecraft:overworld 10 64 -3"
            // splits into four parts.
            if (parts.length != 4) continue;
            ResourceLocation dim = ResourceLocation.tryParse(parts[0]);
            if (dim == null) continue;
            ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, dim));
            // Flags for a dimension this server does not have are kept.
            if (level == null) continue;
            BlockPos pos;
            try {
                pos = new BlockPos(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
            } catch (NumberFormatException e) { continue; }
            if (!level.isLoaded(pos)) continue; // can't touch it & can't tell it's gone
            if (!(level.getBlockEntity(pos) instanceof AbstractShopEntity shop)) {
                // A loaded position with no block entity, or a non-shop one, counts as a removed
                // stall.
                srp.remove(level, pos); // the stall is gone
                dropped++;
                continue;
            }
            if (pushStall(shop, md)) pushed++;
        }
        if (pushed > 0) StockPrices.LOGGER.debug("Stock Prices: pushed SRP to {} Spud's stalls.", pushed);
        if (dropped > 0) StockPrices.LOGGER.debug("Stock Prices: dropped {} SRP flags whose stall is gone.", dropped);
    }

    /** Write the commodity's current price (or its base price if none is known yet), as the
     *  best-fitting bill, into the stall's payment slot. Returns false when nothing could be
     *  written (no inventory, no vend item, no commodity, no bill or no usable slot). */
    private static boolean pushStall(AbstractShopEntity shop, MarketData md) {
        ShopInventory inv = inventoryOf(shop);
        if (inv == null) return false;
        Item vend = inv.getDisplayItem();
        if (vend == null) return false; // empty/unset offer
        Commodity c = Commodities.ofItem(BuiltInRegistries.ITEM.getKey(vend));
        if (c == null) return false;

        MarketData.Entry e = md.peek(c.key());
        // With no entry, or a price of 0 or below, the base price is used. For example, an unset
        // price of -1 falls back to c.basePrice().
        double srp = (e != null && e.price > 0) ? e.price : c.basePrice();
        ItemStack bill = PriceFormat.bestBill(srp);
        if (bill.isEmpty()) return false;

        // The slot is resolved only after a bill is known, so a stall with nothing to price never
        // triggers the slot lookup.
        int slot = paymentSlot();
        if (slot < 0 || slot >= inv.size()) return false; // can't locate the slot -> skip, don't clobber
        ItemStack current = inv.get(slot);
        // Only the item and count are compared. An unchanged price therefore causes no save mark
        // or client update on every push.
        if (!(current.getItem() == bill.getItem() && current.getCount() == bill.getCount())) {
            inv.set(slot, bill);
            shop.setChanged();
            shop.forceUpdateClient();
        }
        return true;
    }

    /**
     * Find the {@link AbstractShopEntity} backing the open stall menu. Reads the
     * {@code shopInventory} field declared on {@link ShopScreenHandlerOwner}, then walks up
     * to the owning block entity through that object's synthetic outer-class reference
     * ({@code this$0}). A failure is logged once and disables the lookup for good.
     */
    private static AbstractShopEntity shopFromMenu(AbstractContainerMenu menu) {
        // A menu of any other type returns null without reflection. After one failure this always
        // returns null.
        if (!(menu instanceof ShopScreenHandlerOwner) || menuLookupFailed) return null;
        try {
            if (menuDelegateField == null) {
                menuDelegateField = ShopScreenHandlerOwner.class.getDeclaredField("shopInventory");
                menuDelegateField.setAccessible(true);
            }
            Object delegate = menuDelegateField.get(menu);
            if (delegate == null) return null;

            if (delegateOuterField == null) {
                // This handle comes from the first delegate's runtime class and is reused for
                // every later menu.
                delegateOuterField = delegate.getClass().getDeclaredField("this$0");
                delegateOuterField.setAccessible(true);
            }
            Object be = delegateOuterField.get(delegate);
            // An outer object that is not a shop yields null rather than an error.
            return be instanceof AbstractShopEntity shop ? shop : null;
        } catch (Throwable t) {
            // This disables the lookup for the life of the process. Every later request is then
            // answered as a non-stall GUI.
            menuLookupFailed = true;
            StockPrices.LOGGER.error("Stock Prices: could not resolve the Spud's stall from the open menu; "
                    + "the SRP checkbox is now inert.", t);
            return null;
        }
    }

    /** Reflectively grab the stall's ShopInventory (vend item + price slot). */
    private static ShopInventory inventoryOf(AbstractShopEntity shop) {
        if (invFieldFailed) return null;
        try {
            if (invField == null) {
                invField = AbstractShopEntity.class.getDeclaredField("shopInventory");
                invField.setAccessible(true);
            }
            // A null field value returns null, and pushStall treats that as nothing to write.
            return (ShopInventory) invField.get(shop);
        } catch (Throwable t) {
            // After one failure every push returns false without another attempt.
            invFieldFailed = true;
            StockPrices.LOGGER.error("Stock Prices: could not access Spud's shopInventory; SRP write disabled.", t);
            return null;
        }
    }
}
