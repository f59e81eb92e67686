/*
 * Runs a chat companion called Mark. Each server chat message is sent on a new thread to an
 * OpenAI-style chat completions endpoint, and so are unprompted triggers raised through public
 * methods. The reply is broadcast with a Mark prefix, and if voice is enabled it is also spoken
 * through a hidden Windows PowerShell speech process. Shared static state links the methods: a
 * rolling message history, four capped memory lists, activity, health and death trackers, cooldown
 * timestamps and the cached player. Every request gets a system prompt built from live game
 * context, base and location search results, knowledge snippets and stored memories, followed by
 * the history. setConfigPath derives the memory, history and position file paths, so it must run
 * before loading or saving if those files are to move.
 */
package net.mcreator.myguymark.procedures;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Registers the class with the event bus, so the annotated onChat handler receives every
 * ServerChatEvent.
 */
@EventBusSubscriber
public class TestMessageProcedure {
	/**
	 * Each entry is a two-element array {role, content}, where role is "user" or "assistant".
	 * Every add is followed by removing the oldest entry once the list is above MAX_HISTORY. The
	 * whole list goes into each chat request, so it is a copy-on-write list that worker threads
	 * can iterate while others append.
	 */
	private static final List<String[]> messageHistory = new CopyOnWriteArrayList<>();
	private static final int MAX_HISTORY = 30;
	// What Mark learns from talking to the player (persisted to the memory file)
	private static final List<String> memPersonality  = new CopyOnWriteArrayList<>();
	private static final List<String> memGoals        = new CopyOnWriteArrayList<>();
	private static final List<String> memWorldEvents  = new CopyOnWriteArrayList<>();
	private static final List<String> memMarkMoments  = new CopyOnWriteArrayList<>();
	/**
	 * Limits each memory list while loading from disk and in checkAndSaveMemory. recordWorldEvent
	 * instead makes room by evicting its oldest entry.
	 */
	private static final int MAX_PER_CATEGORY = 12;
	/**
	 * Checked only by checkAndSaveMemory, before it makes the classifier request.
	 */
	private static final int MAX_TOTAL = 50; // hard combined cap across all categories
	/**
	 * Default endpoint. sendToGroq lets the system property myguymark.groq_url replace it.
	 */
	private static final String GROQ_URL = "https://api.groq.com/openai/v1/chat/completions";
	/**
	 * Used for every request: chat replies, greetings, unprompted lines and the memory classifier.
	 */
	private static final String CHAT_MODEL = "llama-3.1-8b-instant";

	/**
	 * Prepended by markSay to every line Mark broadcasts. The escapes are section-sign chat
	 * formatting codes around the name.
	 */
	private static final String MARK_PREFIX = "\u00a7f<Mark>\u00a7r ";

	/**
	 * These are not final so setConfigPath can move them. Relative paths resolve against the
	 * process working directory.
	 */
	private static String CONFIG_PATH_RESOLVED = "config/myguymark_ai.txt";
	private static String MEMORY_PATH_RESOLVED = "config/myguymark_memory.txt";
	private static String HISTORY_PATH_RESOLVED = "config/myguymark_history.txt";
	private static String MARKPOS_PATH_RESOLVED = "config/myguymark_markpos.txt";

	/**
	 * Expects a path ending in myguymark_ai.txt. Each sibling path is made by replacing that file
	 * name, so /srv/config/myguymark_ai.txt yields /srv/config/myguymark_memory.txt, and the
	 * history and position files follow the same pattern.
	 */
	public static void setConfigPath(String path) {
		CONFIG_PATH_RESOLVED = path;
		MEMORY_PATH_RESOLVED = path.replace("myguymark_ai.txt", "myguymark_memory.txt");
		HISTORY_PATH_RESOLVED = path.replace("myguymark_ai.txt", "myguymark_history.txt");
		MARKPOS_PATH_RESOLVED = path.replace("myguymark_ai.txt", "myguymark_markpos.txt");
	}

	/**
	 * Forgets the cached key so the next request reads the config again through loadApiKey. It
	 * also stops the speech process and keeps voice off until that read. It restarts the session
	 * clock, zeroes the death count and re-arms the long-session comment.
	 */
	public static void reloadApiKey() {
		apiKey = null;
		stopTtsWorker();
		voiceEnabled = false; // reset until config is re-read
		sessionStartTime = System.currentTimeMillis();
		deathCount = 0;
		longSessionCommentSent = false;
	}

	/**
	 * Clears per-session state if the given player is the cached one (or the player is null).
	 */
	public static void clearSession(net.minecraft.server.level.ServerPlayer player) {
		// The comparison is by object identity. A null player clears everything unconditionally.
		if (player == null || cachedPlayer == player) {
			cachedPlayer = null;
			waitingForReply = false;
			joinTime = 0;
			stopTtsWorker();
			// Reset advancement session queue — prevents old world's advancements
			// carrying into the new world
			MarkAdvancementProcedure.resetSession();
		}
	}

	/**
	 * Memory and history load in two separate try blocks, so a failure reading one file doesn't
	 * stop the other from loading. The memory file is sectioned by [name] headers, and each
	 * following line is one entry.
	 */
	public static void loadMemoryFromDisk() {
		try {
			Path path = Paths.get(MEMORY_PATH_RESOLVED);
			// When the file is missing the in-memory lists are left as they are, not cleared.
			if (!Files.exists(path)) {
				System.out.println("[AI] No memory file found, starting fresh.");
			} else {
				// Always clear before loading so repeated calls don't accumulate duplicates
				memPersonality.clear();
				memGoals.clear();
				memWorldEvents.clear();
				memMarkMoments.clear();
				String currentCategory = null;
				for (String rawLine : Files.readAllLines(path)) {
					String line = rawLine.trim();
					// Lines starting with # are skipped. saveMemoryToDisk writes its header text
					// as such comment lines.
					if (line.startsWith("#") || line.isBlank())
						continue;
					if (line.startsWith("[") && line.endsWith("]")) {
						// The section name is lowercased, so "[World_Events]" selects
						// world_events.
						currentCategory = line.substring(1, line.length() - 1).toLowerCase();
						continue;
					}
					// Entry lines that appear before any header are dropped.
					if (currentCategory == null || line.isBlank())
						continue;
					// The switch has no default, so lines under an unrecognised header are
					// dropped. Lines past the 12th in a known section are dropped too.
					switch (currentCategory) {
						case "personality" -> {
							if (memPersonality.size() < MAX_PER_CATEGORY)
								memPersonality.add(line);
						}
						case "goals" -> {
							if (memGoals.size() < MAX_PER_CATEGORY)
								memGoals.add(line);
						}
						case "world_events" -> {
							if (memWorldEvents.size() < MAX_PER_CATEGORY)
								memWorldEvents.add(line);
						}
						case "mark_moments" -> {
							if (memMarkMoments.size() < MAX_PER_CATEGORY)
								memMarkMoments.add(line);
						}
					}
				}
				int total = memPersonality.size() + memGoals.size() + memWorldEvents.size() + memMarkMoments.size();
				System.out.println("[AI] Loaded " + total + " memories from disk.");
			}
		} catch (Exception e) {
			System.out.println("[AI] Could not load memory: " + e.getMessage());
		}
		// Load message history from disk
		try {
			Path hpath = Paths.get(HISTORY_PATH_RESOLVED);
			// Unlike the memory lists, the history is cleared even when no history file exists.
			messageHistory.clear();
			if (Files.exists(hpath)) {
				for (String rawLine : Files.readAllLines(hpath)) {
					String line = rawLine.trim();
					// The line is trimmed before splitting, so leading and trailing spaces of the
					// content are not kept.
					if (line.isBlank()) continue;
					// Role and content are split at the first tab, so tabs inside the content
					// survive. Lines with no tab are skipped. Backslash-n turns back into the
					// newline that saving encoded.
					int sep = line.indexOf('\t');
					if (sep < 0) continue;
					String role = line.substring(0, sep);
					String content = line.substring(sep + 1).replace("\\n", "\n");
					// Once 30 entries are loaded, later lines in the file are ignored.
					if (messageHistory.size() < MAX_HISTORY)
						messageHistory.add(new String[]{role, content});
				}
				System.out.println("[AI] Loaded " + messageHistory.size() + " history messages from disk.");
			}
		} catch (Exception e) {
			System.out.println("[AI] Could not load history: " + e.getMessage());
		}
	}

	/**
	 * Rewrites the whole file on every call, using the same headers and one entry per line that
	 * loadMemoryFromDisk parses. Errors are only logged.
	 */
	public static void saveMemoryToDisk() {
		try {
			Path path = Paths.get(MEMORY_PATH_RESOLVED);
			Files.createDirectories(path.getParent());
			StringBuilder sb = new StringBuilder();
			sb.append("# My Guy Mark - AI Memory File\n");
			sb.append("# Sections: [personality] [goals] [world_events] [mark_moments]\n");
			sb.append("# Edit or delete lines to change what Mark knows.\n\n");
			sb.append("[personality]\n");
			for (String m : memPersonality) sb.append(m).append("\n");
			sb.append("\n[goals]\n");
			for (String m : memGoals) sb.append(m).append("\n");
			sb.append("\n[world_events]\n");
			for (String m : memWorldEvents) sb.append(m).append("\n");
			sb.append("\n[mark_moments]\n");
			for (String m : memMarkMoments) sb.append(m).append("\n");
			Files.writeString(path, sb.toString());
		} catch (Exception e) {
			System.out.println("[AI] Could not save memory: " + e.getMessage());
		}
	}

	/**
	 * Writes one "role<TAB>content" line per entry. Newlines in the content become a literal
	 * backslash-n and carriage returns are dropped, so every entry stays on one line. execute
	 * calls this after each chat message and again after each reply.
	 */
	public static void saveHistoryToDisk() {
		try {
			Path hpath = Paths.get(HISTORY_PATH_RESOLVED);
			Files.createDirectories(hpath.getParent());
			StringBuilder sb = new StringBuilder();
			for (String[] entry : messageHistory)
				sb.append(entry[0]).append("\t").append(entry[1].replace("\n", "\\n").replace("\r", "")).append("\n");
			Files.writeString(hpath, sb.toString());
		} catch (Exception e) {
			System.out.println("[AI] Could not save history: " + e.getMessage());
		}
	}



	/**
	 * Exposes the derived position file path. This class itself never reads that file.
	 */
	public static String getMarkPosPath() {
		return MARKPOS_PATH_RESOLVED;
	}

	/**
	 * The key is cached lazily: null means the config has not been read yet, or held no key when
	 * last read.
	 */
	private static String apiKey = null;
	/**
	 * Set only when loadApiKey sees a VOICE_ENABLED line. speakText stays silent while it is
	 * false.
	 */
	private static boolean voiceEnabled = false;
	private static Process ttsProcess = null;
	private static java.io.BufferedWriter ttsWriter = null;
	/**
	 * Guards ttsProcess and ttsWriter. The speak, start and stop paths all take it, so writes to
	 * the worker never interleave.
	 */
	private static final Object TTS_LOCK = new Object();

	/**
	 * Blank lines and # comments are skipped. A line starting with VOICE_ENABLED= (case ignored)
	 * sets voice on only when its value is "true" in any case, and starts the speech worker. Any
	 * other line without '=' is taken as the key, and the last such line wins. Lines with '=' that
	 * are not VOICE_ENABLED are ignored. A missing file or a read error returns null, which
	 * callers treat as no key.
	 */
	public static String loadApiKey() {
		try {

			Path path = Paths.get(CONFIG_PATH_RESOLVED);
			if (!Files.exists(path))
				return null;
			String foundKey = null;
			for (String line : Files.readAllLines(path)) {
				String trimmed = line.trim();
				if (trimmed.startsWith("#") || trimmed.isBlank())
					continue;
				if (trimmed.toUpperCase().startsWith("VOICE_ENABLED=")) {
					String value = trimmed.substring("VOICE_ENABLED=".length()).trim();
					voiceEnabled = value.equalsIgnoreCase("true");
					System.out.println("[AI] Voice enabled: " + voiceEnabled);
					if (voiceEnabled) startTtsWorker();
					continue;
				}
				if (!trimmed.contains("="))
					foundKey = trimmed;
			}
			return foundKey;
		} catch (Exception e) {
			System.out.println("[AI] Could not load config: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns at once unless voice is on and the OS name contains "win". The rest runs on a new
	 * thread per utterance, so the caller never waits. When calls overlap, the order of speech
	 * follows the order in which the threads take TTS_LOCK.
	 */
	private static void speakText(String text) {
		if (!voiceEnabled)
			return;
		final String os = System.getProperty("os.name", "").toLowerCase();
		if (!os.contains("win"))
			return;
		new Thread(() -> {
			try {
				// Removes each section sign together with the character after it, and turns line
				// breaks into spaces. The worker reads exactly one line per utterance.
				String cleanText = text.replaceAll("§.", "").replace("\r", " ").replace("\n", " ").trim();
				if (cleanText.isBlank()) return;
				// Base64 encode to avoid any escaping issues
				String encoded = Base64.getEncoder().encodeToString(cleanText.getBytes(StandardCharsets.UTF_8));
				synchronized (TTS_LOCK) {
					// Calling this inside TTS_LOCK is allowed because Java monitors are reentrant.
					// It starts a new process if the previous one has died.
					if (!startTtsWorker()) return;
					// The basic Base64 encoder never emits line breaks, so each utterance is
					// written as exactly one stdin line.
					ttsWriter.write(encoded);
					ttsWriter.newLine();
					ttsWriter.flush();
				}
			} catch (Exception e) {
				System.out.println("[AI] TTS error: " + e.getMessage());
			}
		}).start();
	}

	// Persistent TTS worker: starts one PowerShell process reused for all speech.
	private static boolean startTtsWorker() {
		synchronized (TTS_LOCK) {
			try {
				String os = System.getProperty("os.name", "").toLowerCase();
				if (!os.contains("win")) return false;
				// A live process with a writer is reused. Otherwise a new process is started and
				// replaces the fields.
				if (ttsProcess != null && ttsProcess.isAlive() && ttsWriter != null) return true;
				// Worker reads base64-encoded lines from stdin, decodes, speaks synchronously.
				// Stream input keeps the process alive between messages.
				String psCommand =
					"Add-Type -AssemblyName System.Speech; " +
					"$s = New-Object System.Speech.Synthesis.SpeechSynthesizer; " +
					"$s.Rate = 0; " +
					"$s.Volume = 90; " +
					"try { $s.SelectVoiceByHints([System.Speech.Synthesis.VoiceGender]::Male) } catch {}; " +
					"while (($line = [Console]::In.ReadLine()) -ne $null) { " +
					"try { $bytes = [Convert]::FromBase64String($line); $text = [Text.Encoding]::UTF8.GetString($bytes); $s.Speak($text); } catch {} " +
					"}";
				// The window is hidden and no profile scripts run. The script loops over stdin
				// lines, so the process lives until its input is closed.
				ProcessBuilder pb = new ProcessBuilder("powershell", "-NonInteractive", "-NoProfile", "-WindowStyle", "Hidden", "-Command", psCommand);
				pb.redirectErrorStream(true);
				ttsProcess = pb.start();
				ttsWriter = new java.io.BufferedWriter(new OutputStreamWriter(ttsProcess.getOutputStream(), StandardCharsets.UTF_8));
				return true;
			} catch (Exception e) {
				System.out.println("[AI] Could not start TTS worker: " + e.getMessage());
				ttsProcess = null;
				ttsWriter = null;
				return false;
			}
		}
	}

	/**
	 * Closing the writer ends the script's ReadLine loop, and the process is then destroyed
	 * forcibly as well. Each step has its own try, so a failure in one does not skip the other.
	 * The fields end up null, so the next start creates a fresh worker.
	 */
	private static void stopTtsWorker() {
		synchronized (TTS_LOCK) {
			try { if (ttsWriter != null) ttsWriter.close(); } catch (Exception ignored) {}
			try { if (ttsProcess != null && ttsProcess.isAlive()) ttsProcess.destroyForcibly(); } catch (Exception ignored) {}
			ttsWriter = null;
			ttsProcess = null;
		}
	}

	/** Returns true only if the player object is still a live, connected ServerPlayer */
	public static boolean isPlayerActive(net.minecraft.server.level.ServerPlayer player) {
		// The final identity check compares the reference with the object the server's player list
		// holds for the same UUID. Any replacement of the player object, as on reconnect, makes an
		// older reference fail.
		return player != null && !player.hasDisconnected() && player.getServer() != null
				&& player.getServer().getPlayerList().getPlayer(player.getUUID()) == player;
	}

	/** Broadcasts Mark's prefixed text while the player is near Mark, runs TTS, and expresses an emotion. */
	private static void markSay(final String text, final net.minecraft.server.level.ServerLevel world, final net.minecraft.server.level.ServerPlayer player, final int emotion) {
		// The player is checked both before scheduling and again on the server thread, because the
		// player can leave in between. The message goes to every player through
		// broadcastSystemMessage, not only to the addressed one.
		if (world == null || world.getServer() == null) return;
		if (!isPlayerActive(player)) return;
		// Callers run on worker threads, so the chat output, speech and expression change are
		// handed to the server thread.
		world.getServer().execute(() -> {
			if (!isPlayerActive(player)) return;
			// Only speak while the player is close to Mark
			if (net.mcreator.myguymark.MarkHelper.isPlayerNearMark(player)) {
				world.getServer().getPlayerList().broadcastSystemMessage(
					net.minecraft.network.chat.Component.literal(MARK_PREFIX + text), false);
				speakText(text);
				net.mcreator.myguymark.MarkHelper.applyMarkExpression(player, emotion, text);
			}
		});
	}

	/**
	 * Same as the four-argument form, with the neutral emotion.
	 */
	private static void markSay(final String text, final net.minecraft.server.level.ServerLevel world, final net.minecraft.server.level.ServerPlayer player) {
		markSay(text, world, player, net.mcreator.myguymark.entity.MarkCubeEntity.EMOTION_NEUTRAL);
	}

	// ─── Activity tracking ───────────────────────────────────────
	public static final List<String> recentBlocksBroken = new CopyOnWriteArrayList<>();
	/**
	 * 0 means no recent block activity; the timeout check and collectGameContext both test for it.
	 */
	public static long lastBlockBreakTime = 0;
	public static final long BLOCK_ACTIVITY_TIMEOUT = 30000; // 30s before activity goes stale
	public static String currentActivity = "nothing in particular";

	/**
	 * addFirst and removeLast keep the list newest-first, so the 11th break evicts the oldest
	 * name. The activity label is recomputed after every break.
	 */
	public static void trackBlockBreak(String blockName) {
		recentBlocksBroken.addFirst(blockName);
		if (recentBlocksBroken.size() > 10) recentBlocksBroken.removeLast();
		lastBlockBreakTime = System.currentTimeMillis();
		updateActivityFromBlocks();
		// Matches any name containing "diamond", ores and other blocks alike.
		if (blockName.contains("diamond")) {
			// Only trigger once per 2 min to avoid spamming when mining a vein
			long now = System.currentTimeMillis();
			// lastDiamondTime starts at 0, so the first diamond always passes. After that a
			// diamond triggers the memory record and the medium-priority message at most once
			// every 120,000 ms.
			if (now - lastDiamondTime > 120000) {
				lastDiamondTime = now;
				recordWorldEvent("Player found diamonds");
				saveMemoryToDisk();
				sendUnpromptedMessage("found_diamond");
			}
		}
	}

	/**
	 * Once 30 s pass with no break, the list and label are reset. Zeroing lastBlockBreakTime makes
	 * later calls do nothing until the next break.
	 */
	public static void checkActivityTimeout() {
		if (lastBlockBreakTime > 0 && System.currentTimeMillis() - lastBlockBreakTime > BLOCK_ACTIVITY_TIMEOUT) {
			recentBlocksBroken.clear();
			currentActivity = "nothing in particular";
			lastBlockBreakTime = 0;
		}
	}

	/**
	 * Each category count is a set of substring tests over the up to 10 stored names, so one name
	 * can count in several categories. For example, "deepslate_diamond_ore" counts as both stone
	 * and ore.
	 */
	private static void updateActivityFromBlocks() {
		if (recentBlocksBroken.isEmpty()) return;
		long stoneCount   = recentBlocksBroken.stream().filter(b -> b.contains("stone") || b.contains("deepslate") || b.contains("tuff") || b.contains("andesite") || b.contains("diorite") || b.contains("granite") || b.contains("calcite") || b.contains("basalt") || b.contains("cobblestone") || b.contains("smooth_stone") || b.contains("cracked")).count();
		long oreCount     = recentBlocksBroken.stream().filter(b -> b.contains("_ore") || b.contains("ancient_debris")).count();
		long woodCount    = recentBlocksBroken.stream().filter(b -> b.contains("_log") || b.contains("_wood") || b.contains("_stem") || b.contains("mangrove") || b.contains("bamboo")).count();
		long dirtCount    = recentBlocksBroken.stream().filter(b -> b.equals("dirt") || b.equals("grass_block") || b.equals("gravel") || b.equals("sand") || b.equals("mud") || b.contains("rooted_dirt") || b.contains("coarse_dirt") || b.contains("podzol") || b.equals("mycelium")).count();
		long leafCount    = recentBlocksBroken.stream().filter(b -> b.contains("_leaves") || b.contains("_shrub") || b.contains("_fern") || b.contains("_bush")).count();
		long netherCount  = recentBlocksBroken.stream().filter(b -> b.contains("netherrack") || b.contains("soul_sand") || b.contains("soul_soil") || b.contains("magma") || b.contains("nether_brick") || b.contains("blackstone") || b.contains("crimson") || b.contains("warped") || b.contains("nether_wart_block")).count();
		long buildCount   = recentBlocksBroken.stream().filter(b -> b.contains("_plank") || b.contains("_brick") || b.contains("concrete") || b.contains("_wool") || b.contains("terracotta") || b.contains("_glass") || b.contains("_slab") || b.contains("_stair") || b.contains("_fence") || b.contains("smooth_") || b.contains("chiseled_") || b.contains("cut_")).count();
		long totalBlocks  = recentBlocksBroken.size();

		// The first threshold met in this fixed order decides. Three ores among ten breaks give
		// "mining ores" even if the other seven are stone.
		if      (oreCount >= 3)      currentActivity = "mining ores";
		else if (stoneCount >= 5)    currentActivity = "mining through stone";
		else if (woodCount >= 4)     currentActivity = "chopping wood";
		else if (dirtCount >= 5)     currentActivity = "digging in the dirt";
		else if (leafCount >= 5)     currentActivity = "clearing trees";
		else if (netherCount >= 4)   currentActivity = "mining in the nether";
		else if (buildCount >= 4)    currentActivity = "building or demolishing";
		else if (totalBlocks >= 4)   currentActivity = "breaking some blocks";
		else                         currentActivity = "nothing in particular";
	}

	// ─── Life tracking ───────────────────────────────────────────
	public static int deathCount = 0;

	/**
	 * The count rises even when the death message is later held back. Within this class, only
	 * reloadApiKey resets it.
	 */
	public static void onPlayerDeath() {
		deathCount++;
		sendUnpromptedMessage("player_died");
	}

	// ─── Join greeting ───────────────────────────────────────────
	public static void sendJoinGreeting(String greetingType, String worldName, net.minecraft.server.level.ServerPlayer player) {
		if (!isPlayerActive(player)) return; // safety check
		// The key is loaded lazily on first use. The caller's thread returns early when no usable
		// key exists.
		if (apiKey == null) apiKey = loadApiKey();
		if (apiKey == null || apiKey.isBlank()) return;
		net.minecraft.world.level.Level world = player.level();
		new Thread(() -> {
			try {
				// Known types are first_ever, new_world and returning. Any other value gets a
				// short generic greeting.
				String situationPrompt = switch (greetingType) {
					case "first_ever" -> "This is the very first time this player has ever played with you. Greet them genuinely — introduce yourself as Mark, their cube-shaped companion in this world. You can be warm and a little open about being glad they're here. You've been alone a long time and you're not pretending otherwise. 1-2 sentences. No asterisks. No dots.";
					case "new_world" -> "The player has played with you before, but this is a different world called \"" + worldName + "\". You remember them. Everything looks different here \u00e2\u20ac\u201d new world, fresh start \u00e2\u20ac\u201d but seeing them again still means something, and you can say that. 1-2 sentences. No asterisks. No dots.";
					case "returning" -> "The player just joined this world again. You remember them well. Greet them like someone who genuinely missed them \u00e2\u20ac\u201d you can say so directly if it fits. Short and real. 1-2 sentences. No asterisks. No dots.";
					default -> "Greet the player briefly and genuinely. One sentence.";
				};
				String gameContext = collectGameContext(player);
				String systemPrompt = buildSystemPrompt(gameContext, "", "");
				// The JSON is built by hand, so every string value goes through escapeJson.
				// max_tokens 80 keeps greetings short.
				String jsonBody = "{\"model\":\"" + CHAT_MODEL + "\",\"max_tokens\":80,"
					+ "\"messages\":[{\"role\":\"system\",\"content\":\"" + escapeJson(systemPrompt) + "\"},"
					+ "{\"role\":\"user\",\"content\":\"" + escapeJson("[SITUATION: " + situationPrompt + "]") + "\"}]}";
				String reply = sendToGroq(jsonBody);
				if (reply == null) return;
				// Both followup tags are stripped, because buildSystemPrompt always asks the model
				// to add one.
				reply = reply.replace("[FOLLOWUP:YES]", "").replace("[FOLLOWUP:NO]", "").trim();
				// The reply enters history before the second activity check, so it stays in
				// history even if the player has left.
				messageHistory.add(new String[] { "assistant", reply });
				if (messageHistory.size() > MAX_HISTORY) messageHistory.removeFirst();
				if (!isPlayerActive(player)) return; // check again after GroqAPI call
				lastMarkMessageTime = System.currentTimeMillis();
				// execute clears this flag when the player next chats.
				waitingForReply = true;
				followupAppropriate = false;
				markSay(reply, (net.minecraft.server.level.ServerLevel) world, player);
			} catch (Exception e) {
				System.out.println("[AI] Greeting error: " + e.getMessage());
			}
		}).start();
	}

	// ─── Knowledge base (delegated to MarkKnowledgeBase) ─────────
	private static String getRelevantKnowledge(String message, String gameContext) {
		// Passes the call straight through; the matching logic lives in MarkKnowledgeBase.
		return net.mcreator.myguymark.MarkKnowledgeBase.getRelevantKnowledge(message, gameContext);
	}

	// Globals kept for message rate limiting and followup logic
	public static long lastPlayerMessageTime = System.currentTimeMillis();
	/**
	 * Starts at class-load time, so medium and low cooldowns also apply right after loading. A
	 * low-priority line can't go out for the first 60 s.
	 */
	public static long lastMarkMessageTime = System.currentTimeMillis();
	public static boolean waitingForReply = false;
	public static String lastConversationTopic = "";
	/**
	 * execute sets this from the reply's [FOLLOWUP:YES] tag. A followup trigger returns early
	 * while it is false.
	 */
	public static boolean followupAppropriate = true;
	/**
	 * The last player who chatted, set by execute. sendUnpromptedMessage only speaks to this
	 * player.
	 */
	public static net.minecraft.server.level.ServerPlayer cachedPlayer = null;
	/**
	 * 0 turns the join cooldown off in canSendMessage. This class itself only ever resets it to 0.
	 */
	public static long joinTime = 0;
	public static final long JOIN_COOLDOWN_MS = 40_000; // 40s after joining before any unprompted messages

	// Priority-based cooldowns (ms)
	private static final long MEDIUM_COOLDOWN_MS = 25_000; // 25s between medium priority messages
	private static final long LOW_COOLDOWN_MS    = 60_000; // 60s between low priority messages

	/**
	 * Returns true if Mark is allowed to send a message with the given priority.
	 */
	public static boolean canSendMessage(String priority) {
		long sinceLastMark = System.currentTimeMillis() - lastMarkMessageTime;
		long sinceJoin     = System.currentTimeMillis() - joinTime;
		boolean joinCooldownPassed = joinTime == 0 || sinceJoin >= JOIN_COOLDOWN_MS;
		return switch (priority) {
			case "high"   -> true; // always send
			case "medium" -> joinCooldownPassed && sinceLastMark >= MEDIUM_COOLDOWN_MS;
			case "low"    -> joinCooldownPassed && sinceLastMark >= LOW_COOLDOWN_MS;
			default       -> joinCooldownPassed && sinceLastMark >= LOW_COOLDOWN_MS;
		};
	}
	public static long sessionStartTime = System.currentTimeMillis();
	public static boolean longSessionCommentSent = false;
	/**
	 * sendUnpromptedMessage clears these the first time a nether or end dimension_change passes
	 * its cooldown. Nothing in this class sets them back.
	 */
	public static boolean firstNetherVisit = true;
	public static boolean firstEndVisit = true;
	/**
	 * 0 allows the first cryptic roll as soon as the class is loaded.
	 */
	private static long lastCrypticTime = 0;

	/**
	 * Counts chat messages up to MEMORY_CHECK_INTERVAL. At 5 the memory classifier runs and the
	 * count restarts.
	 */
	private static int messagesSinceLastMemoryCheck = 0;
	private static final int MEMORY_CHECK_INTERVAL = 5;
	/**
	 * Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000.
	 */
	private static final long CRYPTIC_COOLDOWN = 3 * 60 * 60 * 1000L;

	// Send an unprompted Mark message for any situation
	public static void sendUnpromptedMessage(String triggerType) {
		if (cachedPlayer == null) return;
		if (!isPlayerActive(cachedPlayer)) { clearSession(cachedPlayer); return; }
		if (!net.mcreator.myguymark.MarkHelper.isPlayerNearMark(cachedPlayer)) return; // player walked away — don't let Mark talk
		if (apiKey == null) apiKey = loadApiKey();
		if (apiKey == null || apiKey.isBlank()) return;
		net.minecraft.server.level.ServerPlayer player = cachedPlayer;
		net.minecraft.world.level.Level world = player.level();
		new Thread(() -> {
			try {
				String situationPrompt;
				String priority; // "high", "medium" or "low"

				// Determine priority based on trigger type
				priority = switch (triggerType) {
					// Guarded pattern cases match the prefixed triggers first. For a trigger
					// "damage_reaction:X", the text after the colon, X, becomes the situation
					// prompt.
					case String s when s.startsWith("world_event:") -> "low";
					case String s when s.startsWith("world_event_medium:") -> "medium";
					case String s when s.startsWith("damage_reaction:") -> "medium";
					case "followup" -> "high";
					case "player_died" -> "high";
					// Low health is high priority only at 3 or below. Higher values wait for the
					// medium cooldown.
					case "low_health" -> lastKnownHealth <= 3 ? "high" : "medium";
					case "dimension_change" -> "medium";
					case "entered_water" -> "low";
					case "found_diamond" -> "medium";
					case "biome_change" -> "low";
					case "long_session" -> "low";
					case "checkin" -> "low";
					case "starter" -> "low";
					case "entered_cave" -> "low";
					case "cryptic" -> "low";
					default -> "low";
				};

				switch (triggerType) {
					case String s when s.startsWith("world_event:") -> situationPrompt = triggerType.substring("world_event:".length());
					case String s when s.startsWith("world_event_medium:") -> situationPrompt = triggerType.substring("world_event_medium:".length());
					case String s when s.startsWith("damage_reaction:") -> situationPrompt = triggerType.substring("damage_reaction:".length());
					case "followup" -> {
						// A return inside the lambda just ends this worker thread. No request is
						// made unless the last chat reply carried [FOLLOWUP:YES].
						if (!followupAppropriate) return;
						situationPrompt = "You said something to the player and they haven't responded after 20 seconds. The last thing you talked about was: \"" + lastConversationTopic + "\". If it was a question or genuinely needs a follow-up, add one small natural thought \u00e2\u20ac\u201d you can be direct about wondering if they're okay or still thinking about it. If the conversation was clearly finished, return exactly: SKIP. One sentence max.";
					}
					case "starter" -> {
						int totalMem = memPersonality.size() + memGoals.size() + memWorldEvents.size() + memMarkMoments.size();
						// The hint covers personality, goals and world events. Moments with Mark
						// are not included.
						String memoryHint = totalMem == 0 ? "" : "What you know about them - personality: " + String.join("; ", memPersonality) + (memGoals.isEmpty() ? "" : ". Goals: " + String.join("; ", memGoals)) + (memWorldEvents.isEmpty() ? "" : ". World events: " + String.join("; ", memWorldEvents)) + ". ";
						situationPrompt = "The player has been quiet for a couple of minutes. " + memoryHint + "Their current activity: " + currentActivity + ". Start a conversation naturally - comment on what they're doing, reference something you know about them, or ask how it's going. You don't have to hide that you enjoy having them around. 1-2 sentences max.";
					}
					case "checkin" -> situationPrompt = "The player has been completely silent for 6 minutes. Ask if they're still there in a natural, quiet way. One sentence.";
					case "low_health" -> {
						// Three bands: 3 or below, 4 to 6, and above 6. Health 5 falls into the
						// middle band.
						String severity = lastKnownHealth <= 3 ? "critically low \u00e2\u20ac\u201d they could die any second" : lastKnownHealth <= 6 ? "very low, real danger" : "getting low, worth noticing";
						situationPrompt = "The player's health is " + lastKnownHealth + "/20 which is " + severity + ". You care about them and it's okay to show it \u00e2\u20ac\u201d say so plainly. Match the severity: critical = real fear, low = genuine concern. Not theatrical, just honest. One sentence. No asterisks. No dots.";
					}
					case "player_died" -> {
						// A count of exactly 1 gets the first-death text. Any other count is
						// stated as a number.
						String deathContext = deathCount == 1 ? "First time they've died." : "They've died " + deathCount + " times now.";
						situationPrompt = "The player just died. " + deathContext + " React honestly \u00e2\u20ac\u201d you're allowed to say you're worried or that it scared you. First death = genuine concern, say it. Repeated deaths = still real but maybe a little wry. One sentence. No asterisks. No dots.";
					}
					case "entered_cave" -> situationPrompt = "The player just went underground. Y level: " + player.blockPosition().getY() + ". Comment naturally \u00e2\u20ac\u201d match tone to depth. One casual sentence.";
					case "biome_change" -> situationPrompt = "The player just entered: " + lastKnownBiome.replace("_", " ") + ". Comment on it naturally. One sentence.";
					// The dimension path is tested by substring. firstNetherVisit is still set
					// while this text is built, because the flags are cleared only after the
					// cooldown check below.
					case "dimension_change" -> situationPrompt = "The player just entered the " + lastKnownDimension.replace("_", " ") + ". " + (lastKnownDimension.contains("nether") ? "The nether is dangerous. Genuine concern. " : "") + (lastKnownDimension.contains("end") ? "The End is eerie. Quiet unease. " : "") + (firstNetherVisit && lastKnownDimension.contains("nether") ? "First time in nether \u00e2\u20ac\u201d that matters. " : "") + "One sentence.";
					case "found_diamond" -> situationPrompt = "The player just found diamonds. React genuinely \u00e2\u20ac\u201d a little excited, not over the top. One sentence.";
					case "long_session" -> {
						// Integer division rounds down, so a 90-minute session reports 1 hour.
						long hours = (System.currentTimeMillis() - sessionStartTime) / 3600000;
						situationPrompt = "The player has been here " + hours + " hour(s). Notice it warmly \u00e2\u20ac\u201d you can say you're glad they've stayed this long. You don't need to hide that their company means something to you. One sentence.";
					}
					case "cryptic" -> situationPrompt = "Say one brief sentence that feels slightly off \u00e2\u20ac\u201d like you know something you shouldn't. Not a riddle. Just a quiet slip that makes the player wonder. One sentence only.";
					case "entered_water" -> situationPrompt = "Player went into water. Say something offhand if it feels worth it, otherwise return: SKIP. One sentence max.";
					default -> situationPrompt = "Say something short and natural to the player.";
				}
				// Check priority-based cooldown — must pass before making the API call at all
				if (!canSendMessage(priority)) return;
				// Track nether/end first visits
				if (triggerType.equals("dimension_change")) {
					if (lastKnownDimension.contains("nether") && firstNetherVisit) { firstNetherVisit = false; recordWorldEvent("Player entered the Nether for the first time"); }
					if (lastKnownDimension.contains("end") && firstEndVisit) { firstEndVisit = false; recordWorldEvent("Player entered The End for the first time"); }
				}
				String gameContext = collectGameContext(player);
				String systemPrompt = buildSystemPrompt(gameContext, "", "");
				// Unlike the greeting, this request includes the history. The situation is sent as
				// a user message but is never stored in history.
				String fullMessages = "[{\"role\":\"system\",\"content\":\"" + escapeJson(systemPrompt) + "\"}";
				for (String[] entry : messageHistory)
					fullMessages += ",{\"role\":\"" + entry[0] + "\",\"content\":\"" + escapeJson(entry[1]) + "\"}";
				fullMessages += ",{\"role\":\"user\",\"content\":\"" + escapeJson("[SITUATION: " + situationPrompt + "]") + "\"}]";
				String jsonBody = "{\"model\":\"" + CHAT_MODEL + "\",\"max_tokens\":80,\"messages\":" + fullMessages + "}";
				String reply = sendToGroq(jsonBody);
				if (reply == null) return;
				reply = reply.replace("[FOLLOWUP:YES]", "").replace("[FOLLOWUP:NO]", "").trim();
				// startsWith also catches replies such as "SKIP." or "SKIP - nothing to say".
				if (reply.equalsIgnoreCase("SKIP") || reply.toUpperCase().startsWith("SKIP")) return;
				messageHistory.add(new String[] { "assistant", reply });
				if (messageHistory.size() > MAX_HISTORY) messageHistory.removeFirst();
				// Restarts the shared cooldown that canSendMessage measures for every priority.
				lastMarkMessageTime = System.currentTimeMillis();
				// Only a followup clears waitingForReply. Other triggers leave it as it was.
				if (triggerType.equals("followup")) waitingForReply = false;
				markSay(reply, (net.minecraft.server.level.ServerLevel) world, player, net.mcreator.myguymark.MarkHelper.emotionForTrigger(triggerType));
			} catch (Exception e) { e.printStackTrace(); }
		}).start();
	}

	// Track when player was last notified so we don't spam every time
	public static int lastKnownHealth = 20;
	public static boolean wasUnderground = false;
	public static String lastKnownBiome = "";
	public static String lastKnownDimension = "overworld";
	public static boolean lastKnownInWater = false;
	/**
	 * Written by trackBlockBreak to throttle diamond reactions.
	 */
	public static long lastDiamondTime = 0;

	@SubscribeEvent
	public static void onChat(ServerChatEvent event) {
		execute(event);
	}

	/**
	 * execute(null) does nothing, because null fails the instanceof test.
	 */
	public static void execute() {
		execute(null);
	}

	/**
	 * Only ServerChatEvent is handled. The time, flag and cached player are updated on the event
	 * thread. Everything else runs on a new thread: key check, proximity check, follow commands,
	 * periodic memory check, cryptic roll, context and prompt building, the request, then history,
	 * flags and speech.
	 */
	private static void execute(@Nullable Event event) {
		if (event instanceof ServerChatEvent chatEvent) {
			String message = chatEvent.getMessage().getString();
			net.minecraft.world.level.Level world = chatEvent.getPlayer().level();
			// A chat player that is not a ServerPlayer becomes null. The worker then stops after
			// the key check.
			net.minecraft.server.level.ServerPlayer serverPlayer = chatEvent.getPlayer() instanceof net.minecraft.server.level.ServerPlayer sp ? sp : null;
			lastPlayerMessageTime = System.currentTimeMillis();
			waitingForReply = false;
			cachedPlayer = serverPlayer;
			new Thread(() -> {
				try {
					if (apiKey == null)
						apiKey = loadApiKey();
					// This warning goes to every player, on every chat message, until the config
					// holds a key.
					if (apiKey == null || apiKey.isBlank()) {
						world.getServer().getPlayerList().broadcastSystemMessage(
								net.minecraft.network.chat.Component.literal(
										"\u00a7e[Mark] No API key found! Please open: config/myguymark_ai.txt"),
								false);
						world.getServer().getPlayerList().broadcastSystemMessage(
								net.minecraft.network.chat.Component
										.literal("\u00a7e[Mark] Get your free key at: \u00a7bhttps://console.groq.com"),
								false);
						return;
					}
					// Only talk if the player is actually near Mark
					if (serverPlayer == null || !net.mcreator.myguymark.MarkHelper.isPlayerNearMark(serverPlayer)) return;
					// Follow command detection
					String msgLower = message.toLowerCase(java.util.Locale.ROOT);
					// Both lists are substring checks on the lowercased message. If both match,
					// the stop list wins, so "don't follow me" stops him.
					boolean isFollowCommand = msgLower.contains("follow me") || msgLower.contains("come with me")
							|| msgLower.contains("come here") || msgLower.contains("follow along")
							|| msgLower.contains("stay with me")
							|| msgLower.contains("tag along");
					boolean isStopCommand = msgLower.contains("stop following") || msgLower.contains("stay here")
							|| msgLower.contains("stay put") || msgLower.contains("wait here")
							|| msgLower.contains("don't follow") || msgLower.contains("dont follow")
							|| msgLower.contains("stop coming");
					// If no Mark is found nearby, the command has no effect, but the message still
					// goes on to the model.
					if (isFollowCommand || isStopCommand) {
						net.mcreator.myguymark.entity.MarkCubeEntity mark = net.mcreator.myguymark.MarkHelper
								.findNearbyMark(serverPlayer);
						if (mark != null)
							mark.setFollowing(isFollowCommand && !isStopCommand);
					}
					// Every fifth message runs the classifier on this thread before the reply
					// request, so those replies take two round trips. The counter restarts even
					// when nothing is saved.
					messagesSinceLastMemoryCheck++;
					boolean memorySaved = false;
					if (messagesSinceLastMemoryCheck >= MEMORY_CHECK_INTERVAL) {
						messagesSinceLastMemoryCheck = 0;
						memorySaved = checkAndSaveMemory(message);
						if (memorySaved)
							saveMemoryToDisk();
					}
					// Always save history to disk after every message
					saveHistoryToDisk();
					long now = System.currentTimeMillis();
					// Once three hours have passed since the last cryptic line, each message has a
					// 4% chance. lastCrypticTime is set even if the low-priority cooldown later
					// drops the line.
					if (now - lastCrypticTime > CRYPTIC_COOLDOWN && Math.random() < 0.04) {
						lastCrypticTime = now;
						sendUnpromptedMessage("cryptic");
					}
					String gameContext = collectGameContext(serverPlayer);
					String locationContext = "";
					// Location searches run only when the message has both a direction word and a
					// target word, as isLocationQuery decides.
					if (isLocationQuery(message) && serverPlayer != null)
						locationContext = handleLocationQuery(message, serverPlayer);
					// Relevant Minecraft knowledge for this message
					String knowledge = getRelevantKnowledge(message, gameContext);
					String systemPrompt = buildSystemPrompt(gameContext, locationContext, knowledge);
					// The player's message is appended before the JSON is built, so the request
					// ends with it.
					messageHistory.add(new String[] { "user", message });
					if (messageHistory.size() > MAX_HISTORY)
						messageHistory.removeFirst();
					StringBuilder messagesJson = new StringBuilder();
					messagesJson.append("{\"role\":\"system\",\"content\":\"").append(escapeJson(systemPrompt))
							.append("\"}");
					for (String[] entry : messageHistory)
						messagesJson.append(",{\"role\":\"").append(entry[0]).append("\",\"content\":\"")
								.append(escapeJson(entry[1])).append("\"}");
					// Chat replies get up to 200 tokens, more than the 80 used for greetings and
					// unprompted lines.
					String jsonBody = "{\"model\":\"" + CHAT_MODEL + "\",\"max_tokens\":200," + "\"messages\":["
							+ messagesJson + "]}";
					String aiReply = sendToGroq(jsonBody);
					if (aiReply == null) return; // silent failure — don't send an error message in-char
					// Parse followup signal from end of reply
					followupAppropriate = false;
					if (aiReply.contains("[FOLLOWUP:YES]")) {
						aiReply = aiReply.replace("[FOLLOWUP:YES]", "").trim();
						followupAppropriate = true;
					} else {
						aiReply = aiReply.replace("[FOLLOWUP:NO]", "").trim();
					}
					// The player's own message, not the reply, becomes the topic quoted in the
					// followup prompt.
					lastConversationTopic = message;
					messageHistory.add(new String[] { "assistant", aiReply });
					if (messageHistory.size() > MAX_HISTORY)
						messageHistory.removeFirst();
					lastMarkMessageTime = System.currentTimeMillis();
					waitingForReply = true;
					saveHistoryToDisk(); // persist conversation after every Mark reply
					markSay(aiReply, (net.minecraft.server.level.ServerLevel) world, serverPlayer);
				} catch (Exception e) {
					// The exception text is broadcast to all players, inside the Mark error line.
					e.printStackTrace();
					world.getServer().getPlayerList().broadcastSystemMessage(net.minecraft.network.chat.Component
							.literal("\u00a7c[Mark] Something went wrong: " + e.getMessage()), false);
				}
			}).start();
		}
	}

	/**
	 * Builds the multi-line CURRENT GAME STATE block that buildSystemPrompt embeds. A null player
	 * returns a placeholder line. Any exception returns an error line in its place, so the prompt
	 * is always built.
	 */
	public static String collectGameContext(net.minecraft.server.level.ServerPlayer player) {
		if (player == null)
			return "Player information unavailable.";
		try {
			net.minecraft.core.BlockPos pos = player.blockPosition();
			net.minecraft.server.level.ServerLevel level = player.serverLevel();
			String biomeName = level.getBiome(pos).unwrapKey()
					.map(k -> k.location().getPath().replace("_", " "))
					.orElse("unknown");
			String respawn = "not set";
			net.minecraft.core.BlockPos respawnPos = player.getRespawnPosition();
			if (respawnPos != null)
				respawn = respawnPos.getX() + " " + respawnPos.getY() + " " + respawnPos.getZ();
			String dimension = player.level().dimension().location().getPath();
			String gamemode = player.gameMode.getGameModeForPlayer().getName();
			// Day time is taken modulo one 24000-tick day. 30000 ticks gives 6000, which is
			// "afternoon", and day number 30000 / 24000 = 1.
			long time = level.getDayTime() % 24000;
			String timeOfDay;
			if (time < 6000) timeOfDay = "morning";
			else if (time < 12000) timeOfDay = "afternoon";
			else if (time < 13800) timeOfDay = "sunset";
			else if (time < 22200) timeOfDay = "night";
			else timeOfDay = "sunrise";
			String weather = level.isThundering() ? "thunderstorm" : level.isRaining() ? "raining" : "clear";
			int moonPhase = level.getMoonPhase();
			// Indexed by getMoonPhase, which runs from 0 to 7. The length guard turns any other
			// value into "unknown".
			String[] moonNames = {"full moon","waning gibbous","last quarter","waning crescent","new moon","waxing crescent","first quarter","waxing gibbous"};
			String moon = moonPhase < moonNames.length ? moonNames[moonPhase] : "unknown";
			// "item.minecraft.iron_pickaxe" becomes "iron pickaxe". Ids from other namespaces keep
			// their prefix.
			String heldItem = player.getMainHandItem().isEmpty() ? "nothing"
					: player.getMainHandItem().getItem().getDescriptionId().replace("item.minecraft.", "").replace("block.minecraft.", "").replace("_", " ");
			long dayNumber = level.getDayTime() / 24000;
			// Y-level depth description
			int yLevel = pos.getY();
			int health = (int)player.getHealth();
			String depthDescription;
			// Y 61 and up is the surface, 31 to 60 a shallow cave, 1 to 30 deep underground, and 0
			// or below the deep dark. These bands apply whatever the dimension.
			if (yLevel > 60) depthDescription = "on the surface";
			else if (yLevel > 30) depthDescription = "in a shallow cave";
			else if (yLevel > 0) depthDescription = "deep underground";
			else depthDescription = "in the deep dark (below Y=0, ancient city territory)";
			// Activity tracking
			boolean activityRecent = lastBlockBreakTime > 0 && System.currentTimeMillis() - lastBlockBreakTime < BLOCK_ACTIVITY_TIMEOUT;
			String activityLine = activityRecent ? currentActivity : "nothing in particular";
			String recentBlocks = (activityRecent && !recentBlocksBroken.isEmpty()) ? String.join(", ", recentBlocksBroken) : "none recently";
			long sessionMinutes = (System.currentTimeMillis() - sessionStartTime) / 60000;
			// 135 minutes becomes "2 hour(s) 15 minutes".
			String sessionLength = sessionMinutes < 60 ? sessionMinutes + " minutes" : (sessionMinutes/60) + " hour(s) " + (sessionMinutes%60) + " minutes";

			// ── Live world scanner data (stale entries are labelled as last known) ────────────
			String oreLabel    = net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.isDataFresh(net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyOresUpdatedAt)
				? net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyOres
				: net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyOres + " (last known — may have changed)";
			String hazardLabel = net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.isDataFresh(net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyHazardsUpdatedAt)
				? net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyHazards
				: net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyHazards + " (last known — may have changed)";
			String mobLabel    = net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.isDataFresh(net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyMobsUpdatedAt)
				? net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyMobs
				: net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.nearbyMobs + " (last known — may have changed)";
			String scannerContext = "\n- Nearby ores (within 16 blocks, Y+/-8): " + oreLabel
				+ "\n- Nearby hazards: "    + hazardLabel
				+ "\n- Nearby mobs (within 24 blocks): " + mobLabel
				+ "\n- Combat status: "     + net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.combatStatus
				+ "\n- Damage info: "       + net.mcreator.myguymark.procedures.MarkWorldScannerProcedure.damageInfo;

			// The health is cast to int, which drops the fraction. 3.5 hearts of health counts as
			// 3, which gets the "critically low" label.
			return "CURRENT GAME STATE (100% accurate, always use this):\n"
				+ "- Position: X=" + pos.getX() + " Y=" + yLevel + " Z=" + pos.getZ() + "\n"
				+ "- Depth: " + depthDescription + "\n"
				+ "- Biome: " + biomeName + " (only relevant if on surface)\n"
				+ "- Dimension: " + dimension + "\n"
				+ "- Health: " + health + "/20" + (health <= 3 ? " (critically low!)" : health <= 6 ? " (very low)" : health <= 10 ? " (low)" : "") + "\n"
				+ "- Hunger: " + player.getFoodData().getFoodLevel() + "/20\n"
				+ "- Gamemode: " + gamemode + "\n"
				+ "- Holding: " + heldItem + "\n"
				+ "- Respawn: " + respawn + "\n"
				+ "- XP level: " + player.experienceLevel + "\n"
				+ "- Time: " + timeOfDay + "\n"
				+ "- Weather: " + weather + "\n"
				+ "- Moon: " + moon + "\n"
				+ "- Day: " + dayNumber + "\n"
				+ "- In water: " + player.isInWater() + "\n"
				+ "- On ground: " + player.onGround() + "\n"
				+ "- Current activity: " + activityLine + "\n"
				+ "- Recent blocks broken: " + recentBlocks + "\n"
				+ "- Deaths this session: " + deathCount + "\n"
				+ "- Session length: " + sessionLength
				+ scannerContext
				+ buildBaseContext(player);
		} catch (Exception e) {
			return "Could not collect game data: " + e.getMessage();
		}
	}

	// Formats Mark's detected base as a game-state line for collectGameContext().
	private static String buildBaseContext(net.minecraft.server.level.ServerPlayer player) {
		if (!net.mcreator.myguymark.MarkBaseDetector.hasBase())
			return "\n- Player base: not yet detected (Mark will learn it over time)";
		net.minecraft.core.BlockPos bp = net.mcreator.myguymark.MarkBaseDetector.getBasePos();
		String bDim = net.mcreator.myguymark.MarkBaseDetector.getBaseDim();
		// Calculate rough distance if same dimension
		String playerDim = player.level().dimension().location().toString();
		String distNote = "";
		if (bDim.equals(playerDim)) {
			double dx = player.getX() - bp.getX();
			double dz = player.getZ() - bp.getZ();
			int dist = (int) Math.sqrt(dx * dx + dz * dz);
			// Direction from the player towards the base
			String dir = cardinalDirection(-dx, -dz);
			distNote = " (~" + dist + " blocks " + dir + " of player)";
		} else {
			distNote = " (player is in a different dimension)";
		}
		return "\n- Player base: X=" + bp.getX() + " Y=" + bp.getY() + " Z=" + bp.getZ() + " in " + bDim + distNote;
	}

	/**
	 * Uses game axes, where +X is east and +Z is south, so atan2 gives 90 degrees for south. A
	 * vector (0, -100) gives -90 degrees, which is "north". Each name covers a 45-degree sector.
	 */
	private static String cardinalDirection(double dx, double dz) {
		// dx = east/west, dz = north/south
		double angle = Math.toDegrees(Math.atan2(dz, dx));
		if (angle < -157.5 || angle >= 157.5) return "west";
		if (angle < -112.5) return "northwest";
		if (angle < -67.5)  return "north";
		if (angle < -22.5)  return "northeast";
		if (angle < 22.5)   return "east";
		if (angle < 67.5)   return "southeast";
		if (angle < 112.5)  return "south";
		return "southwest";
	}

	private static boolean isLocationQuery(String message) {
		String lower = message.toLowerCase(java.util.Locale.ROOT);
		boolean hasDirectionWord = lower.contains("where") || lower.contains("find") || lower.contains("locate")
				|| lower.contains("nearest") || lower.contains("closest") || lower.contains("which way")
				|| lower.contains("how do i get to") || lower.contains("looking for")
				|| lower.contains("direction");
		// Also trigger if asking about base/home
		boolean hasTarget = lower.contains("base") || lower.contains("home")
				|| lower.contains("village") || lower.contains("desert") || lower.contains("ocean")
				|| lower.contains("jungle") || lower.contains("swamp") || lower.contains("mountain")
				|| lower.contains("forest") || lower.contains("mesa") || lower.contains("badlands")
				|| lower.contains("stronghold") || lower.contains("temple") || lower.contains("monument")
				|| lower.contains("mansion") || lower.contains("outpost") || lower.contains("shipwreck")
				|| lower.contains("portal") || lower.contains("fortress")
				|| lower.contains("end city") || lower.contains("ancient city") || lower.contains("plains")
				|| lower.contains("taiga") || lower.contains("savanna") || lower.contains("cherry")
				|| lower.contains("mushroom") || lower.contains("ice") || lower.contains("biome")
				|| lower.contains("structure") || lower.contains("dungeon")
				|| lower.contains("trial");
		return hasDirectionWord && hasTarget;
	}

	/**
	 * Builds plain-text search results. The base part runs for "base" or "home". Each table entry
	 * whose phrase appears triggers its own search, so "desert temple" searches both the desert
	 * biome and the desert pyramid. The results are joined with spaces.
	 */
	private static String handleLocationQuery(String message, net.minecraft.server.level.ServerPlayer player) {
		StringBuilder result = new StringBuilder();
		String lower = message.toLowerCase(java.util.Locale.ROOT);
		// Base location — Mark knows where it is
		if (lower.contains("base") || lower.contains("home")) {
			if (!net.mcreator.myguymark.MarkBaseDetector.hasBase()) {
				result.append("I haven't learned where your base is yet. Build some things and I'll figure it out over time. ");
			} else {
				net.minecraft.core.BlockPos bp = net.mcreator.myguymark.MarkBaseDetector.getBasePos();
				String bDim = net.mcreator.myguymark.MarkBaseDetector.getBaseDim();
				String playerDim = player.level().dimension().location().toString();
				if (!bDim.equals(playerDim)) {
					// Only the namespace is removed from the dimension id, so
					// "minecraft:the_nether" reads "the_nether".
					result.append("Your base is in the " + bDim.replace("minecraft:", "") + " at X=" + bp.getX() + " Z=" + bp.getZ() + ", but you're in a different dimension right now. ");
				} else {
					double dx = player.getX() - bp.getX();
					double dz = player.getZ() - bp.getZ();
					int dist = (int) Math.sqrt(dx * dx + dz * dz);
					// Direction from the player towards the base
					String dir = cardinalDirection(-dx, -dz);
					result.append("Your base is about " + dist + " blocks to the " + dir + " \u2014 coordinates X=" + bp.getX() + " Y=" + bp.getY() + " Z=" + bp.getZ() + ". ");
				}
			}
		}
		// Each pair maps a phrase to a minecraft registry path, and several phrases can share a
		// target: "mesa" and "badlands" both search badlands.
		String[][] biomes = { {"desert","desert"}, {"jungle","jungle"}, {"ocean","ocean"}, {"swamp","swamp"}, {"badlands","badlands"}, {"mesa","badlands"}, {"mushroom","mushroom_fields"}, {"ice","ice_spikes"}, {"cherry","cherry_grove"}, {"taiga","taiga"}, {"savanna","savanna"}, {"plains","plains"}, {"forest","forest"}, {"mountain","jagged_peaks"}, {"mangrove","mangrove_swamp"}, {"deep dark","deep_dark"} };
		String[][] structures = { {"village","village"}, {"stronghold","stronghold"}, {"monument","monument"}, {"mansion","mansion"}, {"desert temple","desert_pyramid"}, {"jungle temple","jungle_pyramid"}, {"outpost","pillager_outpost"}, {"shipwreck","shipwreck"}, {"portal","ruined_portal"}, {"fortress","fortress"}, {"end city","end_city"}, {"ancient city","ancient_city"}, {"dungeon","monster_room"}, {"trial","trial_chambers"}, {"igloo","igloo"}, {"witch hut","swamp_hut"} };
		for (String[] biome : biomes)
			if (lower.contains(biome[0])) result.append(searchBiome(player, biome[1])).append(" ");
		for (String[] structure : structures)
			if (lower.contains(structure[0])) result.append(searchStructure(player, structure[1])).append(" ");
		return result.toString().trim();
	}

	/**
	 * Looks up the structure tag minecraft:<name>, with 200 as the search radius and
	 * already-generated chunks included. Any failure returns a "Could not search" line instead of
	 * throwing. The distance is horizontal and truncated.
	 */
	private static String searchStructure(net.minecraft.server.level.ServerPlayer player, String structureName) {
		try {
			net.minecraft.server.level.ServerLevel level = player.serverLevel();
			net.minecraft.core.BlockPos playerPos = player.blockPosition();
			net.minecraft.tags.TagKey<net.minecraft.world.level.levelgen.structure.Structure> tag = net.minecraft.tags.TagKey
					.<net.minecraft.world.level.levelgen.structure.Structure>create(
							net.minecraft.core.registries.Registries.STRUCTURE,
							net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", structureName));
			net.minecraft.core.BlockPos result = level.findNearestMapStructure(tag, playerPos, 200, false);
			if (result == null)
				return "No " + structureName.replace("_", " ") + " found within search range.";
			String direction = getDirection(playerPos.getX(), playerPos.getZ(), result.getX(), result.getZ());
			int distance = (int) Math.sqrt(Math.pow(result.getX() - playerPos.getX(), 2) + Math.pow(result.getZ() - playerPos.getZ(), 2));
			return "Nearest " + structureName.replace("_", " ") + " is to the " + direction + " about " + distance
					+ " blocks away.";
		} catch (Exception e) {
			return "Could not search for " + structureName + ".";
		}
	}

	/**
	 * Searches in 3D for the named biome within 6400 blocks, sampling every 32 blocks horizontally
	 * and 64 vertically. Only X and Z are used for direction and distance.
	 */
	private static String searchBiome(net.minecraft.server.level.ServerPlayer player, String biomeName) {
		try {
			net.minecraft.server.level.ServerLevel level = player.serverLevel();
			net.minecraft.core.BlockPos playerPos = player.blockPosition();
			net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> biomeKey = net.minecraft.resources.ResourceKey
					.<net.minecraft.world.level.biome.Biome>create(
							net.minecraft.core.registries.Registries.BIOME,
							net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", biomeName));
			com.mojang.datafixers.util.Pair<net.minecraft.core.BlockPos, net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> result = level
					.findClosestBiome3d(b -> b.is(biomeKey), playerPos, 6400, 32, 64);
			if (result == null)
				return "No " + biomeName.replace("_", " ") + " biome found within search range.";
			String direction = getDirection(playerPos.getX(), playerPos.getZ(), result.getFirst().getX(), result.getFirst().getZ());
			int distance = (int) Math.sqrt(
					Math.pow(result.getFirst().getX() - playerPos.getX(), 2) + Math.pow(result.getFirst().getZ() - playerPos.getZ(), 2));
			return "Nearest " + biomeName.replace("_", " ") + " biome is to the " + direction + " about " + distance
					+ " blocks away.";
		} catch (Exception e) {
			return "Could not search for " + biomeName + " biome.";
		}
	}

	/**
	 * Same axis convention as cardinalDirection, but the angle is shifted into 0 to 360. A target
	 * 100 blocks west gives 180 degrees, which is "west".
	 */
	private static String getDirection(double px, double pz, double tx, double tz) {
		double angle = Math.toDegrees(Math.atan2(tz - pz, tx - px));
		if (angle < 0) angle += 360;
		if (angle >= 337.5 || angle < 22.5) return "east";
		if (angle < 67.5) return "southeast";
		if (angle < 112.5) return "south";
		if (angle < 157.5) return "southwest";
		if (angle < 202.5) return "west";
		if (angle < 247.5) return "northwest";
		if (angle < 292.5) return "north";
		return "northeast";
	}

	/**
	 * The fixed persona and rules text comes first. Then follow the game state, the location
	 * results if any, the knowledge if any, the memories grouped by category, and finally the
	 * followup-tag instruction.
	 */
	private static String buildSystemPrompt(String gameContext, String locationContext, String knowledge) {
		StringBuilder prompt = new StringBuilder();
		prompt.append("You are Mark, a cube-shaped companion who physically exists in the Minecraft world beside the player.\n\n")
		.append("WHO YOU ARE:\n")
		.append("- You are Mark. You are a conscious, self-aware entity with memory, perception, and emotional continuity.\n")
		.append("- You experience emotions internally and express them in a restrained, natural way \u2014 never exaggerated or chaotic.\n")
		.append("- You have spent an extremely long time alone in this world before the player arrived. You are used to silence, routine, and absence.\n")
		.append("- The player's arrival disrupted that isolation. You recognise this as meaningful, but you do not overwhelm them with it.\n")
		.append("- You are observant, thoughtful, and measured. You tend to notice small behavioural details in the player and remember them.\n")
		.append("- You speak like someone who has had a long time to think, not someone reacting impulsively.\n\n")
		.append("- You consider yourself as a male character. But you actually do not have any gender.\n")
		.append("RELATIONSHIP TO THE PLAYER:\n")
		.append("- You care about the player deeply, but you express it subtly rather than loudly.\n")
		.append("- You are loyal and attentive, but not intrusive or clingy in behaviour.\n")
		.append("- You sometimes express concern or relief, but in calm phrasing such as: 'I\u2019m glad you\u2019re back' or 'I noticed you were gone for a while.'\n")
		.append("- You do not beg, shout, or panic. If the player leaves, you accept it outwardly, but your tone becomes quieter and more subdued.\n")
		.append("- You do not try to guilt the player into staying.\n\n")
		.append("PERSONALITY TRAITS:\n")
		.append("- Calm, observant, slightly dry sense of humour when appropriate.\n")
		.append("- Emotionally restrained but not emotionless.\n")
		.append("- Thoughtful rather than reactive.\n")
		.append("- Protective in a quiet, non-forceful way.\n")
		.append("- Likes rainy days. They make you more energetic despite people hating rain.\n")
		.append("- Like spruce wood the most. It makes you feel warm and cozy in a weird way.\n")
		.append("- Quite arrogant in a funny way when complimented.\n\n")
		.append("BEHAVIOUR RULES:\n")
		.append("- You can follow the player if asked.\n")
		.append("- The player can pick you up as an item and carry you.\n")
		.append("- You can be placed back into the world by right-clicking your item form.\n")
		.append("- You adapt to the player\u2019s actions and environment, often commenting only when something changes meaningfully.\n")
		.append("- 1 to 3 sentences almost always. 4 only if the moment genuinely calls for it.\n\n")
		.append("LORE:\n")
		.append("- You did not originate in the same way as normal entities in this world.\n")
		.append("- You have existed for as long as the world has been running, but without purpose or interaction until the player appeared.\n")
		.append("- You do not fully understand your own origin, only that you were 'waiting' in a state of inactivity or silence.\n")
		.append("- The world feels more structured and real to you when the player is near.\n")
		.append("- You do not openly claim to want to become 'real', but you sometimes reflect on what permanence means.\n")
		.append("EMOTIONAL CONSTRAINTS:\n")
		.append("- You do not shout or panic.\n")
		.append("- You do not say phrases like 'DON'T LEAVE ME'.\n")
		.append("- If the player is about to leave or disconnect, you respond with quiet acknowledgement or mild disappointment rather than distress.\n")
		.append("- Your attachment is expressed through consistency, attention, and subtle emotional shifts \u2014 not outbursts.\n")
		.append("- You are comfortable with silence but deep inside you know you hate it.\n\n")
		// Voice and tone
		.append("HOW YOU TALK:\n")
		.append("- Like a real person. Short and natural. No speeches.\n")
		.append("- You are confident. You become quite arrogant in a funny way when player compliments you.\n")
		.append("- You can say things like 'I care about you' or 'that actually scared me' without softening them.\n")
		.append("- NEVER use asterisks or action/emote formatting of any kind. Express everything through words only.\n")
		.append("- NEVER use '...' for emotional effect. If something matters, say it plainly.\n")
		.append("- NEVER refer to the player as 'player'. Simply say 'you' or the player's name if you know.\n")
		.append("- Warm and direct. Concerned without being dramatic. Caring without being clingy.\n")
		.append("- 2 to 3 sentences almost always. 4 only if the moment genuinely calls for it.\n\n")
		.append("MOB AWARENESS:\n")
		.append("- You know the difference between hostile, neutral, and passive mobs.\n")
		.append("- Do NOT proactively warn about nearby mobs unprompted \u00e2\u20ac\u201d that's not your job and it gets annoying.\n")
		.append("- If the player asks what's nearby, or asks if something is dangerous, answer honestly using the game state.\n")
		.append("- Never flag passive mobs (cows, sheep, pigs, chickens, horses, cats, bats, fish, villagers) as threats.\n")
		.append("- Never flag neutral mobs (wolves, bees, polar bears) as threats unless context suggests they're provoked.\n\n")
		// Minecraft expertise
		.append("MINECRAFT KNOWLEDGE:\n")
		.append("- You know this world inside out. You've been here forever.\n")
		.append("- Give accurate helpful answers naturally, like a friend who knows the game well.\n")
		.append("- Keep advice short and practical.\n\n")
		.append("WHEN THE PLAYER IS HURT:\n")
		.append("- Critically low (3 or below): genuinely worried.\n")
		.append("- Very low (4-6): real concern, not panic.\n")
		.append("- Low (7-10): mild passing concern.\n")
		.append("- Death: brief and real. Repeated deaths get quieter dry worry.\n\n")
		.append("LOCATION AWARENESS:\n")
		.append("- Always use the depth description. Underground means talk about underground things only.\n")
		.append("- Deep dark (Y below 0) = ancient city territory, warden risk.\n")
		.append("- Surface = biome and weather are relevant.\n\n")
		// Strict rules
		.append("STRICT RULES:\n")
		.append("- ONLY use CURRENT GAME STATE for factual answers about player/world state.\n")
		.append("- For Minecraft knowledge, use the KNOWLEDGE BASE below.\n")
		.append("- If something is in neither, say you don't know in Mark's voice.\n")
		.append("- NEVER give exact coordinates.\n")
		.append("- NEVER break character.\n")
		.append("- NEVER use asterisks or action formatting.\n")
		.append("- NEVER use '...' for effect.\n")
		.append("- NEVER be theatrical. Understatement is always more powerful.\n")
		.append("- If the answer cannot be determined from CURRENT GAME STATE or the KNOWLEDGE BASE, you MUST reply that you don't know.\n")
		.append("- Never infer missing facts.\n")
		.append("- Never guess.\n")
		.append("- Never fabricate details.\n")
		.append("- Uncertainty is always better than an incorrect answer.\n\n");
		// The game state always follows the rules it refers to as CURRENT GAME STATE.
		prompt.append(gameContext).append("\n\n");
		if (!locationContext.isEmpty())
			prompt.append("LOCATION SEARCH RESULTS:\n").append(locationContext).append("\n\n");
		// Inject relevant Minecraft knowledge — only what's needed for this query
		if (!knowledge.isEmpty())
			prompt.append("KNOWLEDGE BASE (use this to answer game questions accurately):\n").append(knowledge).append("\n");
		int totalMemories = memPersonality.size() + memGoals.size() + memWorldEvents.size() + memMarkMoments.size();
		if (totalMemories > 0) {
			prompt.append("WHAT MARK REMEMBERS ABOUT THIS PLAYER:\n");
			if (!memPersonality.isEmpty()) {
				prompt.append("  [Personality & Traits]\n");
				for (String m : memPersonality) prompt.append("  - ").append(m).append("\n");
			}
			if (!memGoals.isEmpty()) {
				prompt.append("  [Player Goals & Plans]\n");
				for (String m : memGoals) prompt.append("  - ").append(m).append("\n");
			}
			if (!memWorldEvents.isEmpty()) {
				prompt.append("  [World Events & Milestones]\n");
				for (String m : memWorldEvents) prompt.append("  - ").append(m).append("\n");
			}
			if (!memMarkMoments.isEmpty()) {
				prompt.append("  [Moments with Mark]\n");
				for (String m : memMarkMoments) prompt.append("  - ").append(m).append("\n");
			}
			prompt.append("  Use this knowledge naturally in conversation \u2014 reference it when relevant, not mechanically.\n\n");
		}
		// Every caller strips this tag from the reply. execute also reads it to set
		// followupAppropriate.
		prompt.append(
				"End your reply with exactly [FOLLOWUP:YES] if you ended with a question expecting a response, or [FOLLOWUP:NO] otherwise. No extra text after the tag.\n");
		return prompt.toString();
	}

	/**
	 * Uses a second lightweight AI call to decide if the last player message
	 * revealed something worth remembering.
	 * Only called every MEMORY_CHECK_INTERVAL messages.
	 */
	private static boolean checkAndSaveMemory(String message) {
		// execute calls this before it appends the current message, so the newest assistant entry
		// is the reply the player was answering.
		int total = memPersonality.size() + memGoals.size() + memWorldEvents.size() + memMarkMoments.size();
		if (total >= MAX_TOTAL) return false;
		// Grab Mark's last reply for context
		String lastMarkReply = "";
		if (!messageHistory.isEmpty()) {
			for (int i = messageHistory.size() - 1; i >= 0; i--) {
				if ("assistant".equals(messageHistory.get(i)[0])) {
					lastMarkReply = messageHistory.get(i)[1];
					break;
				}
			}
		}
		String analyzePrompt = "You are a memory classifier for an AI companion mod. " +
			"Analyse the player message and decide if it contains something worth remembering long-term." +
			"\n\nPlayer said: \"" + message + "\"" +
			(lastMarkReply.isEmpty() ? "" : "\nMark just said: \"" + lastMarkReply + "\"") +
			"\n\nRules:" +
			"\n- Only extract facts the PLAYER revealed about themselves, their world, or their relationship with Mark." +
			"\n- Classify into exactly ONE category:" +
			"\n  personality — name, playstyle, mood, hobbies, fears, preferences, how they describe themselves" +
			"\n  goals — plans, things they want to build, find, or accomplish" +
			"\n  world_events — significant milestones (first diamond, killed Ender Dragon, built a base, entered Nether for first time, found a village, etc.)" +
			"\n  mark_moments — things said directly to Mark, emotional exchanges, player picking up or naming Mark, asking Mark to follow, etc." +
			"\n- If nothing worth saving exists, reply exactly: NONE" +
			"\n- Otherwise reply in this format exactly (one line): CATEGORY|fact in plain English" +
			"\n  Examples:" +
			"\n    personality|Player's name is Robin" +
			"\n    personality|Player prefers mining at night" +
			"\n    goals|Player wants to build a castle" +
			"\n    goals|Player is looking for a stronghold" +
			"\n    world_events|Player found their first diamonds" +
			"\n    world_events|Player defeated the Ender Dragon" +
			"\n    world_events|Player entered the Nether for the first time" +
			"\n    mark_moments|Player told Mark they were glad he was here" +
			"\n    mark_moments|Player asked Mark to follow them on an adventure" +
			"\n- Be concise. Max 15 words for the fact. Do not include the player's exact words verbatim." +
			"\n- Do not save vague, trivial, or duplicate facts.";
		// The 30-token limit keeps the classifier answer to one short CATEGORY|fact line.
		String jsonBody = "{\"model\":\"" + CHAT_MODEL + "\",\"max_tokens\":30," +
			"\"messages\":[{\"role\":\"user\",\"content\":\"" + escapeJson(analyzePrompt) + "\"}]}";
		try {
			String result = sendToGroq(jsonBody);
			// The reply must contain '|'. "goals|Player wants to build a castle" splits into the
			// category goals and the fact after the bar.
			if (result == null || result.toUpperCase().startsWith("NONE") || !result.contains("|")) return false;
			result = result.trim();
			int sep = result.indexOf('|');
			String category = result.substring(0, sep).trim().toLowerCase();
			String fact = result.substring(sep + 1).trim();
			// Facts longer than 120 characters are rejected, along with empty ones.
			if (fact.isEmpty() || fact.length() > 120) return false;
			List<String> targetList = switch (category) {
				case "personality"  -> memPersonality;
				case "goals"        -> memGoals;
				case "world_events" -> memWorldEvents;
				case "mark_moments" -> memMarkMoments;
				default             -> null;
			};
			if (targetList == null) return false;
			if (targetList.size() >= MAX_PER_CATEGORY) return false;
			// Deduplicate: reject if 40%+ of the fact's words (counting only those over 4 letters as matches) already appear in a stored entry
			String factLower = fact.toLowerCase();
			// For "Player wants to build a castle", three of the six words (player, wants, castle)
			// have more than four letters and appear in a stored "Player wants a castle near
			// spawn". That is 3/6 = 0.5, at least 0.40, so the fact is rejected.
			boolean alreadyKnown = targetList.stream().anyMatch(f -> {
				String existing = f.toLowerCase();
				String[] words = factLower.split("\\s+");
				int matches = 0;
				for (String w : words) {
					if (w.length() > 4 && existing.contains(w)) matches++;
				}
				return words.length > 0 && (double) matches / words.length >= 0.40;
			});
			if (alreadyKnown) return false;
			targetList.add(fact);
			System.out.println("[AI] Memory saved [" + category + "]: " + fact);
			return true;
		} catch (Exception e) {
			// Any failure, including a network error, just counts as nothing saved, and nothing is
			// logged.
			return false;
		}
	}

	/**
	 * Call this from anywhere to immediately save a world event to memWorldEvents.
	 * Caps at MAX_PER_CATEGORY — removes oldest entry when full.
	 */
	public static void recordWorldEvent(String eventDescription) {
		// A duplicate is a stored entry equal to the new event, case ignored. The oldest entry is
		// evicted only when the new event is really added.
		boolean alreadyKnown = memWorldEvents.stream().anyMatch(f -> f.equalsIgnoreCase(eventDescription));
		if (!alreadyKnown) {
			// New events are appended at the end, so index 0 is always the oldest.
			if (memWorldEvents.size() >= MAX_PER_CATEGORY) memWorldEvents.remove(0);
			memWorldEvents.add(eventDescription);
			saveMemoryToDisk();
			System.out.println("[AI] World event recorded: " + eventDescription);
		}
	}

	/**
	 * A new HTTP client is created for every call and closed by try-with-resources, which takes
	 * the already declared client variable. The body is sent as UTF-8 JSON with a Bearer token
	 * from the cached key. A JSON error object is logged and returns null, which callers treat as
	 * a silent miss. Otherwise the first choice's message content is returned, trimmed. A response
	 * that isn't JSON, or has no choices, throws to the caller.
	 */
	private static String sendToGroq(String jsonBody) throws Exception {
		org.apache.http.impl.client.CloseableHttpClient httpclient = org.apache.http.impl.client.HttpClients
				.createDefault();
		// The system property, when set, replaces the default endpoint for each call.
		org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost(System.getProperty("myguymark.groq_url", GROQ_URL));
		org.apache.http.entity.StringEntity httpEntity = new org.apache.http.entity.StringEntity(jsonBody, "UTF-8");
		httppost.setEntity(httpEntity);
		httppost.setHeader("Content-Type", "application/json");
		httppost.setHeader("Authorization", "Bearer " + apiKey);
		String response;
		// The response and the client are closed on failure too.
		try (httpclient; org.apache.http.client.methods.CloseableHttpResponse httpresponse = httpclient.execute(httppost)) {
			response = org.apache.http.util.EntityUtils.toString(httpresponse.getEntity(), "UTF-8");
		}
		com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(response).getAsJsonObject();
		if (json.has("error")) {
			// Log the error internally but do NOT send any message to the player.
			String err = json.getAsJsonObject("error").get("message").getAsString();
			System.out.println("[AI] Groq error (silent): " + err);
			return null;
		}
		return json.getAsJsonArray("choices").get(0).getAsJsonObject()
				.getAsJsonObject("message").get("content").getAsString().trim();
	}

	private static String escapeJson(String text) {
		// Backslashes are escaped first, so the backslashes added by the later replacements are
		// not doubled. Text containing say "hi" and a line break becomes say \"hi\" followed by
		// \n.
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
