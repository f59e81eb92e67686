/*
 * Handles login and logout for the companion: logout clears the player's session, while login
 * makes sure a setup file exists under the server directory's config folder and checks it for a
 * key. Only when a key is present does it load saved state, cache the player for the world
 * scanner, record the world in a visited list and schedule a greeting. A missing file is written
 * as a commented template and the player is told where to add a key. Any exception during this is
 * reported to the player as a config error.
 */
package net.mcreator.myguymark.procedures;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.annotation.Nullable;

import net.mcreator.myguymark.MarkBaseDetector;
import net.mcreator.myguymark.MarkHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber
public class PlayerJoinsGameProcedure {
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		execute(event);
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			TestMessageProcedure.clearSession(player);
		}
	}

	/**
	 * The no-argument form passes null, which fails the login-event test at once, so it does
	 * nothing.
	 */
	public static void execute() {
		execute(null);
	}

	private static void execute(@Nullable Event event) {
		if (!(event instanceof PlayerEvent.PlayerLoggedInEvent loginEvent))
			return;
		if (!(loginEvent.getEntity() instanceof ServerPlayer player))
			return;
		// Both files resolve against the server directory, and the config path is handed over
		// before any file check, even when loading stops later.
		Path configPath = Paths.get(player.getServer().getServerDirectory().toString(), "config/myguymark_ai.txt");
		Path worldsVisitedPath = Paths.get(player.getServer().getServerDirectory().toString(), "config/myguymark_worlds.txt");
		TestMessageProcedure.setConfigPath(configPath.toString());
		try {
			if (!Files.exists(configPath)) {
				Files.createDirectories(configPath.getParent());
				// Creating the file ends this login; the key check and all loading run only on a
				// later login once the file exists.
				Files.writeString(configPath, """
						# ================================
						# My Guy Mark - AI Companion Setup
						# ================================
						#
						# This mod uses Groq API for your guy Mark.
						# To use the AI companion you need a FREE Groq API key.
						#
						# Steps:
						# 1. Go to https://console.groq.com
						# 2. Sign up for free (no credit card needed)
						# 3. Click API Keys and create a new key
						# 4. Paste your key on a new line at the bottom of this file (no # symbol)
						#
						# Optional voice setting:
						# WARNING: Voiced messages is an experimental feature. Works only on Windows Operating Systems.
						# It uses Windows native Text-to-Speech (TTS).
						# Set this to true if you want Mark to speak replies out loud on Windows.
						VOICE_ENABLED=false
						#
						# YOUR KEY GOES HERE (paste below this line):
						""");
				player.sendSystemMessage(Component.literal("§e[Mark] Welcome! A config file was created at: §fconfig/myguymark_ai.txt"));
				player.sendSystemMessage(Component.literal("§e[Mark] Open it and add your free Groq API key to get started!"));
				player.sendSystemMessage(Component.literal("§e[Mark] Get your key at: §bhttps://console.groq.com"));
			} else {
				boolean hasKey = false;
				for (String line : Files.readAllLines(configPath)) {
					String trimmed = line.trim();
					// The first line that is neither blank, a # comment nor a setting with '=' is the
					// key, as loadApiKey reads it, and ends the search.
					if (!trimmed.startsWith("#") && !trimmed.isBlank() && !trimmed.contains("=")) {
						hasKey = true;
						break;
					}
				}
				if (!hasKey) {
					player.sendSystemMessage(Component.literal("§e[Mark] No API key found in config/myguymark_ai.txt"));
					player.sendSystemMessage(Component.literal("§e[Mark] Get your free key at: §bhttps://console.groq.com"));
				} else {
					// Key, memory and base are loaded before cachedPlayer is set, and the
					// scanner's handlers do nothing until cachedPlayer is set.
					TestMessageProcedure.reloadApiKey();
					TestMessageProcedure.loadMemoryFromDisk();
					MarkBaseDetector.loadBaseFromDisk();
					TestMessageProcedure.joinTime = System.currentTimeMillis();
					TestMessageProcedure.cachedPlayer = player;
					// Detect world
					String currentWorld = player.getServer().getWorldData().getLevelName();
					// No visited-worlds file gives first_ever, a name not yet listed gives
					// new_world, and otherwise returning; names are matched after trimming each
					// line.
					boolean everPlayedWithMark = Files.exists(worldsVisitedPath);
					boolean visitedThisWorld = false;
					if (everPlayedWithMark) {
						for (String line : Files.readAllLines(worldsVisitedPath)) {
							if (line.trim().equals(currentWorld)) {
								visitedThisWorld = true;
								break;
							}
						}
					}

					// Spawn Mark in new worlds if he does not already exist
					if (!visitedThisWorld) {
						// Mark is ensured only in worlds not yet listed, and the world is recorded
						// right after, so a returning world skips this step.
						MarkHelper.ensureMarkExists(player);
					}

					// Record this world as visited
					if (!visitedThisWorld) {
						Files.createDirectories(worldsVisitedPath.getParent());
						// CREATE with APPEND adds one line per newly seen world and keeps earlier
						// names.
						Files.writeString(worldsVisitedPath, currentWorld + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
					}

					// Determine greeting type
					String greetingType;
					if (!everPlayedWithMark)
						greetingType = "first_ever";
					else if (!visitedThisWorld)
						greetingType = "new_world";
					else
						greetingType = "returning";

					// Send the greeting after a short delay
					// The greeting is sent 3 s later on its own thread and skipped if the player
					// has disconnected by then.
					new Thread(() -> {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
						}
						if (!player.hasDisconnected()) {
							TestMessageProcedure.sendJoinGreeting(greetingType, currentWorld, player);
						}
					}).start();
				}
			}

		} catch (Exception e) {
			// Whatever was already loaded or cached before the exception stays in place; a null
			// message shows as "null".
			player.sendSystemMessage(Component.literal("§c[Mark] Config error: " + e.getMessage()));
		}
	}
}
