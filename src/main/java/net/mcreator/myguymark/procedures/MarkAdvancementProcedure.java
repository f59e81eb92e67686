/*
 * Turns vanilla advancements earned by the tracked player into unprompted reactions from Mark. An
 * earn event must pass several filters: the earner is a server-side player, is the same object as
 * TestMessageProcedure.cachedPlayer, is active, has an id listed in WATCHED_ADVANCEMENTS, and has
 * not been reacted to this session. A new thread then waits 1.5 seconds, rechecks activity and
 * proximity through MarkHelper, and sends the map's context sentence plus fixed style instructions
 * through TestMessageProcedure. A few milestone ids are also recorded as world events. The dedup
 * set is shared across threads and is emptied only by resetSession.
 */
package net.mcreator.myguymark.procedures;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.myguymark.MarkHelper;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

@EventBusSubscriber
public class MarkAdvancementProcedure {

	// Minecraft advancements Mark should react to.
	// Key: full advancement id.
	// Value: context description for the LLM.
	private static final Map<String, String> WATCHED_ADVANCEMENTS = new HashMap<>();
	static {
		// Story
		WATCHED_ADVANCEMENTS.put("minecraft:story/mine_stone",         "The player just crafted their first stone tools. This is one of their very first milestones in the game.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/upgrade_tools",       "The player just upgraded to iron tools for the first time. Real progress.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/smelt_iron",          "The player just smelted iron for the first time.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/obtain_armor",        "The player just put on armor for the first time. They're starting to protect themselves.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/loot_chest",          "The player just looted their first chest in a structure.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/form_obsidian",       "The player just made obsidian for the first time — they're getting close to the Nether.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/deflect_arrow",       "The player just blocked an arrow with a shield for the first time.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/shiny_gear",          "The player just got diamond armor. That's a serious achievement — reacting with genuine pride.");
		WATCHED_ADVANCEMENTS.put("minecraft:story/enchant_item",        "The player just enchanted something for the first time.");

		// Nether
		WATCHED_ADVANCEMENTS.put("minecraft:nether/root",               "The player just entered the Nether for the first time. This is a big scary moment.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/find_fortress",      "The player just found a Nether Fortress. They need blaze rods from here.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/get_wither_skull",   "The player just got a Wither Skeleton skull. They're working toward summoning the Wither boss.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/summon_wither",      "The player just summoned the Wither boss. This is extremely dangerous and Mark knows it.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/brew_potion",        "The player just brewed their first potion.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/obtain_ancient_debris","The player just found Ancient Debris — the rarest ore, needed for netherite.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/netherite_armor",    "The player just got full netherite armor. That's the best protection in the game.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/find_bastion",       "The player just found a Bastion Remnant — very dangerous, full of Piglins.");

		// End
		WATCHED_ADVANCEMENTS.put("minecraft:end/root",                  "The player just entered The End for the first time. They're about to fight the Ender Dragon.");
		WATCHED_ADVANCEMENTS.put("minecraft:end/kill_dragon",           "The player just defeated the Ender Dragon. That's the biggest achievement in the game — Mark should react with genuine excitement and pride.");
		WATCHED_ADVANCEMENTS.put("minecraft:end/find_end_city",         "The player just found an End City on the outer islands.");
		WATCHED_ADVANCEMENTS.put("minecraft:end/elytra",                "The player just got Elytra — they can fly now! This is a huge quality-of-life moment.");

		// Adventure
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/root",                    "The player just killed a mob for the first time.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/kill_a_mob",              "The player just killed their first mob.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/trade",                   "The player just traded with a villager for the first time.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/kill_all_mobs",           "The player just killed every type of mob in the game. That's an incredible achievement.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/totem_of_undying",        "The player just survived death using a Totem of Undying. That was extremely close.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/sleep_in_bed",            "The player just slept in a bed and set their respawn point.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/hero_of_the_village",     "The player just won a raid and became Hero of the Village.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/kill_mob_near_conduit",   "The player built a conduit — an incredible underwater structure.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/ol_betsy",               "The player just shot a crossbow for the first time.");

		// Husbandry
		WATCHED_ADVANCEMENTS.put("minecraft:husbandry/tame_an_animal",          "The player just tamed an animal for the first time.");
		WATCHED_ADVANCEMENTS.put("minecraft:husbandry/breed_an_animal",         "The player just bred animals for the first time.");
		WATCHED_ADVANCEMENTS.put("minecraft:husbandry/balanced_diet",           "The player just ate every type of food in the game. That's dedication.");
		WATCHED_ADVANCEMENTS.put("minecraft:husbandry/obtain_netherite_hoe",    "The player just obtained a Netherite Hoe. Mark can be gently amused — it's the meme farm tool.");

		// Other notable advancements
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/sniper_duel",             "The player just killed a Skeleton with a bow from 50+ blocks away. That's a skilled shot.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/bullseye",                "The player just hit the center of a target block from 30+ blocks. Impressive aim.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/two_birds_one_arrow",     "The player just killed two Phantoms with one arrow. That's a great shot.");
		WATCHED_ADVANCEMENTS.put("minecraft:adventure/arbalistic",              "The player killed five different mobs with one crossbow bolt. Incredible.");
		WATCHED_ADVANCEMENTS.put("minecraft:nether/all_potions",                "The player just had every type of potion effect applied to them at once.");
		WATCHED_ADVANCEMENTS.put("minecraft:end/dragon_egg",                    "The player just picked up the Dragon Egg.");
	}

	// Per-session dedup: only react to each advancement once per session
	private static final Set<String> reactedThisSession =
			Collections.synchronizedSet(new HashSet<>());

	/** Resets dedup state */
	public static void resetSession() {
		// Clearing lets every watched advancement produce a reaction again; no other shown code
		// removes entries from the set.
		reactedThisSession.clear();
	}

	@SubscribeEvent
	public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
		// Only ServerPlayer instances pass, so reactions run on the logical server; the bound
		// player is captured by the thread below.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		// This is a reference comparison, so an advancement earned by anyone other than the exact
		// cachedPlayer object is ignored, and nothing passes while cachedPlayer is null.
		if (player != TestMessageProcedure.cachedPlayer) return;
		if (!TestMessageProcedure.isPlayerActive(player)) return;

		AdvancementHolder holder = event.getAdvancement();
		String advId = holder.id().toString(); // e.g. "minecraft:story/mine_stone"

		String situationFragment = WATCHED_ADVANCEMENTS.get(advId);
		// Unwatched ids, such as recipe unlocks, map to null and stop here, before any dedup entry
		// is recorded.
		if (situationFragment == null) return;

		// Only fire once per advancement per session
		if (!reactedThisSession.add(advId)) return;

		// Only react if Mark is in range
		// Run on background thread with a short delay so he seems to "notice" it
		new Thread(() -> {
			// An interrupt only shortens the wait, and the checks below still run. The id was
			// added to the dedup set before this thread started, so if either check fails, that
			// advancement gets no reaction until resetSession.
			try { Thread.sleep(1500); } catch (InterruptedException ignored) {}
			// Rechecked because the player's activity may have changed during the delay.
			if (!TestMessageProcedure.isPlayerActive(player)) return;
			// The proximity test is done after the delay, so it reflects where the player is when
			// Mark "notices", not where they earned the advancement.
			if (!MarkHelper.isPlayerNearMark(player)) return;

			// Extract readable advancement name from id
			// "minecraft:story/mine_stone" → "mine stone"
			String displayName = advId.contains("/")
					? advId.substring(advId.lastIndexOf('/') + 1).replace('_', ' ')
					: advId.replace('_', ' ');

			// For "minecraft:story/mine_stone" the result is "The player just crafted their first
			// stone tools. ... React naturally and genuinely — ..." as one string.
			String situation = situationFragment
					+ " React naturally and genuinely — you can be excited, proud, or worried depending on what it means. Keep it short (1-2 sentences). No asterisks. No dots.";

			// The "world_event_medium:" prefix is sent verbatim in front of the situation text.
			// After sending, the if/else chain records at most one world event, and the first
			// substring match wins. For example, "minecraft:nether/netherite_armor" and
			// "minecraft:husbandry/obtain_netherite_hoe" both hit the "netherite" test, while
			// "minecraft:nether/obtain_ancient_debris" matches none.
			TestMessageProcedure.sendUnpromptedMessage("world_event_medium:" + situation);

			// Also record important ones as world events
			if (advId.contains("kill_dragon"))       TestMessageProcedure.recordWorldEvent("Player defeated the Ender Dragon");
			else if (advId.contains("summon_wither")) TestMessageProcedure.recordWorldEvent("Player summoned the Wither");
			else if (advId.contains("elytra"))        TestMessageProcedure.recordWorldEvent("Player obtained Elytra wings");
			else if (advId.contains("netherite"))     TestMessageProcedure.recordWorldEvent("Player crafted Netherite gear");
			else if (advId.contains("beacon"))        TestMessageProcedure.recordWorldEvent("Player built a Beacon");
			else if (advId.contains("enchant_item"))  TestMessageProcedure.recordWorldEvent("Player set up an enchanting table");
			else if (advId.contains("find_end_city")) TestMessageProcedure.recordWorldEvent("Player found an End City");
		}).start();
	}
}
