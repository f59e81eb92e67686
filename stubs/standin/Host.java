// Stand-in for the host's own part (the loader and the game): loads the mod as the loader does, runs a
// server with a player, and draws every loaded entity through the renderer the mod registered.
// Started from the command line it reads the player's chat and commands from standard input; the
// tests drive it through the same members.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Host {
	private static final String MOD_PACKAGE = "net/mcreator/myguymark";
	private static IEventBus modBus;
	private static final Map<EntityType<?>, EntityRenderer<Entity>> RENDERERS = new ConcurrentHashMap<>();

	public final MinecraftServer server;

	public Host(Path serverDirectory, String levelName) throws Exception {
		loadMod();
		server = new MinecraftServer(serverDirectory, levelName);
	}

	/** Loads the mod once per JVM, as the loader does when the game starts. */
	@SuppressWarnings("unchecked")
	public static synchronized void loadMod() throws Exception {
		if (modBus != null)
			return;
		modBus = BusBuilder.builder().build();
		List<Class<?>> classes = new ArrayList<>();
		for (URL root : Collections.list(Host.class.getClassLoader().getResources(MOD_PACKAGE))) {
			Path base = Path.of(root.toURI()).getParent().getParent().getParent();
			try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
				for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
					String name = base.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
					classes.add(Class.forName(name, false, Host.class.getClassLoader()));
				}
			}
		}
		for (Class<?> c : classes)
			if (c.isAnnotationPresent(Mod.class))
				c.getConstructor(IEventBus.class).newInstance(modBus);
		// Client-only subscribers too: this host is a client with an integrated server.
		for (Class<?> c : classes) {
			EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
			if (subscriber != null)
				(subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
		}
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
			modBus.post(new RegisterEvent(registry));
		modBus.post(new EntityAttributeCreationEvent());
		modBus.post(new RegisterSpawnPlacementsEvent());
		modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions()).layers
				.forEach((location, definition) -> Minecraft.getInstance().getEntityModels().roots.put(location, definition.get()));
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(Minecraft.getInstance().getEntityModels());
		modBus.post(new EntityRenderersEvent.RegisterRenderers()).providers
				.forEach((type, provider) -> RENDERERS.put(type, (EntityRenderer<Entity>) provider.create(context)));
	}

	public static boolean hasRenderer(EntityType<?> type) {
		return RENDERERS.containsKey(type);
	}

	/** A player joins at the overworld spawn. */
	public ServerPlayer join(String name) {
		ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
		player.moveTo(0.5, Level.GROUND_Y + 1, 0.5, 0.0F, 0.0F);
		server.getPlayerList().placeNewPlayer(player);
		return player;
	}

	public void leave(ServerPlayer player) {
		server.getPlayerList().remove(player);
	}

	/** A chat line: ServerChatEvent, then shown to everyone as the player's. */
	public void chat(ServerPlayer player, String text) {
		NeoForge.EVENT_BUS.post(new ServerChatEvent(player, Component.literal(text)));
		server.getPlayerList().broadcastSystemMessage(Component.literal("<" + player.getName().getString() + "> " + text), false);
	}

	/** A command line without its slash; errors are reported to the player as the game does. */
	public void command(ServerPlayer player, String line) {
		try {
			server.getCommands().execute(line, player.createCommandSourceStack());
		} catch (CommandSyntaxException e) {
			player.sendSystemMessage(Component.literal(e.getMessage()));
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tickServer();
	}

	/** Ticks, 10 ms apart, until the condition holds or timeoutMs runs out; tells which. */
	public boolean tickUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			tick(1);
			Thread.sleep(10);
		}
		return true;
	}

	/** One frame: each loaded entity that has a renderer, drawn into a recording buffer. */
	public Map<Entity, RecordingBuffer> draw() {
		Map<Entity, RecordingBuffer> frame = new ConcurrentHashMap<>();
		for (ServerLevel level : server.getAllLevels())
			for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(-3.0E7, -64, -3.0E7, 3.0E7, 320, 3.0E7),
					e -> RENDERERS.containsKey(e.getType()))) {
				RecordingBuffer buffer = new RecordingBuffer();
				RENDERERS.get(entity.getType()).render(entity, entity.getYRot(), 0.0F, new PoseStack(), buffer, 0xF000F0);
				frame.put(entity, buffer);
			}
		return frame;
	}

	/** Args: player name (Player), world name (world). The working directory is the server's. */
	public static void main(String[] args) throws Exception {
		Host host = new Host(Path.of("").toAbsolutePath(), args.length > 1 ? args[1] : "world");
		ServerPlayer player = host.join(args.length > 0 ? args[0] : "Player");
		Thread serverThread = new Thread(() -> host.run(player), "Server thread");
		serverThread.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String text = line.trim();
			if (text.startsWith("/"))
				host.server.execute(() -> host.command(player, text.substring(1)));
			else if (!text.isEmpty())
				host.server.execute(() -> host.chat(player, text));
		}
		host.server.execute(() -> host.leave(player));
		serverThread.join();
		System.exit(0);
	}

	/** The server thread: 20 ticks a second, then what the player sees. */
	private void run(ServerPlayer player) {
		int shown = 0;
		Map<Entity, String> lastDrawn = new ConcurrentHashMap<>();
		while (!player.hasDisconnected()) {
			long start = System.currentTimeMillis();
			tick(1);
			for (; shown < player.received.size(); shown++)
				System.out.println(player.received.get(shown).getString().replaceAll("§.", ""));
			draw().forEach((entity, buffer) -> {
				String textures = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath() + ": " + String.join(", ", buffer.textures());
				if (!textures.equals(lastDrawn.put(entity, textures)))
					System.out.println("[client] " + textures);
			});
			try {
				Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
