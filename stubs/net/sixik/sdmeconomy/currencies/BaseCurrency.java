// Stand-in for SDM Economy's BaseCurrency: a named currency.
package net.sixik.sdmeconomy.currencies;

public class BaseCurrency {
    private final String name;

    public BaseCurrency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
