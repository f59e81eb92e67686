/*
 * Tests `MarkBaseDetector`. Home-type blocks are sampled at even offsets around the player. At
 * least five are needed to make a base. Their positions are averaged, with truncation, and the
 * base is saved after the 600th one-second pass and shown in the chat prompt. Unreadable base
 * files leave the current base as it was.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BaseDetectionTest extends MarkTestBase {
	/**
	 * Places at y 64, the height where the joining player stands.
	 */
	static void set(ServerLevel level, int x, int z, Block block) {
		level.setBlockAndUpdate(new BlockPos(x, 64, z), block.defaultBlockState());
	}

	@Test
	void fiveHomeBlocksBecomeTheSavedBaseAfterTenMinutes() throws Exception {
		ServerPlayer player = joinWithKey(); // player's block is 0, 64, 0
		ServerLevel level = host.server.overworld();
		Block[] home = { Blocks.CHEST, Blocks.RED_BED, Blocks.OAK_DOOR, Blocks.CRAFTING_TABLE, Blocks.FURNACE };
		for (int i = 0; i < home.length; i++)
			set(level, 2 + 2 * i, 4, home[i]);
		host.tick(11980); // 599 one-second passes
		assertFalse(MarkBaseDetector.hasBase());
		// Twenty more ticks make the 600th pass, which saves the base.
		host.tick(20);
		assertEquals("6,64,4,minecraft:overworld", Files.readString(config("myguymark_base.txt")));
		host.chat(player, "anything new");
		assertTrue(systemPrompt(waitForRequest("anything new")).contains("- Player base: X=6 Y=64 Z=4 in minecraft:overworld"));
	}

	@Test
	void fewerThanFiveSampledBlocksMakeNoBaseCentroidTruncatesAndBadFilesAreIgnored() throws Exception {
		ServerPlayer player = joinWithKey();
		ServerLevel level = host.server.overworld();
		set(level, -2, 0, Blocks.BARREL);
		set(level, -2, 2, Blocks.ANVIL);
		set(level, -2, 4, Blocks.SMOKER);
		set(level, 0, 2, Blocks.TRAPPED_CHEST);
		set(level, 1, 2, Blocks.CHEST); // odd offset: never sampled
		// Calls the detector directly instead of waiting ten minutes. Only four blocks are
		// sampled, since the chest at x = 1 is skipped, so there is no base and no file.
		MarkBaseDetector.tick(player);
		assertFalse(MarkBaseDetector.hasBase());
		assertFalse(Files.exists(config("myguymark_base.txt")));
		set(level, 0, 4, Blocks.ENCHANTING_TABLE);
		// z sums to 0 + 2 + 4 + 2 + 4 = 12 over five blocks. 2.4 truncates to 2.
		MarkBaseDetector.tick(player);
		// x sums to -6 over 5 blocks: -1.2 truncates to -1.
		assertEquals(new BlockPos(-1, 64, 2), MarkBaseDetector.getBasePos());
		// Non-numeric coordinates and a line missing its dimension are both rejected without
		// touching the loaded base.
		for (String bad : new String[] { "a,b,c,minecraft:the_nether", "5,6,7" }) {
			Files.writeString(config("myguymark_base.txt"), bad);
			MarkBaseDetector.loadBaseFromDisk();
			assertEquals(new BlockPos(-1, 64, 2), MarkBaseDetector.getBasePos());
			assertEquals("minecraft:overworld", MarkBaseDetector.getBaseDim());
		}
	}
}
