// Stand-in for the host's net.minecraft.world.level.Level: blocks over a plain flat ground (grass at
// y = 63, stone below, air above), and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("the_end"));
	public static final int GROUND_Y = 63;

	public final boolean isClientSide = false;
	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
	protected final List<Entity> entities = new CopyOnWriteArrayList<>();

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public abstract MinecraftServer getServer();

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	/**
	 * The same in every dimension here; Minecraft takes build limits from the dimension type, so
	 * the nether and end differ.
	 */
	public int getMinBuildHeight() {
		return -64;
	}

	public int getMaxBuildHeight() {
		return 320;
	}

	public BlockState getBlockState(BlockPos pos) {
		BlockState set = blocks.get(pos);
		if (set != null)
			return set;
		if (pos.getY() == GROUND_Y)
			return Blocks.GRASS_BLOCK.defaultBlockState();
		boolean underground = pos.getY() < GROUND_Y && pos.getY() >= getMinBuildHeight();
		return (underground ? Blocks.STONE : Blocks.AIR).defaultBlockState();
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		// Stores the state with no neighbour or shape updates and always reports success.
		blocks.put(pos, state);
		return true;
	}

	public boolean addFreshEntity(Entity entity) {
		// Always added; Minecraft can refuse, for instance when a join event is canceled.
		entities.add(entity);
		return true;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public List<Player> players() {
		List<Player> players = new ArrayList<>();
		for (Entity e : entities)
			if (e instanceof Player p)
				players.add(p);
		return players;
	}

	/** The nearest player within maxDistance blocks; any distance when it is negative. */
	public Player getNearestPlayer(Entity from, double maxDistance) {
		// Spectators count here; Minecraft's version skips them.
		return players().stream()
				.filter(p -> maxDistance < 0.0D || p.distanceToSqr(from) < maxDistance * maxDistance)
				.min(Comparator.comparingDouble(p -> p.distanceToSqr(from)))
				.orElse(null);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities)
			if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
				found.add(type.cast(e));
		return found;
	}

	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except);
	}
}
