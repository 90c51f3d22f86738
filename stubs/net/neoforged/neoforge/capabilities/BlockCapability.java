// Stand-in for NeoForge's BlockCapability: a capability asked of a block, answered by the first
// registered provider that has it.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final List<IBlockCapabilityProvider<T, C>> providers = new ArrayList<>();

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // This stub ignores the name and classes and makes a new capability on each call, whereas
        // NeoForge returns the one already created for that name.
        return new BlockCapability<>();
    }

    public void register(IBlockCapabilityProvider<T, C> provider) {
        providers.add(provider);
    }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        for (IBlockCapabilityProvider<T, C> p : providers) {
            T cap = p.getCapability(level, pos, state, blockEntity, context);
            if (cap != null) return cap;
        }
        return null;
    }
}
