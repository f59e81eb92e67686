/*
 * Locates, spawns and animates the mark cube entity on the server. The lookups differ in reach and
 * ordering. findNearbyMark returns the closest live mark within a 16-block sphere,
 * findLoadedMarkNear the closest within a 96-block box, and findAnyMark whichever live mark the
 * level lists first. ensureMarkExists uses the wide lookup and spawns a mark on a nearby safe
 * column only when that lookup finds none. applyMarkExpression uses the near lookup, sets an
 * emotion and speech on the mark, then schedules a reset to neutral.
 */
package net.mcreator.myguymark;

import java.util.Comparator;
import java.util.List;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class MarkHelper {
	private MarkHelper() {}

	public static final double PROXIMITY_DISTANCE = 16.0;

	public static MarkCubeEntity findNearbyMark(ServerPlayer player) {
		if (player == null) {
			return null;
		}

		ServerLevel level = player.serverLevel();
		// The inflated box is a cube, so the filter below trims its corners to a sphere by
		// comparing squared distances against 256.
		AABB searchBox = player.getBoundingBox().inflate(PROXIMITY_DISTANCE);
		List<MarkCubeEntity> marks = level.getEntitiesOfClass(
			MarkCubeEntity.class,
			searchBox,
			entity -> !entity.isRemoved()
		);

		double maxDistSqr = PROXIMITY_DISTANCE * PROXIMITY_DISTANCE;
		return marks.stream()
			.filter(mark -> mark.distanceToSqr(player) <= maxDistSqr)
			.min(Comparator.comparingDouble(mark -> mark.distanceToSqr(player)))
			.orElse(null);
	}

	public static boolean isPlayerNearMark(ServerPlayer player) {
		// Holding the mark item in either hand counts as near even when no mark entity is in
		// range.
		return findNearbyMark(player) != null || isHoldingMark(player);
	}

	/**
	 * Covers the horizontal world limits and the full build height. The result is the first mark
	 * the level returns, not the nearest, or null when there is none.
	 */
	public static MarkCubeEntity findAnyMark(ServerLevel level) {
		AABB worldBox = new AABB(
			-30_000_000.0, level.getMinBuildHeight(), -30_000_000.0,
			30_000_000.0, level.getMaxBuildHeight(), 30_000_000.0
		);
		List<MarkCubeEntity> marks = level.getEntitiesOfClass(
			MarkCubeEntity.class,
			worldBox,
			entity -> !entity.isRemoved()
		);
		return marks.isEmpty() ? null : marks.get(0);
	}

	public static boolean isHoldingMark(ServerPlayer player) {
		if (player == null) {
			return false;
		}
		return player.getMainHandItem().is(MyGuyMarkModItems.MARK.get())
			|| player.getOffhandItem().is(MyGuyMarkModItems.MARK.get());
	}

	public static MarkCubeEntity findLoadedMarkNear(ServerPlayer player) {
		if (player == null) {
			return null;
		}

		ServerLevel level = player.serverLevel();
		// Six chunks of 16 blocks gives 96 in each direction. There is no spherical cut, so a mark
		// in a box corner, about 136 blocks away horizontally, still counts.
		AABB searchBox = player.getBoundingBox().inflate(6.0 * 16.0);
		List<MarkCubeEntity> marks = level.getEntitiesOfClass(
			MarkCubeEntity.class,
			searchBox,
			entity -> !entity.isRemoved()
		);

		return marks.stream()
			.min(Comparator.comparingDouble(mark -> mark.distanceToSqr(player)))
			.orElse(null);
	}

	public static void ensureMarkExists(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		MarkCubeEntity existing = findLoadedMarkNear(player);
		// A mark anywhere in that box counts, so this never spawns a second mark while one is
		// within 96 blocks on each axis.
		if (existing != null && !existing.isRemoved()) {
			return;
		}

		BlockPos spawnPos = findSafeSpawnNear(player);
		MarkCubeEntity mark = MyGuyMarkModEntities.MARK_CUBE.get().create(level);
		if (mark == null) {
			return;
		}
		// The mark is centred on the block, with its yaw turned half a circle from the player's.
		mark.moveTo(
			spawnPos.getX() + 0.5,
			spawnPos.getY(),
			spawnPos.getZ() + 0.5,
			player.getYRot() + 180.0F,
			0.0F
		);
		level.addFreshEntity(mark);
	}

	private static BlockPos findSafeSpawnNear(ServerPlayer player) {
		BlockPos origin = player.blockPosition();
		// Candidates are tried in this order. Only their x and z matter, because the heightmap
		// picks the height, so a player under a roof can get a spot on top of it.
		BlockPos[] offsets = {
			origin.offset(1, 0, 0),
			origin.offset(-1, 0, 0),
			origin.offset(0, 0, 1),
			origin.offset(0, 0, -1),
			origin.offset(1, 0, 1),
			origin.offset(-1, 0, -1)
		};
		ServerLevel level = player.serverLevel();
		for (BlockPos candidate : offsets) {
			// The heightmap gives the first free block above the surface, where Mark's feet go.
			BlockPos feet = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, candidate);
			if (isSafeSpawnSpot(level, feet)) {
				return feet;
			}
		}
		// If no candidate qualifies, the block above the player is used without any check.
		return origin.above();
	}

	private static boolean isSafeSpawnSpot(ServerLevel level, BlockPos feet) {
		BlockState below = level.getBlockState(feet.below());
		BlockState feetBlock = level.getBlockState(feet);
		BlockState headBlock = level.getBlockState(feet.above());
		// Safe means a solid full block underneath and air at both feet and head height, which
		// gives the mark two blocks of room.
		return below.isSolidRender(level, feet.below()) && feetBlock.isAir() && headBlock.isAir();
	}

	public static void applyMarkExpression(ServerPlayer player, int emotion, String spokenText) {
		MarkCubeEntity mark = findNearbyMark(player);
		if (mark == null) {
			return;
		}

		int durationTicks = mark.getSpeakingDurationTicks(spokenText);
		// Runs later on the server thread, so the mark may already be removed; both tasks check
		// for that. After durationTicks, the mark stops speaking and its emotion returns to neutral.
		player.server.execute(() -> {
			if (mark.isRemoved()) {
				return;
			}
			mark.setEmotion(emotion);
			mark.setSpeaking(true);

			MyGuyMarkMod.queueServerWork(durationTicks, () -> {
				if (mark.isRemoved()) {
					return;
				}
				mark.setSpeaking(false);
				mark.setEmotion(MarkCubeEntity.EMOTION_NEUTRAL);
			});
		});
	}

	/**
	 * The codes match the renderer: EMOTION_SAD shows the sad overlay, EMOTION_EYE shows the eye
	 * overlay, and EMOTION_NEUTRAL shows neither. A null trigger gives EMOTION_NEUTRAL.
	 */
	public static int emotionForTrigger(String triggerType) {
		if ("cryptic".equals(triggerType)) {
			return MarkCubeEntity.EMOTION_EYE;
		}
		if ("player_died".equals(triggerType) || "low_health".equals(triggerType)) {
			return MarkCubeEntity.EMOTION_SAD;
		}
		// Any trigger with this prefix, such as damage_reaction:fall, reads as sad.
		if (triggerType != null && triggerType.startsWith("damage_reaction:")) {
			return MarkCubeEntity.EMOTION_SAD;
		}
		return MarkCubeEntity.EMOTION_NEUTRAL;
	}
}
