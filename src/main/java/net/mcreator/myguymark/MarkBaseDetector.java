/*
 * Finds one base location from the blocks around a player and keeps it in static state shared by
 * every caller. tick scans the area and, once enough home blocks turn up, stores their average
 * position and the dimension, then writes both to a file. loadBaseFromDisk reads that file back
 * into the same state. While a position is set, tick does nothing.
 */
package net.mcreator.myguymark;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MarkBaseDetector {
	private MarkBaseDetector() {}

	/**
	 * Horizontal half-width of the scan in blocks. The vertical range is fixed in tick at 8 blocks
	 * above and below the player.
	 */
	public static final int DETECTION_RADIUS = 32;
	public static final int DETECTION_MIN_BLOCKS = 5;

	private static BlockPos basePos = null;
	private static String baseDim = null;

	private static boolean isHomeBlock(BlockState state) {
		Block b = state.getBlock();
		if (b == Blocks.CRAFTING_TABLE || b == Blocks.FURNACE || b == Blocks.BLAST_FURNACE || b == Blocks.SMOKER
				|| b == Blocks.CHEST || b == Blocks.TRAPPED_CHEST || b == Blocks.BARREL || b == Blocks.ENCHANTING_TABLE
				|| b == Blocks.ANVIL || b == Blocks.CHIPPED_ANVIL || b == Blocks.DAMAGED_ANVIL)
			return true;
		// Beds and doors are matched by block tag, so every bed colour and every door type counts.
		// The other blocks count only as the exact blocks listed.
		if (state.is(BlockTags.BEDS) || state.is(BlockTags.DOORS))
			return true;
		return false;
	}

	public static BlockPos getBasePos() {
		return basePos;
	}

	public static String getBaseDim() {
		return baseDim;
	}

	public static boolean hasBase() {
		return basePos != null;
	}

	public static void tick(ServerPlayer player) {
		if (basePos != null)
			return;
		ServerLevel level = player.serverLevel();
		BlockPos origin = player.blockPosition();
		// Every second block on each axis is read: 33 x-offsets, 9 y-offsets and 33 z-offsets, so
		// 9801 reads per call. Blocks at odd offsets from the player are never seen.
		int sampleStep = 2;
		int count = 0;
		long sumX = 0, sumY = 0, sumZ = 0;
		for (int dx = -DETECTION_RADIUS; dx <= DETECTION_RADIUS; dx += sampleStep) {
			for (int dy = -8; dy <= 8; dy += sampleStep) {
				for (int dz = -DETECTION_RADIUS; dz <= DETECTION_RADIUS; dz += sampleStep) {
					BlockPos check = origin.offset(dx, dy, dz);
					BlockState bs = level.getBlockState(check);
					if (isHomeBlock(bs)) {
						count++;
						sumX += check.getX();
						sumY += check.getY();
						sumZ += check.getZ();
					}
				}
			}
		}
		if (count >= DETECTION_MIN_BLOCKS) {
			// Integer division truncates toward zero, so five blocks with x values summing to -7
			// give a base x of -1, not -2.
			basePos = new BlockPos((int) (sumX / count), (int) (sumY / count), (int) (sumZ / count));
			baseDim = level.dimension().location().toString();
			System.out.println("[Mark] Base detected at " + basePos + " in " + baseDim + " (" + count + " home blocks)");
			saveBaseToDisk();
		}
	}

	public static void saveBaseToDisk() {
		try {
			// The base file path is the mark position path with that file name replaced.
			String basePath = TestMessageProcedure.getMarkPosPath().replace("myguymark_markpos.txt", "myguymark_base.txt");
			Path p = Paths.get(basePath);
			Files.createDirectories(p.getParent());
			Files.writeString(p, basePos.getX() + "," + basePos.getY() + "," + basePos.getZ() + "," + baseDim);
		} catch (Exception e) {
			System.out.println("[Mark] Could not save base pos: " + e.getMessage());
		}
	}

	public static void loadBaseFromDisk() {
		try {
			String basePath = TestMessageProcedure.getMarkPosPath().replace("myguymark_markpos.txt", "myguymark_base.txt");
			Path p = Paths.get(basePath);
			if (!Files.exists(p)) return;
			String[] parts = Files.readString(p).trim().split(",");
			// With fewer than four fields the current base stays unchanged. A bad number throws
			// before basePos is assigned, so it also stays as it was.
			if (parts.length < 4) return;
			basePos = new BlockPos(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			baseDim = parts[3].trim();
			System.out.println("[Mark] Loaded base location: " + basePos + " in " + baseDim);
		} catch (Exception e) {
			System.out.println("[Mark] Could not load base: " + e.getMessage());
		}
	}

	/**
	 * Clearing basePos lets the next tick call scan again.
	 */
	public static void reset() {
		basePos = null;
		baseDim = null;
	}
}
