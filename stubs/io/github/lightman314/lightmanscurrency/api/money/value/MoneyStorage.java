// Stand-in for Lightman's Currency's MoneyStorage: the amounts an account holds.
package io.github.lightman314.lightmanscurrency.api.money.value;

import java.util.ArrayList;
import java.util.List;

public class MoneyStorage {
    private final List<MoneyValue> values = new ArrayList<>();

    public void addValue(MoneyValue value) {
        values.add(value);
    }

    public List<MoneyValue> allValues() {
        return List.copyOf(values);
    }
}
