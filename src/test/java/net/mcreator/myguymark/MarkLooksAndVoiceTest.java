/*
 * Tests how Mark looks and sounds. One part checks the texture layers drawn for each emotion and
 * the mouth-open frames while he speaks. The other checks that, with voice enabled and a Windows
 * os.name, every chat line Mark sends reaches one long-lived speech process, which writes it to
 * spoken.txt. Tests change os.name and the config, so the property is restored after each test.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MarkLooksAndVoiceTest extends MarkTestBase {
	/** Where the speech worker stand-in writes what it would speak (the JVM's working directory). */
	private static final Path SPOKEN = Path.of("spoken.txt");
	/**
	 * JUnit makes a new instance for each test, so this holds the value from before that test.
	 */
	private final String osName = System.getProperty("os.name");

	@AfterEach
	void restoreOsName() {
		System.setProperty("os.name", osName);
	}

	private MarkCubeEntity spawnMark() {
		MarkCubeEntity mark = MyGuyMarkModEntities.MARK_CUBE.get().create(host.server.overworld());
		mark.moveTo(2.5, 64, 0.5, 0.0F, 0.0F);
		host.server.overworld().addFreshEntity(mark);
		return mark;
	}

	private List<String> textures(MarkCubeEntity mark) {
		// host.draw() renders the scene and maps each entity to what it drew, including its
		// texture names in order.
		return host.draw().get(mark).textures();
	}

	/** The text of every line Mark has said to the player. */
	private static List<String> saidTo(ServerPlayer player) {
		String prefix = "§f<Mark>§r ";
		// Only messages in Mark's own chat format are kept, with the prefix cut off.
		return player.received.stream().map(m -> m.getString()).filter(m -> m.startsWith(prefix)).map(m -> m.substring(prefix.length())).toList();
	}

	private static List<String> spoken() {
		try {
			// A missing or unreadable file reads as no lines, so the polling below keeps waiting
			// instead of failing.
			return Files.exists(SPOKEN) ? Files.readAllLines(SPOKEN) : List.of();
		} catch (Exception e) {
			return List.of();
		}
	}

	@Test
	void markIsDrawnNeutralWithEyeSadAndSpeakingOverlays() {
		host.join("Steve");
		MarkCubeEntity mark = spawnMark();
		assertEquals(List.of("markneutral.png"), textures(mark));
		mark.setEmotion(MarkCubeEntity.EMOTION_EYE);
		// The render types are copied in draw order; index 1 is the eye overlay, which must use
		// the eyes render type.
		List<RenderType> types = List.copyOf(host.draw().get(mark).vertices.keySet());
		assertEquals(List.of("markneutral.png", "markeye.png"), textures(mark));
		assertEquals("eyes", types.get(1).name());
		mark.setEmotion(MarkCubeEntity.EMOTION_SAD);
		assertEquals(List.of("markneutral.png", "marksad.png"), textures(mark));
		mark.setSpeaking(true); // tickCount 0: mouth open
		assertEquals(List.of("markneutral.png", "marksad.png", "markspeak.png"), textures(mark));
	}

	@Test
	void mouthIsOpenForTicks0To3OfEvery8AndOnlyWhileSpeaking() {
		host.join("Steve");
		MarkCubeEntity mark = spawnMark();
		for (int t = 0; t < 16; t++) {
			// tickCount is set directly. With t % 8 < 4 the mouth is open at ticks 0–3 and 8–11
			// and shut at 4–7 and 12–15; with speaking off it must never show.
			mark.tickCount = t;
			mark.setSpeaking(false);
			assertFalse(textures(mark).contains("markspeak.png"), "silent at tick " + t);
			mark.setSpeaking(true);
			assertEquals(t % 8 < 4, textures(mark).contains("markspeak.png"), "speaking at tick " + t);
		}
	}

	@Test
	void withVoiceOnWindowsEachLineMarkSaysGoesToOneSpeechWorker() throws Exception {
		// Lines from an earlier run would otherwise count as spoken.
		Files.deleteIfExists(SPOKEN);
		System.setProperty("os.name", "Windows 11");
		writeConfig("VOICE_ENABLED=true", "test-key");
		ServerPlayer player = host.join("Steve");
		host.chat(player, "hello mark");
		assertTrue(waitForMessage(player, "Heard: hello mark"));
		// ttsProcess is private and static, so it is read by reflection.
		Process worker = (Process) getStatic(TestMessageProcedure.class, "ttsProcess");
		assertTrue(worker.isAlive());
		host.chat(player, "how are you");
		assertTrue(waitForMessage(player, "Heard: how are you"));
		// Decoded from base64 by the worker stand-in, one line each
		assertTrue(host.tickUntil(() -> spoken().containsAll(saidTo(player)), 8000), spoken() + " vs " + saidTo(player));
		// After the second line the same process object is still in use, so the worker was reused
		// and not restarted.
		assertSame(worker, getStatic(TestMessageProcedure.class, "ttsProcess"));
	}

	@Test
	void nothingIsSpokenWithVoiceOffOrOffWindows() throws Exception {
		Files.deleteIfExists(SPOKEN);
		System.setProperty("os.name", "Windows 11");
		ServerPlayer player = joinWithKey(); // VOICE_ENABLED=false
		host.chat(player, "hello mark");
		assertTrue(waitForMessage(player, "Heard: hello mark"));
		// tickUntil returns false when the file never appears within the limit.
		assertFalse(host.tickUntil(() -> Files.exists(SPOKEN), 1000));
		// The player leaves before the config and os.name change, then joins again as a new
		// player.
		host.leave(player);
		System.setProperty("os.name", "Linux");
		writeConfig("VOICE_ENABLED=true", "test-key");
		ServerPlayer again = host.join("Steve");
		host.chat(again, "hello again");
		assertTrue(waitForMessage(again, "Heard: hello again"));
		assertFalse(host.tickUntil(() -> Files.exists(SPOKEN), 1000));
	}
}
