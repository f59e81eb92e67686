// Stand-in for the host's net.minecraft.server.players.PlayerList: the players by UUID, joining and
// leaving as the game posts them, and broadcasts.
package net.minecraft.server.players;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final Map<UUID, ServerPlayer> players = new ConcurrentHashMap<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public ServerPlayer getPlayer(UUID uuid) {
		return players.get(uuid);
	}

	public List<ServerPlayer> getPlayers() {
		return List.copyOf(players.values());
	}

	/** The player joins: added to its level and this list, then PlayerLoggedInEvent. */
	public void placeNewPlayer(ServerPlayer player) {
		player.level().addFreshEntity(player);
		players.put(player.getUUID(), player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	/** The player leaves: PlayerLoggedOutEvent, then removed and disconnected. */
	public void remove(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.level().removeEntity(player);
		players.remove(player.getUUID());
		player.disconnect();
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		server.sendSystemMessage(message);
		for (ServerPlayer player : players.values())
			player.sendSystemMessage(message);
	}
}
