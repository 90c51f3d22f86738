// Stand-in for Lightman's Currency's TradeData: one trade of a trader, and its direction.
package io.github.lightman314.lightmanscurrency.api.traders.trade;

public class TradeData {
    private final TradeDirection direction;

    public TradeData(TradeDirection direction) {
        this.direction = direction;
    }

    public TradeDirection getTradeDirection() {
        return direction;
    }
}
