// Stand-in for the host's net.minecraft.server.MinecraftServer: the overworld, the nether and the
// end; each tick runs the tasks handed to execute, ticks every level, then posts ServerTickEvent.Post.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Builds exactly the overworld, nether and end at construction and posts RegisterCommandsEvent
 * then; a tick drains the task queue, ticks each level and posts only ServerTickEvent.Post, with
 * no Pre as NeoForge sends. Console messages collect in the console list instead of being logged.
 */
public class MinecraftServer {
	private final Path serverDirectory;
	private final WorldData worldData;
	private final Map<ResourceKey<Level>, ServerLevel> levels;
	private final PlayerList playerList = new PlayerList(this);
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
	/** What the server console has been shown. */
	public final List<Component> console = new CopyOnWriteArrayList<>();

	public MinecraftServer(Path serverDirectory, String levelName) {
		this.serverDirectory = serverDirectory;
		this.worldData = new WorldData(levelName);
		this.levels = Map.of(
				Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, biome("plains")),
				Level.NETHER, new ServerLevel(this, Level.NETHER, biome("nether_wastes")),
				Level.END, new ServerLevel(this, Level.END, biome("the_end")));
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
	}

	private static ResourceKey<Biome> biome(String path) {
		return ResourceKey.create(Registries.BIOME, ResourceLocation.parse(path));
	}

	public void tickServer() {
		for (Runnable task; (task = tasks.poll()) != null;)
			task.run();
		for (ServerLevel level : levels.values())
			level.tick();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public Path getServerDirectory() {
		return serverDirectory;
	}

	public WorldData getWorldData() {
		return worldData;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public CommandDispatcher<CommandSourceStack> getCommands() {
		return commands;
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public ServerLevel overworld() {
		return getLevel(Level.OVERWORLD);
	}

	public Collection<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public void sendSystemMessage(Component message) {
		console.add(message);
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, null, 4);
	}
}
