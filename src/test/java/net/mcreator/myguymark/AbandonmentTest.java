/*
 * Tests the abandonment timer in `MarkTimerProcedure`, which counts once per second while the
 * player is far from Mark and not carrying him. After 600 counts, the player gets one of Mark's
 * rage lines and is pulled onto Mark. The player is frozen, mobs lose their AI for a while, Mark
 * shows the eye and then the sad emotion, and a memory line is written. Other cases cover a Mark
 * whose chunk is unloaded, a Mark in another dimension, and what resets the count.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.mcreator.myguymark.procedures.MarkTimerProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AbandonmentTest extends MarkTestBase {
	/**
	 * One of these lines must arrive, with Mark's chat prefix, for `raged` to hold.
	 */
	static final List<String> RAGE_LINES = List.of("Why would you leave me?", "You left me all alone...", "Don't ever do that again.",
			"I was waiting for you this whole time.", "You just... left me there.");

	static boolean raged(ServerPlayer player) {
		// The exact match needs the section-sign codes: white for the name tag, then a reset
		// before the line.
		return player.received.stream().anyMatch(m -> RAGE_LINES.stream().anyMatch(l -> m.getString().equals("\u00a7f<Mark>\u00a7r " + l)));
	}

	int abandonedSeconds() throws Exception {
		// Read by reflection, so the field name must match the private static in
		// `MarkTimerProcedure`.
		return (int) getStatic(MarkTimerProcedure.class, "abandonedSeconds");
	}

	@Test
	void tenMinutesAwayFromMarkPullsThePlayerBackToHisRage() throws Exception {
		ServerPlayer player = joinWithKey();
		MarkCubeEntity mark = mark();
		// The zombie shows that nearby mobs are frozen with no AI during the rage and freed
		// afterwards.
		Monster zombie = ScannerTest.spawn(host.server.overworld(), ScannerTest.ZOMBIE, 6, 6);
		player.teleportTo(100.5, 64, 0.5); // beyond 80 blocks, Mark's chunk still loaded
		host.tick(11980); // 599 one-second passes
		assertFalse(raged(player));
		host.tick(25); // the 600th pass, then the teleport on the next tick
		assertTrue(raged(player));
		assertTrue(player.distanceToSqr(mark) < 1); // Mark may have drifted a step since
		// About 60 freeze ticks remain just after the pull. Traced below: still frozen and showing
		// the eye at +50, sad at +65, zombie still without AI at +65 and active again by +85.
		assertEquals(60, getStatic(MarkTimerProcedure.class, "freezeTicksRemaining"));
		assertEquals(MarkCubeEntity.EMOTION_EYE, mark.getEmotion());
		assertTrue(zombie.isNoAi());
		assertTrue(Files.readString(config("myguymark_memory.txt")).contains("Mark got angry at player for leaving him alone"));
		// Motion is set by hand so the next check proves the freeze zeroes it each tick.
		player.setDeltaMovement(new Vec3(1, 0, 0));
		host.tick(50);
		assertEquals(Vec3.ZERO, player.getDeltaMovement()); // frozen
		assertEquals(MarkCubeEntity.EMOTION_EYE, mark.getEmotion());
		host.tick(15);
		assertEquals(MarkCubeEntity.EMOTION_SAD, mark.getEmotion());
		assertTrue(zombie.isNoAi());
		host.tick(20);
		assertFalse(zombie.isNoAi());
		// At +1185 ticks Mark is still sad. By +1285 he is neutral again.
		host.tick(1100);
		assertEquals(MarkCubeEntity.EMOTION_SAD, mark.getEmotion());
		host.tick(100);
		assertEquals(MarkCubeEntity.EMOTION_NEUTRAL, mark.getEmotion());
	}

	@Test
	void unloadedMarkIsFetchedFromHisSavedChunk() throws Exception {
		ServerPlayer player = joinWithKey();
		host.tick(200); // Mark saves his position
		String[] saved = Files.readString(config("myguymark_markpos.txt")).split(",");
		assertEquals("minecraft:overworld", saved[3]);
		// Shifting right by 4 turns a block coordinate into a chunk coordinate, 16 blocks per
		// chunk. For example, x = 37 gives chunk 2 and x = -3 gives chunk -1.
		int chunkX = Integer.parseInt(saved[0]) >> 4, chunkZ = Integer.parseInt(saved[2]) >> 4;
		// At 300 blocks away, Mark's chunk unloads, so the next tick finds no Mark.
		player.teleportTo(300.5, 64, 0.5);
		host.tick(1);
		assertNull(mark());
		assertFalse(host.server.overworld().isChunkLoaded(chunkX, chunkZ));
		// 1 + 11999 = 12000 ticks, which is the 600th count. Mark's saved chunk is loaded to fetch
		// him before any rage.
		host.tick(11999);
		assertTrue(host.server.overworld().isChunkLoaded(chunkX, chunkZ)); // force-loaded
		assertFalse(raged(player));
		// The rage can come several ticks after the chunk loads, so up to 5000 ticks are allowed.
		assertTrue(host.tickUntil(() -> raged(player), 5000));
		assertTrue(player.distanceToSqr(mark()) < 1);
		assertEquals(MarkCubeEntity.EMOTION_EYE, mark().getEmotion());
	}

	@Test
	void markInAnotherDimensionPullsThePlayerIntoHisLevel() throws Exception {
		ServerPlayer player = joinWithKey();
		host.tick(200); // Mark saves his position
		player.teleportTo(host.server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0.0F, 0.0F);
		host.tick(12000);
		assertTrue(host.tickUntil(() -> raged(player), 5000));
		// The pull crosses dimensions: the player ends up in the overworld beside Mark.
		assertEquals(host.server.overworld(), player.level());
		assertTrue(player.distanceToSqr(mark()) < 1);
	}

	@Test
	void comingWithin80BlocksOrCarryingMarkResetsTheCount() throws Exception {
		ServerPlayer player = joinWithKey();
		player.teleportTo(100.5, 64, 0.5);
		host.tick(200);
		// 200 ticks at 100 blocks away gives 10 one-second counts.
		assertEquals(10, abandonedSeconds());
		// 50 blocks is inside the 80-block range, so one count resets to 0.
		player.teleportTo(50.5, 64, 0.5);
		host.tick(20);
		assertEquals(0, abandonedSeconds());
		player.teleportTo(100.5, 64, 0.5);
		host.tick(200);
		assertEquals(10, abandonedSeconds());
		player.getInventory().setItem(5, new ItemStack(MyGuyMarkModItems.MARK.get())); // carried, not held
		host.tick(20);
		assertEquals(0, abandonedSeconds());
	}
}
