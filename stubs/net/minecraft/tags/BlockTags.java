// Stand-in for the host's net.minecraft.tags.BlockTags: the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> BEDS = new TagKey<>(ResourceLocation.parse("block"), ResourceLocation.parse("beds"));
	public static final TagKey<Block> DOORS = new TagKey<>(ResourceLocation.parse("block"), ResourceLocation.parse("doors"));
}
