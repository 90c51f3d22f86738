/*
 * An empty client-to-server request that the server answers with an OpenMarketMsg built from
 * current market data. Replies are throttled per player by comparing the server tick count with
 * the tick of that player's last accepted request. Stamps are kept in a map keyed by UUID until
 * forget() removes them.
 */
package com.valrivex.stockprices.net;

import com.valrivex.stockprices.StockPrices;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → server: "send me the market". */
public record RequestMarketMsg() implements CustomPacketPayload {

    /**
     * The codec below always decodes to this single instance, since the message has no fields.
     */
    public static final RequestMarketMsg INSTANCE = new RequestMarketMsg();

    public static final Type<RequestMarketMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("stockprices", "request_market"));

    /** No payload, only identity (it carries no data). */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestMarketMsg> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<RequestMarketMsg> type() {
        return TYPE;
    }

    /** Minimum gap between two replies to the same player. */
    private static final int COOLDOWN_TICKS = 20;
    /**
     * Holds the server tick of each player's last accepted request. A dropped request leaves its
     * stamp unchanged.
     */
    private static final Map<UUID, Integer> LAST_REQUEST_TICK = new HashMap<>();

    /**
     * Drops the player's throttle entry.
     */
    public static void forget(UUID player) {
        LAST_REQUEST_TICK.remove(player);
    }

    public static void handleServer(RequestMarketMsg msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Senders that are not ServerPlayer instances are ignored.
            Player player = ctx.player();
            if (player instanceof ServerPlayer sp) {
                // Throttle: at most one reply per player every COOLDOWN_TICKS.
                int now = sp.server.getTickCount();
                Integer last = LAST_REQUEST_TICK.get(sp.getUUID());
                // The cooldown counts from the last accepted reply. For example, with a stamp of
                // 100, a request at tick 115 gives 15, which is under 20, so it is dropped. A
                // request at tick 120 is answered and the stamp becomes 120.
                if (last != null && now - last < COOLDOWN_TICKS) return;
                LAST_REQUEST_TICK.put(sp.getUUID(), now);
                OpenMarketMsg out = OpenMarketMsg.of(sp.server);
                StockPrices.LOGGER.debug("Stock Prices: market request from {}, sending {} rows.",
                        sp.getName().getString(), out.rows().size());
                Network.toClient(sp, out);
            }
        });
    }
}
