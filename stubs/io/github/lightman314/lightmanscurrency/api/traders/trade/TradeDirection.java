// Stand-in for Lightman's Currency's TradeDirection.
package io.github.lightman314.lightmanscurrency.api.traders.trade;

public enum TradeDirection { SALE, PURCHASE }
