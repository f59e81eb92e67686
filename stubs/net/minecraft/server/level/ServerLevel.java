// Stand-in for the host's net.minecraft.server.level.ServerLevel: ticks its entities and day time,
// keeps entities only in chunks near a player or forced, and answers biome, structure and height
// questions.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ServerLevel extends Level {
	/** Chunks within this many chunks of a player are loaded. */
	public static final int VIEW_DISTANCE = 10;
	private static final int FORCED_SPREAD = 2;

	private record BiomeArea(int minX, int minZ, int maxX, int maxZ, ResourceKey<Biome> biome) {
	}

	private final MinecraftServer server;
	private final ResourceKey<Biome> defaultBiome;
	private final List<BiomeArea> biomeAreas = new CopyOnWriteArrayList<>();
	private final Map<TagKey<Structure>, List<BlockPos>> structures = new ConcurrentHashMap<>();
	private final Set<Long> forcedChunks = ConcurrentHashMap.newKeySet();
	private final List<Entity> unloaded = new CopyOnWriteArrayList<>();
	private volatile long dayTime;
	private volatile boolean raining, thundering;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ResourceKey<Biome> defaultBiome) {
		super(dimension);
		this.server = server;
		this.defaultBiome = defaultBiome;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public void tick() {
		dayTime++;
		for (Entity e : entities)
			if (!(e instanceof Player) && !isChunkLoaded(e.getBlockX() >> 4, e.getBlockZ() >> 4)) {
				entities.remove(e);
				unloaded.add(e);
			}
		for (Entity e : unloaded)
			if (isChunkLoaded(e.getBlockX() >> 4, e.getBlockZ() >> 4)) {
				unloaded.remove(e);
				entities.add(e);
			}
		for (Entity e : entities)
			if (!e.isRemoved())
				e.tick();
	}

	/** Loaded near a player, or near a forced chunk, whose load spreads to the chunks around it. */
	public boolean isChunkLoaded(int chunkX, int chunkZ) {
		return forcedChunks.stream().anyMatch(k -> near((int) (k >> 32), (int) (long) k, chunkX, chunkZ, FORCED_SPREAD))
				|| players().stream().anyMatch(p -> near(p.getBlockX() >> 4, p.getBlockZ() >> 4, chunkX, chunkZ, VIEW_DISTANCE));
	}

	private static boolean near(int x, int z, int chunkX, int chunkZ, int distance) {
		return Math.abs(x - chunkX) <= distance && Math.abs(z - chunkZ) <= distance;
	}

	public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
		long key = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
		return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
	}

	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	public int getMoonPhase() {
		return (int) (dayTime / 24000L % 8L);
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isThundering() {
		return thundering;
	}

	public void setWeather(boolean raining, boolean thundering) {
		this.raining = raining;
		this.thundering = thundering;
	}

	/** Sets the biome of every column from (minX, minZ) to (maxX, maxZ); later areas win. */
	public void setBiome(int minX, int minZ, int maxX, int maxZ, ResourceKey<Biome> biome) {
		biomeAreas.add(0, new BiomeArea(minX, minZ, maxX, maxZ, biome));
	}

	public Holder<Biome> getBiome(BlockPos pos) {
		for (BiomeArea a : biomeAreas)
			if (pos.getX() >= a.minX && pos.getX() <= a.maxX && pos.getZ() >= a.minZ && pos.getZ() <= a.maxZ)
				return new Holder<>(a.biome);
		return new Holder<>(defaultBiome);
	}

	/**
	 * Walks square rings of growing size, horizontalStep apart, out to radius blocks, and gives the
	 * nearest match of the first ring that has one. Biomes here are the same at every height, so
	 * the vertical step has nothing to sample.
	 */
	public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos origin, int radius,
			int horizontalStep, int verticalStep) {
		for (int r = 0; r <= radius; r += horizontalStep) {
			BlockPos best = null;
			for (int dx = -r; dx <= r; dx += horizontalStep)
				for (int dz = -r; dz <= r; dz += horizontalStep) {
					if (Math.max(Math.abs(dx), Math.abs(dz)) != r)
						continue;
					BlockPos pos = origin.offset(dx, 0, dz);
					if (filter.test(getBiome(pos)) && (best == null || dx * dx + dz * dz < sqr(best, origin)))
						best = pos;
				}
			if (best != null)
				return Pair.of(best, getBiome(best));
		}
		return null;
	}

	private static int sqr(BlockPos a, BlockPos b) {
		int dx = a.getX() - b.getX(), dz = a.getZ() - b.getZ();
		return dx * dx + dz * dz;
	}

	public void placeStructure(TagKey<Structure> tag, BlockPos pos) {
		structures.computeIfAbsent(tag, t -> new CopyOnWriteArrayList<>()).add(pos);
	}

	/** The nearest structure under the tag within radius chunks, or null. */
	public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos origin, int radius, boolean skipKnownStructures) {
		BlockPos best = null;
		for (BlockPos pos : structures.getOrDefault(tag, List.of()))
			if (Math.max(Math.abs(pos.getX() - origin.getX()), Math.abs(pos.getZ() - origin.getZ())) <= radius * 16
					&& (best == null || sqr(pos, origin) < sqr(best, origin)))
				best = pos;
		return best;
	}

	/** The first free position above the column's highest block that is not air. */
	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--)
			if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir())
				return new BlockPos(pos.getX(), y + 1, pos.getZ());
		return new BlockPos(pos.getX(), getMinBuildHeight(), pos.getZ());
	}
}
