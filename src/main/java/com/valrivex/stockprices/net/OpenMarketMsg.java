/*
 * Carries a snapshot of each commodity's price and trend from server to client. of() builds the
 * rows from MarketData. write() and decode() share one field order: a varint count, then for each
 * row a UTF id, a double price, a trend byte and a float percent. Changing either side alone
 * breaks the other. On the client, the handler defers opening the market view through enqueueWork.
 */
package com.valrivex.stockprices.net;

import com.valrivex.stockprices.client.StockPricesClient;
import com.valrivex.stockprices.market.Commodities;
import com.valrivex.stockprices.market.Commodity;
import com.valrivex.stockprices.market.MarketData;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: the current price and trend of every commodity; the client opens the market
 * view with it.
 */
public record OpenMarketMsg(List<Row> rows) implements CustomPacketPayload {

    /** trend: 0 = up, 1 = down, 2 = anything else. */
    public record Row(String itemId, double price, byte trend, float percent) {}

    public static final Type<OpenMarketMsg> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("stockprices", "open_market"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenMarketMsg> STREAM_CODEC =
            StreamCodec.ofMember((msg, buf) -> msg.write(buf), OpenMarketMsg::decode);

    /** Upper bound on the row count accepted when decoding. */
    private static final int MAX_ROWS = 262_144;

    public static OpenMarketMsg of(MinecraftServer server) {
        MarketData md = MarketData.get(server);
        List<Row> rows = new ArrayList<>();
        for (Commodity c : Commodities.all()) {
            MarketData.Entry e = md.peek(c.key());
            // Falls back to the commodity's base price when there is no entry or the stored price
            // is not positive. For example, a stored price of 0.0 with a base of 12.5 sends 12.5.
            double price = e != null && e.price > 0 ? e.price : c.basePrice();
            MarketData.TrendResult t = md.trend(c.key());
            // Maps the direction to the byte code in Row's comment: UP gives 0, DOWN gives 1, and
            // any other value gives 2.
            byte td = (byte) switch (t.dir()) {
                case UP -> 0;
                case DOWN -> 1;
                default -> 2;
            };
            // The item id travels as the key's string form, and the percent is narrowed from
            // double to float before sending.
            rows.add(new Row(c.key().toString(), price, td, (float) t.percent()));
        }
        return new OpenMarketMsg(rows);
    }

    public void write(RegistryFriendlyByteBuf buf) {
        // The count goes first so decode knows how many rows follow. A row written here in a
        // different order than decode reads it would shift every later field.
        buf.writeVarInt(rows.size());
        for (Row r : rows) {
            buf.writeUtf(r.itemId());
            buf.writeDouble(r.price());
            buf.writeByte(r.trend());
            buf.writeFloat(r.percent());
        }
    }

    public static OpenMarketMsg decode(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // Refuse frames claiming an impossible row count instead of building the list.
        if (n < 0 || n > MAX_ROWS) {
            throw new DecoderException(
                    "Stock Prices: refusing a market packet claiming " + n + " rows.");
        }
        // Rows are read in the same order write emits them. A buffer that ends early makes one of
        // the reads below throw instead of returning a partial list.
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(new Row(buf.readUtf(), buf.readDouble(), buf.readByte(), buf.readFloat()));
        }
        return new OpenMarketMsg(rows);
    }

    @Override
    public Type<OpenMarketMsg> type() {
        return TYPE;
    }

    public static void handleClient(OpenMarketMsg msg, IPayloadContext ctx) {
        // Opening the view is queued as work rather than done directly inside the network handler.
        ctx.enqueueWork(() -> StockPricesClient.openMarket(msg));
    }
}
