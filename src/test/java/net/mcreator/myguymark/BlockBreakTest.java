/*
 * Tests how block breaks feed `TestMessageProcedure`. `trackBlockBreak` keeps the ten most recent
 * block ids and recomputes `currentActivity` from the first category rule that matches. Both
 * appear in the chat prompt's game state. Breaking diamond ore records a memory line at once, but
 * the spoken reaction waits for the cooldowns. After 30 s without breaks the activity goes stale,
 * and the timer clears the list.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BlockBreakTest extends MarkTestBase {
	/**
	 * Breaks through the player's game mode, so the same break handling runs as when a player
	 * breaks a block.
	 */
	void breakBlock(ServerPlayer player, int x, int y, int z, Block block) {
		BlockPos pos = new BlockPos(x, y, z);
		player.level().setBlockAndUpdate(pos, block.defaultBlockState());
		player.gameMode.destroyBlock(pos);
	}

	/** The activity after breaking these blocks, oldest first, from an empty list. */
	static String activity(String... blocks) {
		// The list is shared static state. Clearing it makes each call start empty, and the result
		// is the activity after the last tracked break.
		TestMessageProcedure.recentBlocksBroken.clear();
		for (String block : blocks)
			TestMessageProcedure.trackBlockBreak(block);
		return TestMessageProcedure.currentActivity;
	}

	@Test
	void brokenBlocksGiveTheActivityAndDiamondsAReaction() throws Exception {
		ServerPlayer player = joinWithKey();
		assertTrue(waitForMessage(player, "<Mark>"));
		TestMessageProcedure.joinTime = 0;
		for (int x = 1; x <= 4; x++)
			breakBlock(player, x, 64, 3, new Block("oak_log"));
		host.chat(player, "first line");
		assertTrue(systemPrompt(waitForRequest("first line")).contains("- Current activity: chopping wood\n"));
		// Blocks broken while a chat worker reads the list for the game state leave that read whole.
		for (String read : TestMessageProcedure.recentBlocksBroken)
			breakBlock(player, 5, 64, 3, new Block("oak_log"));
		// 4 + 4 logs and then 3 iron ore make 11 breaks, capped at 10. Ores win even though logs
		// outnumber them, and the prompt names the iron, broken last, before the logs.
		for (int x = 1; x <= 3; x++)
			breakBlock(player, x, 63, 4, Blocks.IRON_ORE);
		host.chat(player, "second line");
		String state = systemPrompt(waitForRequest("second line"));
		assertTrue(state.contains("- Current activity: mining ores\n- Recent blocks broken: iron_ore, iron_ore, iron_ore, oak_log, oak_log"), state);
		assertTrue(waitForMessage(player, "Heard: second line"));
		breakBlock(player, 0, 63, 5, Blocks.DIAMOND_ORE); // Mark just spoke: the reaction is held
		// The memory line is written even though the spoken reaction is held.
		assertTrue(Files.readString(config("myguymark_memory.txt")).contains("Player found diamonds"));
		assertFalse(host.tickUntil(() -> findRequest("found diamonds") != null, 1000));
		// Once the cooldown and the two-minute gap are over, the next diamond gets its reaction.
		TestMessageProcedure.lastMarkMessageTime = 0;
		TestMessageProcedure.lastDiamondTime = 0;
		breakBlock(player, 1, 63, 5, Blocks.DIAMOND_ORE);
		assertTrue(waitForMessage(player, "Heard: [SITUATION: The player just found diamonds"));
	}

	@Test
	void activityRulesTakeTheFirstCategoryThatMatches() throws Exception {
		// Deepslate ores count as stone too; ores are checked first.
		assertEquals("mining ores", activity("stone", "stone", "deepslate_iron_ore", "deepslate_iron_ore", "deepslate_iron_ore"));
		// Five stone-type blocks against four logs give the stone activity.
		assertEquals("mining through stone", activity("stone", "cobblestone", "tuff", "granite", "deepslate", "oak_log", "oak_log", "oak_log", "oak_log"));
		// Logs, wood, stems and bamboo all count as wood, outnumbering the three netherrack.
		assertEquals("chopping wood", activity("oak_log", "birch_wood", "crimson_stem", "bamboo", "netherrack", "netherrack", "netherrack"));
		assertEquals("digging in the dirt", activity("dirt", "grass_block", "gravel", "sand", "mud"));
		assertEquals("clearing trees", activity("oak_leaves", "oak_leaves", "birch_leaves", "birch_leaves", "dead_bush"));
		assertEquals("mining in the nether", activity("netherrack", "soul_sand", "blackstone", "magma_block"));
		assertEquals("building or demolishing", activity("oak_planks", "white_wool", "white_stained_glass", "red_concrete"));
		// Glass and dirt among torches fit no category but still give the generic activity.
		// Torches alone, below, give "nothing in particular".
		assertEquals("breaking some blocks", activity("glass", "torch", "torch", "dirt"));
		assertEquals("nothing in particular", activity("torch", "torch", "torch"));
		// Only the ten most recent breaks count.
		assertEquals("breaking some blocks", activity("iron_ore", "iron_ore", "iron_ore", "torch", "torch", "torch", "torch", "torch", "torch", "torch", "torch"));
		// The first iron ore was dropped, and the two left are not enough for "mining ores".
		assertEquals(10, TestMessageProcedure.recentBlocksBroken.size());
		// After 30 s without breaks the activity is stale, and the timer clears it.
		ServerPlayer player = joinWithKey();
		// 31 s is past the 30 s limit, so the stale activity and "none recently" are reported.
		TestMessageProcedure.lastBlockBreakTime = System.currentTimeMillis() - 31_000;
		assertTrue(TestMessageProcedure.collectGameContext(player).contains("- Current activity: nothing in particular\n- Recent blocks broken: none recently"));
		// One timer pass of 20 ticks empties the stale list.
		host.tick(20);
		assertTrue(TestMessageProcedure.recentBlocksBroken.isEmpty());
	}
}
