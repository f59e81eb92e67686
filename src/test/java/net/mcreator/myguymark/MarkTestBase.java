package net.mcreator.myguymark;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.procedures.MarkAdvancementProcedure;
import net.mcreator.myguymark.procedures.MarkTimerProcedure;
import net.mcreator.myguymark.procedures.MarkWorldScannerProcedure;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.ChatCompletionsService;
import standin.Host;

/**
 * Each test gets a new server in its own directory, with the mod loaded once by the host stand-in
 * and the chat-completions stand-in on a free loopback port. The mod's static state is reset first.
 */
abstract class MarkTestBase {
	private static HttpServer chatService;

	@TempDir
	Path dir;
	Host host;

	@BeforeEach
	void startServer() throws Exception {
		if (chatService == null) {
			chatService = ChatCompletionsService.start(0);
			System.setProperty("myguymark.groq_url", "http://127.0.0.1:" + chatService.getAddress().getPort() + "/openai/v1/chat/completions");
		}
		resetModState();
		ChatCompletionsService.REQUESTS.clear();
		host = new Host(dir, "world");
	}

	@AfterEach
	void logEveryoneOut() {
		for (ServerPlayer player : host.server.getPlayerList().getPlayers())
			host.leave(player);
		TestMessageProcedure.clearSession(null);
	}

	/** Writes config/myguymark_ai.txt with the given lines. */
	void writeConfig(String... lines) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		Files.write(config("myguymark_ai.txt"), List.of(lines));
	}

	Path config(String name) {
		return dir.resolve("config").resolve(name);
	}

	/** A player joins with a key in the config: Mark is spawned beside them in this new world. */
	ServerPlayer joinWithKey() throws Exception {
		writeConfig("VOICE_ENABLED=false", "test-key");
		return host.join("Steve");
	}

	MarkCubeEntity mark() {
		return MarkHelper.findAnyMark(host.server.overworld());
	}

	/** Ticks until the player has been shown a message holding the text. */
	boolean waitForMessage(ServerPlayer player, String text) throws InterruptedException {
		return host.tickUntil(() -> player.received.stream().anyMatch(m -> m.getString().contains(text)), 8000);
	}

	/** Ticks until the chat-completions stand-in has had a request whose last message holds the text. */
	JsonObject waitForRequest(String text) throws InterruptedException {
		host.tickUntil(() -> findRequest(text) != null, 8000);
		return findRequest(text);
	}

	static JsonObject findRequest(String text) {
		return ChatCompletionsService.REQUESTS.stream().filter(r -> lastContent(r).contains(text)).findFirst().orElse(null);
	}

	static String lastContent(JsonObject request) {
		JsonArray messages = request.getAsJsonArray("messages");
		return messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
	}

	/** The system prompt of a request. */
	static String systemPrompt(JsonObject request) {
		return request.getAsJsonArray("messages").get(0).getAsJsonObject().get("content").getAsString();
	}

	static Object getStatic(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Sets every non-final static number or flag of the class back to 0 or false. */
	private static void zeroStatics(Class<?> owner) throws Exception {
		for (Field f : owner.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !f.getType().isPrimitive())
				continue;
			f.setAccessible(true);
			if (f.getType() == boolean.class)
				f.setBoolean(null, false);
			else if (f.getType() == long.class)
				f.setLong(null, 0L);
			else
				f.setInt(null, 0);
		}
	}

	static void resetModState() throws Exception {
		TestMessageProcedure.clearSession(null);
		TestMessageProcedure.reloadApiKey();
		zeroStatics(MarkTimerProcedure.class);
		zeroStatics(MarkWorldScannerProcedure.class);
		MarkWorldScannerProcedure.nearbyOres = "none detected";
		MarkWorldScannerProcedure.nearbyHazards = "none";
		MarkWorldScannerProcedure.nearbyMobs = "none nearby";
		MarkWorldScannerProcedure.combatStatus = "not in combat";
		MarkWorldScannerProcedure.damageInfo = "not taking damage";
		MarkBaseDetector.reset();
		MarkAdvancementProcedure.resetSession();
		((java.util.Collection<?>) getStatic(MyGuyMarkMod.class, "workQueue")).clear();
		for (String list : new String[] { "memPersonality", "memGoals", "memWorldEvents", "memMarkMoments", "messageHistory" })
			((List<?>) getStatic(TestMessageProcedure.class, list)).clear();
		setStatic(TestMessageProcedure.class, "messagesSinceLastMemoryCheck", 0);
		// Keeps the 4% cryptic line out of the way; the test of it sets this back.
		setStatic(TestMessageProcedure.class, "lastCrypticTime", System.currentTimeMillis());
		long now = System.currentTimeMillis();
		TestMessageProcedure.lastPlayerMessageTime = now;
		TestMessageProcedure.lastMarkMessageTime = now;
		TestMessageProcedure.sessionStartTime = now;
		TestMessageProcedure.waitingForReply = false;
		TestMessageProcedure.followupAppropriate = true;
		TestMessageProcedure.lastConversationTopic = "";
		TestMessageProcedure.longSessionCommentSent = false;
		TestMessageProcedure.firstNetherVisit = true;
		TestMessageProcedure.firstEndVisit = true;
		TestMessageProcedure.lastKnownHealth = 20;
		TestMessageProcedure.wasUnderground = false;
		TestMessageProcedure.lastKnownBiome = "";
		TestMessageProcedure.lastKnownDimension = "overworld";
		TestMessageProcedure.lastKnownInWater = false;
		TestMessageProcedure.lastDiamondTime = 0;
		TestMessageProcedure.deathCount = 0;
		TestMessageProcedure.recentBlocksBroken.clear();
		TestMessageProcedure.lastBlockBreakTime = 0;
		TestMessageProcedure.currentActivity = "nothing in particular";
	}
}
