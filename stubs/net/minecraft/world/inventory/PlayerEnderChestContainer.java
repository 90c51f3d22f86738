// Stand-in for Minecraft 1.21.1's PlayerEnderChestContainer: a player's 27 ender chest slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() {
        super(27);
    }
}
