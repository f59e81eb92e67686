/*
 * End-to-end chat tests. The chat-completions service used in testing answers "Heard: " followed
 * by the message, and each test inspects the recorded request. The tests cover the system prompt
 * contents, the range within which Mark hears chat, holding the Mark item, service errors, follow
 * and stay commands, location search with directions, memory saved every fifth message and
 * rejected by word overlap or a full category, and keyword-driven knowledge sections.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.ChatCompletionsService;

class ChatTest extends MarkTestBase {
	/** Chats, waits for Mark's reply and gives the system prompt of the request. */
	String talk(ServerPlayer player, String text) throws Exception {
		host.chat(player, text);
		assertTrue(waitForMessage(player, "Heard: " + text), text);
		return systemPrompt(findRequest(text));
	}

	void placeStructure(String tag, int x, int z) {
		// Places the structure found by tag at y 64, at the given x and z.
		host.server.overworld().placeStructure(TagKey.create(Registries.STRUCTURE, ResourceLocation.parse(tag)), new BlockPos(x, 64, z));
	}

	@Test
	void chatNearMarkSendsFullPromptBroadcastsReplyMakesMarkSpeakAndSavesHistory() throws Exception {
		// The key and memory must exist before joining, since the join reads them.
		writeConfig("test-key");
		Files.write(config("myguymark_memory.txt"), List.of("[goals]", "Player wants a castle"));
		ServerPlayer player = host.join("Steve");
		assertTrue(waitForMessage(player, "<Mark>")); // the greeting, now in the history
		host.tick(300); // Mark finishes saying it
		String text = "how do i craft a bed for tonight";
		host.chat(player, text);
		JsonObject request = waitForRequest(text);
		String prompt = systemPrompt(request);
		// The player stands at 0, 64, 0, and the game state opens the prompt.
		assertTrue(prompt.contains("CURRENT GAME STATE (100% accurate, always use this):\n- Position: X=0 Y=64 Z=0\n"));
		assertTrue(prompt.contains("CRAFTING KNOWLEDGE:"));
		assertTrue(prompt.contains("  - Player wants a castle\n"));
		assertEquals(3, request.getAsJsonArray("messages").size()); // system, greeting, this message
		String reply = "Heard: " + text;
		assertTrue(waitForMessage(player, "§f<Mark>§r " + reply));
		MarkCubeEntity mark = mark();
		// Counting starts at 1 to include the first speaking tick. The reply is 39 characters, so
		// Mark speaks for 78 ticks.
		int ticks = 1;
		for (; mark.isSpeaking(); ticks++)
			host.tick(1);
		assertEquals(2 * reply.length(), ticks);
		// "Heard: hi" is only 9 characters, giving 18 ticks at two per character, but the duration
		// never drops below 40.
		assertEquals(40, mark.getSpeakingDurationTicks("Heard: hi"));
		List<String> history = Files.readAllLines(config("myguymark_history.txt"));
		// The first saved line is the greeting's reply, then one tab-separated line each for the
		// player and Mark.
		assertTrue(history.get(0).startsWith("assistant\tHeard: [SITUATION: "));
		assertEquals(List.of("user\t" + text, "assistant\t" + reply), history.subList(1, 3));
	}

	@Test
	void chatAwayFromMarkOrOnServiceErrorGetsNoReplyButHoldingMarkDoes() throws Exception {
		ServerPlayer player = joinWithKey();
		assertTrue(waitForMessage(player, "<Mark>"));
		// Thirty blocks is outside the range in which Mark hears chat.
		player.teleportTo(mark().getX() + 30, 64, mark().getZ()); // too far for Mark to wander over
		host.chat(player, "can you hear me");
		assertFalse(host.tickUntil(() -> findRequest("can you hear me") != null, 1000));
		// With Mark held as an item, chat reaches him regardless of distance.
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MyGuyMarkModItems.MARK.get()));
		talk(player, "now you are in my hand");
		// A service that refuses the key: an error object, and nothing said in chat.
		AtomicInteger calls = new AtomicInteger();
		// Port 0 lets the system choose a free port. Every request gets HTTP 401 and an error
		// body.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			calls.incrementAndGet();
			byte[] body = "{\"error\":{\"message\":\"Invalid API Key\"}}".getBytes();
			ex.sendResponseHeaders(401, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		// The service address comes from this system property. It is restored in `finally` so
		// later tests reach the usual service.
		String url = System.getProperty("myguymark.groq_url");
		System.setProperty("myguymark.groq_url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/openai/v1/chat/completions");
		try {
			int shown = player.received.size() + 1; // and the player's own line
			host.chat(player, "are you there");
			assertTrue(host.tickUntil(() -> calls.get() == 1, 5000));
			// The error body is never shown to the player: no message arrives beyond the player's
			// own line.
			assertFalse(host.tickUntil(() -> player.received.size() > shown, 500));
		} finally {
			System.setProperty("myguymark.groq_url", url);
			refusing.stop(0);
		}
	}

	@Test
	void followMeMakesMarkFollowToFourBlocksAndStayHereMakesHimWanderNearby() throws Exception {
		ServerPlayer player = joinWithKey();
		MarkCubeEntity mark = mark();
		talk(player, "follow me");
		assertTrue(mark.isFollowing());
		player.teleportTo(mark.getX() + 10, player.getY(), mark.getZ());
		host.tick(80);
		// Following stops just short of four blocks, so the distance is 3.9 within 0.15.
		assertEquals(3.9, Math.sqrt(mark.distanceToSqr(player)), 0.15);
		talk(player, "stay here");
		assertFalse(mark.isFollowing());
		host.tick(2);
		assertTrue(host.tickUntil(() -> mark.getNavigation().isDone(), 5000));
		double distance = Math.sqrt(mark.distanceToSqr(player));
		// Once released, Mark wanders to a spot 3 to 8 blocks from the player.
		assertTrue(distance >= 3 && distance <= 8, "wandered to " + distance);
	}

	@Test
	void stopWinsWhenAMessageAsksBothToFollowAndToStay() throws Exception {
		ServerPlayer player = joinWithKey();
		// "come here" starts following. The next line holds both "follow" and a stop phrase.
		talk(player, "come here");
		talk(player, "no, don't follow me, I'm going mining");
		assertFalse(mark().isFollowing());
	}

	@Test
	void locationQuestionAddsBaseBiomeAndStructureResultsToPrompt() throws Exception {
		writeConfig("test-key");
		Files.writeString(config("myguymark_base.txt"), "30,64,40,minecraft:overworld");
		ServerPlayer player = host.join("Steve");
		ServerLevel level = host.server.overworld();
		level.setBiome(300, -20, 400, 20, ResourceKey.create(Registries.BIOME, ResourceLocation.parse("desert")));
		// Negative z is north in Minecraft, so a village at z = -200 is 200 blocks north.
		placeStructure("village", 0, -200);
		assertTrue(talk(player, "where is my base, the nearest village and a desert").contains("LOCATION SEARCH RESULTS:\n"
				+ "Your base is about 49 blocks to the southeast \u2014 coordinates X=30 Y=64 Z=40. "
				+ "Nearest desert biome is to the east about 320 blocks away. Nearest village is to the north about 200 blocks away.\n\n"));
	}

	@Test
	void locationSearchNeedsDirectionAndTargetAndNamesAllEightDirections() throws Exception {
		ServerPlayer player = joinWithKey();
		// A where-question with no known target adds no search results. A target word without a
		// question adds none either.
		assertFalse(talk(player, "where are you").contains("LOCATION SEARCH RESULTS"));
		assertFalse(talk(player, "my home is cozy").contains("LOCATION SEARCH RESULTS"));
		placeStructure("village", 100, -10); // just north of east: east wraps round 0 degrees
		// (100, 100) lies √20000 ≈ 141 blocks to the southeast.
		placeStructure("stronghold", 100, 100);
		placeStructure("monument", 0, 100);
		placeStructure("mansion", -100, 100);
		placeStructure("pillager_outpost", -100, 0);
		placeStructure("shipwreck", -100, -100);
		placeStructure("ruined_portal", 0, -100);
		placeStructure("fortress", 100, -100);
		// No igloo is placed, so its search reports none in range.
		String prompt = talk(player, "where is the village stronghold monument mansion outpost shipwreck portal fortress igloo");
		for (String found : List.of("village is to the east about 100", "stronghold is to the southeast about 141", "monument is to the south about 100",
				"mansion is to the southwest", "pillager outpost is to the west", "shipwreck is to the northwest", "ruined portal is to the north about 100",
				"fortress is to the northeast", "No igloo found within search range."))
			assertTrue(prompt.contains(found), found);
	}

	@Test
	void everyFifthMessageSavesClassifiedMemoryThatNextJoinLoadsIntoPrompt() throws Exception {
		ServerPlayer player = joinWithKey();
		for (int i = 1; i <= 5; i++)
			talk(player, "message " + i + " I love the castle we built");
		// The memory check is a separate request whose last message quotes the player. Only one of
		// these requests goes out over five messages, on the fifth.
		assertEquals(1, ChatCompletionsService.REQUESTS.stream().filter(r -> lastContent(r).contains("Player said: \"message")).count());
		String fact = "Player said message 5 I love the castle we built";
		assertTrue(Files.readString(config("myguymark_memory.txt")).contains("[mark_moments]\n" + fact + "\n"));
		host.leave(player);
		((List<?>) getStatic(TestMessageProcedure.class, "memMarkMoments")).clear(); // only the file can bring it back
		// Rejoining reloads moments from the memory file into the prompt.
		player = host.join("Steve");
		assertTrue(talk(player, "hello again").contains("  [Moments with Mark]\n  - " + fact + "\n"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void classifiedFactIsRejectedFromFortyPercentWordOverlapOrInAFullCategory() throws Exception {
		// A private method reached by reflection. It returns whether the fact was saved.
		Method classify = TestMessageProcedure.class.getDeclaredMethod("checkAndSaveMemory", String.class);
		classify.setAccessible(true);
		// Set directly because no join loads the config in this test.
		setStatic(TestMessageProcedure.class, "apiKey", "test-key");
		List<String> moments = (List<String>) getStatic(TestMessageProcedure.class, "memMarkMoments");
		moments.add("Player loves building castles");
		// The fact is "Player said <message>"; only words over 4 letters can match.
		assertEquals(false, classify.invoke(null, "the castles glow")); // 2 of 5 words
		assertEquals(true, classify.invoke(null, "the castles glow red")); // 2 of 6 words
		assertEquals("Player said the castles glow red", moments.get(1));
		// Filling the category to twelve makes any new fact, however different, be rejected.
		while (moments.size() < 12)
			moments.add("moment " + moments.size());
		assertEquals(false, classify.invoke(null, "a completely different thought"));
		assertEquals(12, moments.size());
	}

	@Test
	void knowledgeSectionsFollowTheKeywordsInTheMessage() throws Exception {
		ServerPlayer player = joinWithKey();
		// "brew", "potion" and "nether" pull in their sections, with the nether section first.
		// Unrelated sections such as redstone stay out.
		String prompt = talk(player, "should i brew a potion in the nether");
		assertTrue(prompt.contains("KNOWLEDGE BASE (use this to answer game questions accurately):\nNETHER KNOWLEDGE:"));
		assertTrue(prompt.contains("BREWING COMPLETE GUIDE:"));
		assertFalse(prompt.contains("REDSTONE ENGINEERING:"));
		assertFalse(talk(player, "good morning").contains("KNOWLEDGE BASE ("));
	}
}
