/*
 * Tests mod loading and the player session lifecycle. Loading must register the item, entity type,
 * attributes, renderer, model layer and the location command. On first join the config file is
 * written and setup lines are sent. Without a key, Mark is not spawned and chat gets a notice.
 * With a key, the world is recorded, Mark spawns beside the player and a greeting follows. The
 * tests also cover greeting choice from the worlds file, memory and history loading with their
 * caps, leaving, and delayed server work.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import net.mcreator.myguymark.client.model.ModelMarkCube;
import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import standin.ChatCompletionsService;
import standin.Host;

class LoadAndJoinTest extends MarkTestBase {
	/**
	 * The plain text of every message the player received, formatting codes included.
	 */
	static List<String> texts(ServerPlayer player) {
		return player.received.stream().map(Component::getString).toList();
	}

	@Test
	void loadingRegistersItemEntityAttributesCommandRendererAndModel() {
		assertEquals(MyGuyMarkModItems.MARK.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("my_guy_mark:mark")));
		assertEquals(MyGuyMarkModEntities.MARK_CUBE.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("my_guy_mark:mark_cube")));
		// Creating Mark fails unless his attributes were registered.
		MarkCubeEntity mark = MyGuyMarkModEntities.MARK_CUBE.get().create(host.server.overworld());
		// Mark has 20 health, speed 0.25 and armour 10.
		assertEquals(20.0F, mark.getHealth());
		assertEquals(0.25, mark.getAttributeValue(Attributes.MOVEMENT_SPEED));
		assertEquals(10.0, mark.getAttributeValue(Attributes.ARMOR));
		assertTrue(Host.hasRenderer(MyGuyMarkModEntities.MARK_CUBE.get()));
		assertNotNull(Minecraft.getInstance().getEntityModels().bakeLayer(ModelMarkCube.LAYER_LOCATION).getChild("bb_main"));
		ServerPlayer player = host.join("Steve");
		// Before Mark has been seen, the command answers that his location is unknown.
		host.command(player, "marklocation");
		assertTrue(texts(player).stream().anyMatch(m -> m.contains("I don't know where Mark is yet")));
	}

	@Test
	void firstJoinWritesConfigUnderServerDirAndSendsThreeSetupLines() throws Exception {
		ServerPlayer player = host.join("Steve");
		assertTrue(Files.readString(config("myguymark_ai.txt")).contains("# YOUR KEY GOES HERE"));
		assertEquals(List.of("§e[Mark] Welcome! A config file was created at: §fconfig/myguymark_ai.txt",
				"§e[Mark] Open it and add your free Groq API key to get started!",
				"§e[Mark] Get your key at: §bhttps://console.groq.com"), texts(player));
		// The first join only writes the config. Mark does not spawn until a key is present.
		assertNull(mark());
	}

	@Test
	void joinWithoutKeyShowsNoKeyLinesAndSetsNothingUp() throws Exception {
		host.leave(host.join("Steve")); // writes the config, with no key in it yet
		ServerPlayer player = host.join("Steve");
		assertEquals(List.of("§e[Mark] No API key found in config/myguymark_ai.txt",
				"§e[Mark] Get your free key at: §bhttps://console.groq.com"), texts(player));
		// Without a key, no player is cached for the chat session.
		assertNull(TestMessageProcedure.cachedPlayer);
		assertNull(mark());
		assertFalse(Files.exists(config("myguymark_worlds.txt")));
		// Chat then gets the notice instead of a reply.
		host.chat(player, "hello?");
		assertTrue(waitForMessage(player, "§e[Mark] No API key found! Please open: config/myguymark_ai.txt"));
	}

	@Test
	void joinWithKeyRecordsWorldGreetsAfterThreeSecondsAndSpawnsMarkBeside() throws Exception {
		long joined = System.currentTimeMillis();
		ServerPlayer player = joinWithKey();
		MarkCubeEntity mark = mark();
		double besideX = mark.getX(), besideY = mark.getY(), besideZ = mark.getZ();
		assertSame(player, TestMessageProcedure.cachedPlayer);
		assertEquals(List.of("world"), Files.readAllLines(config("myguymark_worlds.txt")));
		assertTrue(waitForMessage(player, "§f<Mark>§r Heard: [SITUATION: This is the very first time"));
		// Greeting three seconds after joining, with 100 ms of slack.
		assertTrue(System.currentTimeMillis() - joined >= 2900);
		// Beside: in a neighbouring column, standing on the grass (its top at y = 64).
		assertEquals(1.2, Math.hypot(besideX - player.getX(), besideZ - player.getZ()), 0.25);
		// Standing on grass, Mark is at y 64.0.
		assertEquals(64.0, besideY);
	}

	@Test
	void greetingTypeFollowsWorldsFileAndJoinLoadsMemoryHistoryAndBase() throws Exception {
		writeConfig("test-key");
		// The worlds file lists only "other", so joining "world" counts as a new world and appends
		// it.
		Files.write(config("myguymark_worlds.txt"), List.of("other"));
		Files.write(config("myguymark_memory.txt"), List.of("[goals]", "Player wants a castle"));
		Files.write(config("myguymark_history.txt"), List.of("user\tremember the cake"));
		Files.writeString(config("myguymark_base.txt"), "30,64,40,minecraft:overworld");
		ServerPlayer player = host.join("Steve");
		JsonObject greeting = waitForRequest("different world called \"world\"");
		assertTrue(systemPrompt(greeting).contains("  - Player wants a castle\n"));
		// The base line gives the distance and direction from the player, here about 49 blocks
		// southeast.
		assertTrue(systemPrompt(greeting).contains("- Player base: X=30 Y=64 Z=40 in minecraft:overworld (~49 blocks southeast of player)"));
		// Each history line is split into a role and a text.
		assertArrayEquals(new String[] { "user", "remember the cake" }, (Object[]) ((List<?>) getStatic(TestMessageProcedure.class, "messageHistory")).get(0));
		assertEquals(List.of("other", "world"), Files.readAllLines(config("myguymark_worlds.txt")));
		assertNotNull(mark());
		assertTrue(waitForMessage(player, "<Mark>"));
		// Back in a visited world after picking Mark up: a returning greeting, no new Mark.
		mark().discard();
		host.leave(player);
		host.join("Steve");
		assertNotNull(waitForRequest("[SITUATION: The player just joined this world again"));
		assertNull(mark());
	}

	@Test
	void leavingClearsOnlyThatPlayersSessionAndStopsRemarks() throws Exception {
		ServerPlayer steve = joinWithKey();
		ServerPlayer alex = host.join("Alex"); // the latest join with a key holds the session
		host.leave(steve);
		assertSame(alex, TestMessageProcedure.cachedPlayer);
		host.leave(alex);
		assertNull(TestMessageProcedure.cachedPlayer);
		// The last leave also resets the join time to 0.
		assertEquals(0, TestMessageProcedure.joinTime);
		// Minutes of silence would make Mark start a conversation; nobody is left to hear it.
		TestMessageProcedure.lastPlayerMessageTime = 0;
		TestMessageProcedure.lastMarkMessageTime = 0;
		assertFalse(host.tickUntil(() -> !ChatCompletionsService.REQUESTS.isEmpty(), 1500));
	}

	@Test
	void memoryAndHistoryFilesReadBackBySectionWithTheirCaps() throws Exception {
		writeConfig("test-key");
		// Lines before any section, `#` comments, blank lines and the unknown `[secrets]` section
		// are skipped. Section names match without case, so `[PERSONALITY]` fills personality.
		List<String> memory = new ArrayList<>(List.of("# comment", "before any section", "[PERSONALITY]", "likes spruce", "", "[secrets]", "hidden", "[goals]"));
		List<String> history = new ArrayList<>(List.of("user\thi", "no tab here", "assistant\tA\tB"));
		for (int i = 1; i <= 40; i++) {
			memory.add("goal " + i);
			history.add("user\tline " + i);
		}
		Files.write(config("myguymark_memory.txt"), memory);
		Files.write(config("myguymark_history.txt"), history);
		host.join("Steve");
		assertEquals(List.of("likes spruce"), getStatic(TestMessageProcedure.class, "memPersonality"));
		// Goals load in file order with a cap of twelve. Entries 8..19 hold "goal 1" to "goal 12",
		// and goals 13 to 40 are dropped.
		assertEquals(memory.subList(8, 20), getStatic(TestMessageProcedure.class, "memGoals"));
		assertEquals(List.of(), getStatic(TestMessageProcedure.class, "memWorldEvents"));
		assertEquals(List.of(), getStatic(TestMessageProcedure.class, "memMarkMoments"));
		List<?> loaded = (List<?>) getStatic(TestMessageProcedure.class, "messageHistory");
		assertEquals(30, loaded.size());
		assertArrayEquals(new String[] { "assistant", "A\tB" }, (Object[]) loaded.get(1));
		assertArrayEquals(new String[] { "user", "line 28" }, (Object[]) loaded.get(29));
	}

	@Test
	void queuedServerWorkRunsAfterItsTicksAndWorkItQueuesWaits() {
		List<String> ran = new ArrayList<>();
		// The outer action runs on the third tick. The work it queues with a count of 1 runs on
		// the tick after that, not in the same pass.
		MyGuyMarkMod.queueServerWork(3, () -> {
			ran.add("first");
			MyGuyMarkMod.queueServerWork(1, () -> ran.add("second"));
		});
		host.tick(2);
		assertEquals(List.of(), ran);
		host.tick(1);
		assertEquals(List.of("first"), ran);
		host.tick(1);
		assertEquals(List.of("first", "second"), ran);
	}
}
