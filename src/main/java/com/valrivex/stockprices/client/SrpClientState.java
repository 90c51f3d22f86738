package com.valrivex.stockprices.client;

/**
 * The client-side mirror of a player's stock responsive pricing (SRP)
 * preference, read by the {@link StockpricesSrpButton}.
 */
public final class SrpClientState {

    /** Whether the button applies at all. */
    public static boolean applicable = false;
    /** Whether the player has SRP turned on. */
    public static boolean on = false;

    private SrpClientState() {}

    /**
     * Overwrites both flags together with the values received; the button reads on every frame.
     */
    public static void set(boolean applicable, boolean on) {
        SrpClientState.applicable = applicable;
        SrpClientState.on = on;
    }

    /** Clears both flags back to a clean (off) slate. */
    public static void reset() {
        applicable = false;
        on = false;
    }
}
