// Stand-in for Lightman's Currency's TradeEvent: PostTradeEvent is posted on NeoForge's game bus
// after a trader has traded, with the trade and what changed hands.
package io.github.lightman314.lightmanscurrency.api.events;

import io.github.lightman314.lightmanscurrency.api.traders.trade.TradeData;

import java.util.List;

import net.neoforged.bus.api.Event;

public abstract class TradeEvent extends Event {
    private final TradeData trade;

    protected TradeEvent(TradeData trade) {
        this.trade = trade;
    }

    public TradeData getTrade() {
        return trade;
    }

    public static class PostTradeEvent extends TradeEvent {
        private final List<?> product;

        public PostTradeEvent(TradeData trade, List<?> product) {
            super(trade);
            this.product = product;
        }

        public List<?> getProduct() {
            return product;
        }
    }
}
