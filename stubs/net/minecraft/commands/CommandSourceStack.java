// Stand-in for the host's net.minecraft.commands.CommandSourceStack: who runs a command, a player or
// the server console.
package net.minecraft.commands;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerPlayer player;
	private final int permissionLevel;

	public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
		this.server = server;
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null)
			throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	/**
	 * Sends the message plain, with no silent check, while the game colors failures red.
	 */
	public void sendFailure(Component message) {
		if (player != null)
			player.sendSystemMessage(message);
		else
			server.sendSystemMessage(message);
	}
}
