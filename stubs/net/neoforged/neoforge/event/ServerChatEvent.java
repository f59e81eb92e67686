// Stand-in for the loader's net.neoforged.neoforge.event.ServerChatEvent: a player's chat line.
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/**
 * Unlike the loader's event, this one is not cancellable and has no getRawText.
 */
public class ServerChatEvent extends Event {
	private final ServerPlayer player;
	private final Component message;

	public ServerChatEvent(ServerPlayer player, Component message) {
		this.player = player;
		this.message = message;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public Component getMessage() {
		return message;
	}
}
