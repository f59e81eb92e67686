/*
 * Registers a /marklocation command that tells the calling player where Mark is. The executor
 * resolves the source to a ServerPlayer and hands it to executeMarkLocation. That method first
 * looks for a live MarkCubeEntity in the player's level and reports its horizontal distance,
 * compass direction and block coordinates. With no live entity, it reads the last saved position
 * from the path TestMessageProcedure supplies, expecting "x,y,z,dimension", and reports either the
 * other dimension or the distance and direction. cardinalDirection turns a vector into one of
 * eight compass words.
 */
package net.mcreator.myguymark.procedures;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.mcreator.myguymark.MarkHelper;
import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class MarkCommandProcedure {

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		register(event.getDispatcher());
	}

	private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("marklocation")
				.requires(src -> src.hasPermission(0)) // anyone can use it
				.executes(ctx -> {
					CommandSourceStack src = ctx.getSource();
					try {
						// Non-player sources such as the server console throw here. The catch
						// turns that, and any other exception raised by executeMarkLocation, into
						// the same player-only failure message.
						ServerPlayer player = src.getPlayerOrException();
						executeMarkLocation(player);
					} catch (Exception e) {
						src.sendFailure(Component.literal("This command can only be used by a player."));
					}
					// The result is 1 on every path, including after a failure message.
					return 1;
				})
		);
	}

	private static void executeMarkLocation(ServerPlayer player) {
		// First check if Mark is currently spawned
		MarkCubeEntity mark = MarkHelper.findAnyMark(player.serverLevel());
		if (mark != null) {
			BlockPos mp = mark.blockPosition();
			double dx = player.getX() - mp.getX();
			double dz = player.getZ() - mp.getZ();
			// This is horizontal distance only, truncated toward zero: a player at (0, 0) and Mark
			// at (10, 10) gives sqrt(200) = 14.14, reported as 14.
			int dist = (int) Math.sqrt(dx * dx + dz * dz);
			// Direction from the player towards Mark
			String dir = cardinalDirection(-dx, -dz);
			player.sendSystemMessage(Component.literal(
					"§f[Mark]§r Mark is about §e" + dist + " blocks§r to the §e" + dir +
					"§r — coordinates §eX=" + mp.getX() + " Y=" + mp.getY() + " Z=" + mp.getZ() + "§r."
			));
			return;
		}

		// Mark is not currently spawned — fall back to last saved position
		try {
			String posPath = TestMessageProcedure.getMarkPosPath();
			Path p = Paths.get(posPath);
			if (!Files.exists(p)) {
				player.sendSystemMessage(Component.literal(
						"§f[Mark]§r I don't know where Mark is yet. Have you spawned him?"
				));
				return;
			}
			// Expected content is "x,y,z,dimension", e.g. "120,64,-35,minecraft:overworld". Fields
			// past the fourth are ignored, and a non-integer coordinate throws
			// NumberFormatException into the catch below.
			String[] parts = Files.readString(p).trim().split(",");
			if (parts.length < 4) {
				player.sendSystemMessage(Component.literal(
						"§f[Mark]§r Mark's last position data is unreadable."
				));
				return;
			}
			int cx = Integer.parseInt(parts[0].trim());
			int cy = Integer.parseInt(parts[1].trim());
			int cz = Integer.parseInt(parts[2].trim());
			String dim = parts[3].trim();
			// Check if the player is in the same dimension
			String playerDim = player.level().dimension().location().toString();
			// Dimension ids are compared as full strings such as "minecraft:the_nether"; the
			// message strips "minecraft:", so it shows "the_nether".
			if (!dim.equals(playerDim)) {
				player.sendSystemMessage(Component.literal(
						"§f[Mark]§r Mark was last seen in §e" + dim.replace("minecraft:", "") +
						"§r at §eX=" + cx + " Y=" + cy + " Z=" + cz + "§r (you're in a different dimension)."
				));
				return;
			}
			// Same truncated horizontal distance as the live branch, measured to the saved block
			// coordinates.
			double dx = player.getX() - cx;
			double dz = player.getZ() - cz;
			int dist = (int) Math.sqrt(dx * dx + dz * dz);
			// Direction from the player towards Mark's last position
			String dir = cardinalDirection(-dx, -dz);
			player.sendSystemMessage(Component.literal(
					"§f[Mark]§r Mark was last seen about §e" + dist + " blocks§r to the §e" + dir +
					"§r (around §eX=" + cx + " Y=" + cy + " Z=" + cz + "§r). He may have moved since then."
			));
		} catch (Exception e) {
			// Any read or parse error ends here, with the exception's message appended.
			player.sendSystemMessage(Component.literal("§f[Mark]§r Couldn't find Mark's location: " + e.getMessage()));
		}
	}

	/**
	 * Expects the vector from the player to Mark. In Minecraft +X is east and +Z is south, so
	 * atan2(dz, dx) gives 0° for east and 90° for south. Each direction owns a 45° sector centred
	 * on it: the vector (10, 10) gives 45°, which falls in [22.5, 67.5) and returns "southeast".
	 */
	private static String cardinalDirection(double dx, double dz) {
		double angle = Math.toDegrees(Math.atan2(dz, dx));
		// Normalise: 0 = East, 90 = South, 180/-180 = West, -90 = North
		if (angle < -157.5 || angle >= 157.5) return "west";
		// West's sector straddles the ±180° wrap, so it is tested first. After that, the ascending
		// thresholds pick the first sector whose upper bound exceeds the angle; exactly -157.5°
		// lands in northwest.
		if (angle < -112.5) return "northwest";
		if (angle < -67.5)  return "north";
		if (angle < -22.5)  return "northeast";
		if (angle < 22.5)   return "east";
		if (angle < 67.5)   return "southeast";
		if (angle < 112.5)  return "south";
		return "southwest";
	}
}
