/*
 * Tests Mark's reactions to advancements and the world-event memory. A watched advancement
 * triggers one reaction request per session, after a short delay, and records a memory line.
 * Repeats and unwatched ids get no reaction. `recordWorldEvent` ignores an event already known,
 * compared without case, keeps only the newest twelve, and writes them under `[world_events]`.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import org.junit.jupiter.api.Test;
import standin.ChatCompletionsService;

class AdvancementTest extends MarkTestBase {
	/**
	 * Posts the earn event straight on the game bus with a holder built from the id alone, so no
	 * criteria need to be met.
	 */
	static void earn(ServerPlayer player, String id) {
		NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, new AdvancementHolder(ResourceLocation.parse(id))));
	}

	@Test
	void watchedAdvancementGetsOneReactionPerSession() throws Exception {
		ServerPlayer player = joinWithKey();
		assertTrue(waitForMessage(player, "<Mark>"));
		// Zeroing these times lifts the hold that follows joining and Mark's last message, which
		// would otherwise block the reaction.
		TestMessageProcedure.joinTime = 0;
		TestMessageProcedure.lastMarkMessageTime = 0;
		long earned = System.currentTimeMillis();
		earn(player, "minecraft:end/kill_dragon");
		assertTrue(waitForMessage(player, "Heard: [SITUATION: The player just defeated the Ender Dragon"));
		// At least 1500 ms pass between the event and the reaction.
		assertTrue(System.currentTimeMillis() - earned >= 1500); // Mark takes a moment to notice
		assertTrue(Files.readString(config("myguymark_memory.txt")).contains("Player defeated the Ender Dragon"));
		// Cleared again so the iron reaction is not held back by the dragon reply.
		TestMessageProcedure.lastMarkMessageTime = 0;
		earn(player, "minecraft:end/kill_dragon"); // already reacted to
		earn(player, "minecraft:story/root"); // not watched
		earn(player, "minecraft:story/smelt_iron");
		assertTrue(waitForMessage(player, "Heard: [SITUATION: The player just smelted iron"));
		// The greeting, the dragon and the iron: nothing more.
		assertEquals(3, ChatCompletionsService.REQUESTS.size());
	}

	@Test
	void worldEventsDedupeByTheWholeEventAndKeepTheNewestTwelve() throws Exception {
		host.join("Steve"); // sets the config paths
		List<?> events = (List<?>) getStatic(TestMessageProcedure.class, "memWorldEvents");
		TestMessageProcedure.recordWorldEvent("Player found diamonds");
		// The same text in capitals counts as known, so the list still holds two entries.
		TestMessageProcedure.recordWorldEvent("PLAYER FOUND DIAMONDS");
		TestMessageProcedure.recordWorldEvent("Player found a village");
		assertEquals(List.of("Player found diamonds", "Player found a village"), events);
		// Two plus ten makes twelve, filling the list.
		for (int i = 1; i <= 10; i++)
			TestMessageProcedure.recordWorldEvent(String.format("Event %02d happened", i));
		TestMessageProcedure.recordWorldEvent("Player found diamonds"); // known: the full list loses nothing
		assertEquals("Player found diamonds", events.get(0));
		// A new thirteenth event drops the oldest, "Player found diamonds". The re-recorded
		// diamond line did not move it to the end.
		TestMessageProcedure.recordWorldEvent("Event 11 happened");
		assertEquals(12, events.size());
		assertEquals("Player found a village", events.get(0));
		String saved = Files.readString(config("myguymark_memory.txt"));
		assertTrue(saved.contains("[world_events]\nPlayer found a village\n") && saved.contains("Event 11 happened\n"), saved);
		assertFalse(saved.contains("Player found diamonds"));
	}
}
