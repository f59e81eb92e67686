/*
 * Tests the world scanner's summary strings for ores, hazards, mobs, combat and damage, how they
 * reach the system prompt of chat requests, and Mark's remarks on damage, lava and diamonds.
 * Minimal zombie, cow and slime types are built here, and a static block gives them mob
 * attributes. Tests spawn these mobs and place blocks near the player at block 0, 64, 0. They then
 * tick the server and read the static fields of MarkWorldScannerProcedure or the prompt captured
 * by the chat-completions service.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.myguymark.procedures.MarkWorldScannerProcedure;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import org.junit.jupiter.api.Test;

class ScannerTest extends MarkTestBase {
	/**
	 * The expected mob summaries print these built names, such as "zombie" and "cow".
	 */
	static final EntityType<Monster> ZOMBIE = EntityType.Builder.<Monster>of(Monster::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("zombie");
	static final EntityType<Animal> COW = EntityType.Builder.<Animal>of(Animal::new, MobCategory.CREATURE).sized(0.9F, 1.4F).build("cow");
	static final EntityType<Slime> SLIME = EntityType.Builder.<Slime>of(Slime::new, MobCategory.MONSTER).sized(2.04F, 2.04F).build("slime");

	/** A hostile mob that is no Monster, as slimes, ghasts, phantoms, shulkers and hoglins are. */
	static class Slime extends Mob implements Enemy {
		/**
		 * The constructor takes the EntityType and level so that Slime::new fits the builder's
		 * factory.
		 */
		Slime(EntityType<Slime> type, Level level) {
			super(type, level);
		}
	}

	static {
		// Runs once when the class loads, giving each type the base mob attribute set before any
		// test spawns it.
		EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
		attributes.put(ZOMBIE, Mob.createMobAttributes().build());
		attributes.put(COW, Mob.createMobAttributes().build());
		attributes.put(SLIME, Mob.createMobAttributes().build());
	}

	/** A mob standing on the ground at x, z. */
	static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
		T mob = type.create(level);
		mob.moveTo(x, 64, z, 0, 0);
		level.addFreshEntity(mob);
		return mob;
	}

	static void set(ServerLevel level, int x, int y, int z, Block block) {
		level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
	}

	static DamageSource damage(String msgId) {
		// The DamageType carries only a message id and the source has no causing entity; the
		// scanner names the damage from that id.
		return new DamageSource(new DamageType(msgId), null);
	}

	/** Lifts Mark's last-message cooldown and waits for his reply to the SITUATION. */
	void remark(ServerPlayer player, String situation) throws Exception {
		// Zeroing the last-message time lifts Mark's cooldown. The situation text also serves as
		// the failure message.
		TestMessageProcedure.lastMarkMessageTime = 0;
		assertTrue(waitForMessage(player, "Heard: [SITUATION: " + situation), situation);
	}

	@Test
	void scansReachThePromptAndDamageLavaAndDiamondsGetRemarks() throws Exception {
		ServerPlayer player = joinWithKey(); // player's block is 0, 64, 0
		// Waiting for Mark's first message after joining keeps it apart from the remarks checked
		// below.
		assertTrue(waitForMessage(player, "<Mark>"));
		TestMessageProcedure.joinTime = 0;
		ServerLevel level = host.server.overworld();
		Monster zombie = spawn(level, ZOMBIE, 6, 6);
		spawn(level, ZOMBIE, -6, 6);
		spawn(level, COW, 6, -6);
		set(level, 2, 62, 2, Blocks.IRON_ORE);
		set(level, 4, 62, 2, Blocks.IRON_ORE);
		set(level, 0, 60, 6, Blocks.DIAMOND_ORE);
		set(level, -2, 63, 2, Blocks.LAVA); // 5 blocks away
		TestMessageProcedure.lastMarkMessageTime = 0;
		// Below 4 damage no reaction starts (else its cooldown would hold back the next one).
		player.hurt(damage("lava"), 3);
		// Health 20 minus 3 minus 5 gives the 12/20 in the remark; only the 5-point hit is large
		// enough to start a reaction.
		player.hurt(damage("lava"), 5);
		remark(player, "The player just took 5.0 damage from lava. Their health is now 12/20");
		// The scanner's remarks share one cooldown, so they come one scan apart.
		remark(player, "There is lava VERY close");
		// The diamond ore at (0, 60, 6) is 4 below and 6 south of the player, inside the 16-block
		// and Y ±8 limits.
		remark(player, "There are 1 diamond ore(s) within 16 blocks");
		player.attack(zombie);
		player.hurt(damage("fall"), 2);
		host.chat(player, "what is near me");
		String state = systemPrompt(waitForRequest("what is near me"));
		// Diamond is listed before iron, and both iron ores at y 62 are counted.
		assertTrue(state.contains("- Nearby ores (within 16 blocks, Y+/-8): 1 diamond ore, 2 iron ores"), state);
		assertTrue(state.contains("- Nearby hazards: LAVA very close (within 5 blocks)"), state);
		assertTrue(state.contains("- Nearby mobs (within 24 blocks): Hostile: zombie | Passive: cow"), state);
		assertTrue(state.contains("- Combat status: fighting a zombie"), state);
		assertTrue(state.contains("- Damage info: Taking 2.0 damage from falling"), state);
	}

	@Test
	void oreListOrderPluralsAndLavaDistance() throws Exception {
		ServerPlayer player = joinWithKey();
		ServerLevel level = host.server.overworld();
		set(level, 2, 60, 2, Blocks.COAL_ORE);
		set(level, 4, 60, 2, Blocks.DEEPSLATE_IRON_ORE);
		set(level, 6, 60, 2, Blocks.IRON_ORE);
		set(level, 8, 60, 2, Blocks.ANCIENT_DEBRIS);
		set(level, 10, 60, 2, Blocks.DEEPSLATE_DIAMOND_ORE);
		set(level, 3, 60, 2, Blocks.GOLD_ORE); // odd offset: never sampled
		set(level, 0, 60, 8, Blocks.LAVA); // 4 + 8 = 12 blocks away
		// 100 ticks give the scanner time to complete a scan.
		host.tick(100);
		// Deepslate variants count with their normal ore, so there are 2 iron ores. The order is
		// fixed, not by count. "ores" is plural only at a count above 1, and ancient debris takes
		// no "ore".
		assertEquals("1 diamond ore, 1 ancient debris, 2 iron ores, 1 coal ore", MarkWorldScannerProcedure.nearbyOres);
		// Distances in these comments add the offsets on each axis: lava at (0, 60, 8) is 4 + 8 =
		// 12, inside 16 but over 5, so it is only "nearby".
		assertEquals("lava nearby (within 16 blocks)", MarkWorldScannerProcedure.nearbyHazards);
		set(level, 0, 62, 2, Blocks.LAVA); // 4 blocks away: close wins over near
		set(level, 2, 64, 4, Blocks.FIRE);
		host.tick(100);
		// Lava at (0, 62, 2) is 2 + 2 = 4 blocks away, within 5, so only the close lava is named;
		// fire follows after a comma.
		assertEquals("LAVA very close (within 5 blocks), fire nearby", MarkWorldScannerProcedure.nearbyHazards);
		// 100 blocks south puts everything out of reach. Ores then read "none in range", not the
		// reset value "none detected".
		player.teleportTo(0.5, 64, 100.5);
		host.tick(100);
		assertEquals("none in range", MarkWorldScannerProcedure.nearbyOres);
		assertEquals("none", MarkWorldScannerProcedure.nearbyHazards);
	}

	@Test
	void mobSummaryDedupesAndDamageSourcesAreNamed() throws Exception {
		ServerPlayer player = joinWithKey();
		ServerLevel level = host.server.overworld();
		Monster zombie = spawn(level, ZOMBIE, 5, 5);
		spawn(level, ZOMBIE, -5, 5);
		spawn(level, SLIME, 8, 0);
		Animal cow = spawn(level, COW, 5, -5);
		spawn(level, COW, -5, -5).setHealth(0); // dead mobs are left out
		host.tick(40);
		// The two zombies appear once; the slime counts as hostile though it is no Monster, and
		// the dead cow is skipped.
		assertEquals("Hostile: zombie, slime | Passive: cow", MarkWorldScannerProcedure.nearbyMobs);
		cow.setHealth(0);
		host.tick(40);
		// With no live passive mob, the whole Passive part is dropped.
		assertEquals("Hostile: zombie, slime", MarkWorldScannerProcedure.nearbyMobs);
		// Each message id maps to words. inFire and onFire both read "fire", and camel case or
		// underscores become spaces.
		String[][] names = { { "fall", "falling" }, { "inFire", "fire" }, { "onFire", "fire" }, { "lava", "lava" },
				{ "flyIntoWall", "flying into a wall" }, { "sweet_berry_bush", "sweet berry bush" } };
		for (String[] name : names) {
			player.hurt(damage(name[0]), 1);
			assertEquals("Taking 1.0 damage from " + name[1], MarkWorldScannerProcedure.damageInfo);
		}
		// When the source has a causing entity, that mob is named instead of the damage type.
		player.hurt(new DamageSource(new DamageType("mob"), zombie), 1);
		assertEquals("Taking 1.0 damage from zombie", MarkWorldScannerProcedure.damageInfo);
		player.attack(zombie);
		assertEquals("fighting a zombie", MarkWorldScannerProcedure.combatStatus);
		// At 20 ticks per second, 100 ticks is five seconds, which clears both combat status and
		// damage info.
		host.tick(100); // five seconds out of combat
		assertEquals("not in combat", MarkWorldScannerProcedure.combatStatus);
		assertEquals("not taking damage", MarkWorldScannerProcedure.damageInfo);
		// 200 blocks away is beyond the 24-block mob range, so the default summary returns.
		player.teleportTo(0.5, 64, 200.5);
		host.tick(40);
		assertEquals("none nearby", MarkWorldScannerProcedure.nearbyMobs);
	}
}
