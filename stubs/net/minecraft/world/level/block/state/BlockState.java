// Stand-in for the host's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean is(TagKey<Block> tag) {
		return block.isIn(tag);
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public FluidState getFluidState() {
		return new FluidState(block.getFluid());
	}

	/** Full opaque blocks: anything that is neither air nor a fluid. */
	public boolean isSolidRender(Level level, BlockPos pos) {
		// Beds, doors and fire count as solid here, unlike Minecraft.
		return !isAir() && block.getFluid() == Fluids.EMPTY;
	}
}
