// Stand-in for the host's net.minecraft.server.level.ServerPlayer: the messages it receives, game
// mode, respawn position, teleports across levels and disconnecting.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	/** Every system message and broadcast this player has been shown, oldest first. */
	public final List<Component> received = new CopyOnWriteArrayList<>();
	private volatile boolean disconnected;
	private BlockPos respawnPosition;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.server = server;
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	public void sendSystemMessage(Component message) {
		received.add(message);
	}

	public boolean hasDisconnected() {
		return disconnected;
	}

	public void disconnect() {
		disconnected = true;
	}

	public BlockPos getRespawnPosition() {
		return respawnPosition;
	}

	public void setRespawnPosition(BlockPos pos) {
		this.respawnPosition = pos;
	}

	/** Moves the player into another level. */
	public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
		level().removeEntity(this);
		setLevel(target);
		moveTo(x, y, z, yRot, xRot);
		target.addFreshEntity(this);
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, this, 0);
	}
}
