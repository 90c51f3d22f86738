// Stand-in for Minecraft 1.21.1's BlockState: which block stands at a position.
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState AIR = new BlockState("air");

    private final String block;

    public BlockState(String block) {
        this.block = block;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + block + "}";
    }
}
