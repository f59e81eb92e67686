// Stand-in for the host's net.minecraft.world.level.block.Block: a block known by its id, its tags
// and the fluid it holds.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
	private final String id;
	private final Fluid fluid;
	private final Set<TagKey<Block>> tags;
	private final BlockState defaultState = new BlockState(this);

	@SafeVarargs
	public Block(String id, TagKey<Block>... tags) {
		this(id, Fluids.EMPTY, tags);
	}

	@SafeVarargs
	public Block(String id, Fluid fluid, TagKey<Block>... tags) {
		this.id = id;
		this.fluid = fluid;
		this.tags = Set.of(tags);
	}

	public String getDescriptionId() {
		// Always the minecraft namespace here; Minecraft builds it from the registered id.
		return "block.minecraft." + id;
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean isIn(TagKey<Block> tag) {
		return tags.contains(tag);
	}

	public Fluid getFluid() {
		return fluid;
	}
}
