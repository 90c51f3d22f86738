// Stand-in for Spud's Shops' PermissionLevel: what a signed-in user may do at a stall.
package net.lucab.shops.properties;

public enum PermissionLevel {
    OWNER(true), CUSTOMER(false);

    private final boolean editTrades;

    PermissionLevel(boolean editTrades) {
        this.editTrades = editTrades;
    }

    public boolean canEditTrades() {
        return editTrades;
    }
}
