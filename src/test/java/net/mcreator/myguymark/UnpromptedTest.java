/*
 * Checks the remarks Mark makes unprompted. Each scenario sets up a game situation, such as low
 * health, death, a biome or dimension change, going underground or into water, a long session or a
 * silent player, and waits for a chat line that echoes the matching SITUATION text. ready and
 * expectRemark zero the static cooldown timestamps in TestMessageProcedure so that one remark
 * never holds back the next. The last test calls canSendMessage directly and sets those same
 * static fields to check how priority and time since joining gate messages.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.mcreator.myguymark.procedures.MarkTimerProcedure;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class UnpromptedTest extends MarkTestBase {
	/** Joins with a key, waits for the greeting, then lifts the join and last-message cooldowns. */
	ServerPlayer ready() throws Exception {
		ServerPlayer player = joinWithKey();
		assertTrue(waitForMessage(player, "<Mark>"));
		TestMessageProcedure.joinTime = 0;
		TestMessageProcedure.lastMarkMessageTime = 0;
		return player;
	}

	/** Waits for Mark's reply to the SITUATION, then lifts the last-message cooldown again. */
	void expectRemark(ServerPlayer player, String situation) throws Exception {
		// The situation text is also the assertion message, so a timeout names the remark that
		// never arrived.
		assertTrue(waitForMessage(player, "<Mark>\u00a7r Heard: [SITUATION: " + situation), situation);
		TestMessageProcedure.lastMarkMessageTime = 0;
	}

	/**
	 * The player drops to 8 health and then dies, and a remark is expected for each, in that
	 * order.
	 */
	@Test
	void lowHealthAndDeathGetRemarks() throws Exception {
		ServerPlayer player = ready();
		player.setHealth(8);
		expectRemark(player, "The player's health is 8/20 which is getting low");
		assertTrue(host.tickUntil(() -> mark().getEmotion() == 1, 2000)); // sad face while speaking
		// A lava damage source with no attacker deals 8, exactly the health that is left, so the
		// player dies.
		player.hurt(new DamageSource(new DamageType("lava"), null), 8);
		expectRemark(player, "The player just died. First time they've died.");
		// Neither the greeting nor a remark shows the followup tag.
		assertFalse(player.received.stream().anyMatch(m -> m.getString().contains("[FOLLOWUP:")));
	}

	/**
	 * The steps only work in this order: each expectRemark waits for the previous reply, and the
	 * player stays in the Nether from the first teleport onward.
	 */
	@Test
	void biomeDimensionCaveWaterSessionStarterCheckinAndFollowupRemarks() throws Exception {
		ServerPlayer player = ready();
		// Holding Mark counts as being near him, in any dimension.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MyGuyMarkModItems.MARK.get()));
		// Sets the area around the origin to desert, so the player's current biome changes without
		// moving them.
		host.server.overworld().setBiome(-50, -50, 50, 50, ResourceKey.create(Registries.BIOME, ResourceLocation.parse("desert")));
		expectRemark(player, "The player just entered: desert");
		ServerLevel nether = host.server.getLevel(Level.NETHER);
		player.teleportTo(nether, 0.5, 64, 0.5, 0, 0);
		expectRemark(player, "The player just entered the the nether. The nether is dangerous.");
		// A first Nether visit also sends a request tagged as the first time, writes a memory line
		// to the config file and clears firstNetherVisit, so a later visit is not treated as the
		// first.
		assertNotNull(findRequest("First time in nether"));
		assertTrue(Files.readString(config("myguymark_memory.txt")).contains("Player entered the Nether for the first time"));
		assertFalse(TestMessageProcedure.firstNetherVisit);
		// teleportTo without a level keeps the player in the Nether at y 40.
		player.teleportTo(0.5, 40, 0.5);
		expectRemark(player, "The player just went underground. Y level: 40");
		// The player stands at 0.5, 40, 0.5, which is block 0, 40, 0, so the water fills the
		// player's own block.
		nether.setBlockAndUpdate(new BlockPos(0, 40, 0), Blocks.WATER.defaultBlockState());
		expectRemark(player, "Player went into water");
		// 7,300,000 ms is about 2.03 hours, so the remark reports 2 whole hours.
		TestMessageProcedure.sessionStartTime = System.currentTimeMillis() - 7_300_000L;
		expectRemark(player, "The player has been here 2 hour(s)");
		// The greeting asked nothing (followupAppropriate false), so its followup is dropped and the starter follows.
		TestMessageProcedure.lastPlayerMessageTime = System.currentTimeMillis() - 200_000L;
		expectRemark(player, "The player has been quiet for a couple of minutes");
		assertNull(findRequest("haven't responded"));
		// 400,000 ms is 6 min 40 s, yet the remark says 6 minutes, so the minutes are rounded
		// down.
		TestMessageProcedure.lastPlayerMessageTime = System.currentTimeMillis() - 400_000L;
		expectRemark(player, "The player has been completely silent for 6 minutes");
		// followupSent is cleared through setStatic so that the followup can fire again.
		setStatic(MarkTimerProcedure.class, "followupSent", false);
		TestMessageProcedure.waitingForReply = true;
		TestMessageProcedure.followupAppropriate = true;
		// A pending question that is marked as fit for a followup brings the haven't-responded
		// nudge, which then clears waitingForReply.
		expectRemark(player, "You said something to the player and they haven't responded");
		assertFalse(TestMessageProcedure.waitingForReply);
	}

	@Test
	void priorityCooldownsAndJoinCooldownGateMessages() {
		// One timestamp taken at the start keeps every offset below relative to the same moment.
		long now = System.currentTimeMillis();
		// With joinTime at 0 the join lies far in the past, so only the last-message cooldown
		// applies.
		TestMessageProcedure.joinTime = 0;
		TestMessageProcedure.lastMarkMessageTime = now;
		assertTrue(TestMessageProcedure.canSendMessage("high"));
		assertFalse(TestMessageProcedure.canSendMessage("medium"));
		// 26 s passes medium but not low, and 61 s passes low, so the low cooldown lies between 26
		// and 61 s.
		TestMessageProcedure.lastMarkMessageTime = now - 26_000;
		assertTrue(TestMessageProcedure.canSendMessage("medium"));
		assertFalse(TestMessageProcedure.canSendMessage("low"));
		assertFalse(TestMessageProcedure.canSendMessage("other")); // unknown priorities count as low
		TestMessageProcedure.lastMarkMessageTime = now - 61_000;
		assertTrue(TestMessageProcedure.canSendMessage("low"));
		assertTrue(TestMessageProcedure.canSendMessage("other"));
		// With the last message 61 s ago, medium and low are still held 30 s after joining and low
		// passes at 41 s, so the join hold lies between 30 and 41 s.
		TestMessageProcedure.joinTime = now - 30_000;
		assertTrue(TestMessageProcedure.canSendMessage("high"));
		assertFalse(TestMessageProcedure.canSendMessage("medium"));
		assertFalse(TestMessageProcedure.canSendMessage("low"));
		TestMessageProcedure.joinTime = now - 41_000;
		assertTrue(TestMessageProcedure.canSendMessage("low"));
	}
}
