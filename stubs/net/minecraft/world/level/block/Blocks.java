// Stand-in for the host's net.minecraft.world.level.block.Blocks: the blocks the mod names, the flat
// ground's, water, lava, one bed and one door.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.material.Fluids;

/**
 * Far fewer blocks than Minecraft, and only the bed and door carry a tag.
 */
public final class Blocks {
	public static final Block WATER = new Block("water", Fluids.WATER);
	public static final Block LAVA = new Block("lava", Fluids.LAVA);
	public static final Block RED_BED = new Block("red_bed", BlockTags.BEDS);
	public static final Block OAK_DOOR = new Block("oak_door", BlockTags.DOORS);
	public static final Block AIR = new Block("air");
	public static final Block STONE = new Block("stone");
	public static final Block GRASS_BLOCK = new Block("grass_block");
	public static final Block CRAFTING_TABLE = new Block("crafting_table");
	public static final Block FURNACE = new Block("furnace");
	public static final Block BLAST_FURNACE = new Block("blast_furnace");
	public static final Block SMOKER = new Block("smoker");
	public static final Block CHEST = new Block("chest");
	public static final Block TRAPPED_CHEST = new Block("trapped_chest");
	public static final Block BARREL = new Block("barrel");
	public static final Block ENCHANTING_TABLE = new Block("enchanting_table");
	/**
	 * Anvils lack Minecraft's anvil tag here.
	 */
	public static final Block ANVIL = new Block("anvil");
	public static final Block CHIPPED_ANVIL = new Block("chipped_anvil");
	public static final Block DAMAGED_ANVIL = new Block("damaged_anvil");
	/**
	 * Ores carry no tags here, so checks against Minecraft's ore tags fail.
	 */
	public static final Block DIAMOND_ORE = new Block("diamond_ore");
	public static final Block DEEPSLATE_DIAMOND_ORE = new Block("deepslate_diamond_ore");
	public static final Block IRON_ORE = new Block("iron_ore");
	public static final Block DEEPSLATE_IRON_ORE = new Block("deepslate_iron_ore");
	public static final Block GOLD_ORE = new Block("gold_ore");
	public static final Block DEEPSLATE_GOLD_ORE = new Block("deepslate_gold_ore");
	public static final Block NETHER_GOLD_ORE = new Block("nether_gold_ore");
	public static final Block COAL_ORE = new Block("coal_ore");
	public static final Block DEEPSLATE_COAL_ORE = new Block("deepslate_coal_ore");
	public static final Block REDSTONE_ORE = new Block("redstone_ore");
	public static final Block DEEPSLATE_REDSTONE_ORE = new Block("deepslate_redstone_ore");
	public static final Block LAPIS_ORE = new Block("lapis_ore");
	public static final Block DEEPSLATE_LAPIS_ORE = new Block("deepslate_lapis_ore");
	public static final Block EMERALD_ORE = new Block("emerald_ore");
	public static final Block DEEPSLATE_EMERALD_ORE = new Block("deepslate_emerald_ore");
	public static final Block COPPER_ORE = new Block("copper_ore");
	public static final Block DEEPSLATE_COPPER_ORE = new Block("deepslate_copper_ore");
	public static final Block ANCIENT_DEBRIS = new Block("ancient_debris");
	/**
	 * Fire blocks lack Minecraft's fire tag here.
	 */
	public static final Block FIRE = new Block("fire");
	public static final Block SOUL_FIRE = new Block("soul_fire");
	public static final Block SCULK_SHRIEKER = new Block("sculk_shrieker");
	public static final Block SCULK_SENSOR = new Block("sculk_sensor");
}
