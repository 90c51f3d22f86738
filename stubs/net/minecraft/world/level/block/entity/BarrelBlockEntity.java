// Stand-in for Minecraft 1.21.1's BarrelBlockEntity: a container that is no chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos) {
        super(pos, "Barrel");
    }
}
