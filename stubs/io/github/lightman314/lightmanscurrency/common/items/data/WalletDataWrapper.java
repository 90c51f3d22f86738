// Stand-in for Lightman's Currency's WalletDataWrapper: the contents of one wallet stack.
package io.github.lightman314.lightmanscurrency.common.items.data;

import net.minecraft.world.Container;

public class WalletDataWrapper {
    private final Container contents;

    public WalletDataWrapper(Container contents) {
        this.contents = contents;
    }

    public boolean valid() {
        return contents != null;
    }

    public Container getContents() {
        return contents;
    }
}
