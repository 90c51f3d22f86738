// Stand-in for Lightman's Currency's WalletItem: a wallet holds its own coin slots, one set per stack.
package io.github.lightman314.lightmanscurrency.common.items;

import io.github.lightman314.lightmanscurrency.common.items.data.WalletDataWrapper;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WalletItem extends Item {
    /**
     * This stub keeps each wallet's slots in this static map keyed by the stack, unlike Lightman's
     * Currency, which keeps them in the stack's own data.
     */
    private static final Map<ItemStack, SimpleContainer> CONTENTS = new WeakHashMap<>();

    public WalletItem(Properties properties) {
        super(properties);
    }

    public static boolean isWallet(ItemStack stack) {
        return stack.getItem() instanceof WalletItem;
    }

    public static WalletDataWrapper getDataWrapper(ItemStack stack) {
        return new WalletDataWrapper(isWallet(stack) ? CONTENTS.computeIfAbsent(stack, s -> new SimpleContainer(12)) : null);
    }
}
