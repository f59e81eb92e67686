/*
 * Tests the Mark entity on a new server per test: picking him up as an item and placing him back,
 * refusing damage and despawning, saving his block position to a config file, turning toward a
 * player, following and wandering, NBT save and load, speech timing, the trigger-to-emotion
 * mapping, and the nearest-Mark search. Each test spawns Marks on the ground at y 64. It then
 * advances time with host.tick and reads the result through the entity's getters, MarkHelper or
 * the position file.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MarkEntityTest extends MarkTestBase {
	/** A Mark standing on the ground at x, z of the overworld (the player joins at 0.5, 64, 0.5). */
	private MarkCubeEntity spawnMark(double x, double z) {
		// The position is set before addFreshEntity, so the entity joins the level already at its
		// spot.
		MarkCubeEntity mark = MyGuyMarkModEntities.MARK_CUBE.get().create(host.server.overworld());
		mark.moveTo(x, 64, z, 0.0F, 0.0F);
		host.server.overworld().addFreshEntity(mark);
		return mark;
	}

	private static double distance(MarkCubeEntity mark, ServerPlayer player) {
		// distanceToSqr gives the squared distance; the square root turns it into blocks, so
		// tolerances like 4.0 ± 0.25 compare real distances.
		return Math.sqrt(mark.distanceToSqr(player));
	}

	@Test
	void rightClickingMarkGivesTheMarkItemAndRemovesHim() {
		ServerPlayer player = host.join("Steve");
		MarkCubeEntity mark = spawnMark(2.5, 0.5);
		// The player's main hand is empty at join, so the Mark item is expected to land there as a
		// stack of 1.
		player.interactOn(mark, InteractionHand.MAIN_HAND);
		assertTrue(player.getMainHandItem().is(MyGuyMarkModItems.MARK.get()));
		assertEquals(1, player.getMainHandItem().getCount());
		assertTrue(mark.isRemoved());
		// mark() searches the whole overworld, so null shows no Mark entity is left anywhere.
		assertNull(mark());
		// With no free slot the item is not taken, and Mark stays.
		for (int slot = 0; slot < Inventory.OFFHAND_SLOT; slot++)
			player.getInventory().setItem(slot, new ItemStack(new Item(new Item.Properties())));
		// Slots 0 up to the offhand slot each hold a fresh plain item, so no slot can take the
		// Mark item; this Mark sits 3 blocks west of the player.
		MarkCubeEntity second = spawnMark(-2.5, 0.5);
		player.interactOn(second, InteractionHand.MAIN_HAND);
		assertFalse(second.isRemoved());
	}

	@Test
	void usingTheMarkItemOnABlockPlacesMarkOnTheClickedFaceAndUsesItUp() {
		ServerPlayer player = host.join("Steve");
		ItemStack stack = new ItemStack(MyGuyMarkModItems.MARK.get());
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		// Clicking the UP face of block (3, 63, -2) should put Mark centred in the block above it,
		// at 3.5, 64, -1.5.
		player.gameMode.useItemOn(player, stack, InteractionHand.MAIN_HAND, new BlockPos(3, 63, -2), Direction.UP);
		assertEquals(new Vec3(3.5, 64, -1.5), mark().position());
		assertEquals(180.0F, mark().getYRot()); // facing away from the player
		assertTrue(stack.isEmpty());
	}

	@Test
	void markIsNeverHurtNeverDespawnsAndSavesHisPositionEvery200Ticks() throws Exception {
		ServerPlayer player = host.join("Steve");
		MarkCubeEntity mark = spawnMark(140.5, 0.5); // beyond the 128-block despawn distance
		player.attack(mark);
		// Even a 1000-point hit of an out-of-world damage type must be refused: hurt returns false
		// and health stays at 20.
		assertFalse(mark.hurt(new DamageSource(new DamageType("outOfWorld"), null), 1000.0F));
		assertEquals(20.0F, mark.getHealth());
		// After 199 ticks the file must still be absent; the 200th tick writes it. The position
		// 140.5, 64, 0.5 is stored as block coordinates 140, 64, 0.
		host.tick(199);
		assertFalse(Files.exists(config("myguymark_markpos.txt")));
		host.tick(1);
		assertEquals("140,64,0,minecraft:overworld", Files.readString(config("myguymark_markpos.txt")));
		mark.moveTo(150.5, 64, -7.5, 0.0F, 0.0F);
		host.tick(200);
		// Coordinates are floored, not truncated: z -7.5 becomes -8, not -7.
		assertEquals("150,64,-8,minecraft:overworld", Files.readString(config("myguymark_markpos.txt")));
		// After 400 ticks at more than 128 blocks he is still the one Mark in the overworld, so he
		// did not despawn.
		assertSame(mark, mark());
	}

	@Test
	void markTurnsToAPlayerOnlyWhileThePlayerLooksAtHim() {
		ServerPlayer player = host.join("Steve");
		MarkCubeEntity mark = spawnMark(0.5, 3.5); // 3 blocks south of the player
		mark.setFollowing(true); // within 4 blocks a following Mark stays put
		player.setYRot(180.0F); // looking north, away from Mark
		// 21 ticks while the player faces away must leave Mark's yaw off -180.
		host.tick(21);
		assertNotEquals(-180.0F, mark.getYRot());
		player.setYRot(0.0F); // looking south, at Mark
		host.tick(11);
		assertEquals(-180.0F, mark.getYRot()); // Mark faces north, to the player
	}

	@Test
	void followingMarkStops4BlocksFromThePlayerAndWanderingMarkStays3To8BlocksAway() {
		ServerPlayer player = host.join("Steve");
		MarkCubeEntity mark = spawnMark(10.5, 0.5);
		mark.setFollowing(true);
		// 60 ticks give a following Mark time to walk from 10 blocks to his 4-block stopping
		// distance.
		host.tick(60);
		assertEquals(4.0, distance(mark, player), 0.25);
		mark.moveTo(20.5, 64, 0.5, 0.0F, 0.0F);
		mark.setFollowing(false);
		// One tick with following off lets him choose a wander target. The loop then runs until
		// navigation finishes, with a 400-tick limit, before the 3 to 8 block range is checked.
		host.tick(1);
		for (int i = 0; i < 400 && !mark.getNavigation().isDone(); i++)
			host.tick(1);
		assertTrue(distance(mark, player) >= 3.0 && distance(mark, player) <= 8.0, "wandered to " + mark.position());
	}

	@Test
	void emotionSpeakingAndFollowingAreSavedAndLoadedAndMissingKeysLoadNeutral() {
		ServerPlayer player = host.join("Steve");
		// This entity is never added to the world; only the NBT it writes is used.
		MarkCubeEntity saved = MyGuyMarkModEntities.MARK_CUBE.get().create(host.server.overworld());
		saved.setEmotion(MarkCubeEntity.EMOTION_EYE);
		saved.setSpeaking(true);
		saved.setFollowing(true);
		CompoundTag tag = new CompoundTag();
		saved.addAdditionalSaveData(tag);
		MarkCubeEntity loaded = spawnMark(10.5, 0.5);
		loaded.readAdditionalSaveData(tag);
		assertEquals(MarkCubeEntity.EMOTION_EYE, loaded.getEmotion());
		assertTrue(loaded.isSpeaking());
		assertTrue(loaded.isFollowing());
		host.tick(60); // the loaded Mark really follows
		assertEquals(4.0, distance(loaded, player), 0.25);
		// An empty tag has none of the keys, so all three values must fall back to neutral and
		// false.
		loaded.readAdditionalSaveData(new CompoundTag());
		assertEquals(MarkCubeEntity.EMOTION_NEUTRAL, loaded.getEmotion());
		assertFalse(loaded.isSpeaking());
		assertFalse(loaded.isFollowing());
	}

	@Test
	void markSpeaksForAtLeast40TicksOr2TicksPerCharacterShowingTheEmotion() {
		ServerPlayer player = host.join("Steve");
		MarkCubeEntity mark = spawnMark(2.5, 0.5);
		// "hi" is 2 characters, which is 4 ticks, under the 40-tick minimum, so speech lasts 40
		// ticks: on at tick 39 and off at tick 40, when the emotion also returns to neutral.
		MarkHelper.applyMarkExpression(player, MarkCubeEntity.EMOTION_SAD, "hi");
		host.tick(39);
		assertTrue(mark.isSpeaking());
		assertEquals(MarkCubeEntity.EMOTION_SAD, mark.getEmotion());
		host.tick(1);
		assertFalse(mark.isSpeaking());
		assertEquals(MarkCubeEntity.EMOTION_NEUTRAL, mark.getEmotion());
		// 50 characters at 2 ticks each give 100 ticks, above the minimum: still speaking at 99
		// and silent at 100.
		MarkHelper.applyMarkExpression(player, MarkCubeEntity.EMOTION_EYE, "x".repeat(50));
		host.tick(99);
		assertTrue(mark.isSpeaking());
		host.tick(1);
		assertFalse(mark.isSpeaking());
	}

	@Test
	void emotionForTriggerIsEyeForCrypticSadForHarmAndNeutralOtherwise() {
		// The raw numbers are checked: 2 is eye, 1 is sad and 0 is neutral. The bare
		// "damage_reaction" gives 0 while "damage_reaction:lava" gives 1, and null must give 0
		// without throwing.
		assertEquals(2, MarkHelper.emotionForTrigger("cryptic"));
		assertEquals(1, MarkHelper.emotionForTrigger("player_died"));
		assertEquals(1, MarkHelper.emotionForTrigger("low_health"));
		assertEquals(1, MarkHelper.emotionForTrigger("damage_reaction:lava"));
		assertEquals(0, MarkHelper.emotionForTrigger("damage_reaction"));
		assertEquals(0, MarkHelper.emotionForTrigger("found_diamond"));
		assertEquals(0, MarkHelper.emotionForTrigger(null));
	}

	@Test
	void nearbyMarkIsTheNearestWithin16BlocksInAStraightLine() {
		ServerPlayer player = host.join("Steve");
		// Offsets of 14 on both axes give sqrt(14² + 14²) ≈ 19.8 blocks, so a box test alone would
		// wrongly accept this Mark.
		spawnMark(14.5, 14.5); // inside the 16-block search box, but 19.8 blocks away
		assertNull(MarkHelper.findNearbyMark(player));
		assertFalse(MarkHelper.isPlayerNearMark(player));
		// Exactly 16 blocks east counts as near, so the limit is inclusive.
		MarkCubeEntity atEdge = spawnMark(16.5, 0.5);
		assertSame(atEdge, MarkHelper.findNearbyMark(player));
		// At 6 blocks this Mark is nearer than the one at 16 and must be chosen.
		MarkCubeEntity closer = spawnMark(0.5, -5.5);
		assertSame(closer, MarkHelper.findNearbyMark(player));
	}
}
