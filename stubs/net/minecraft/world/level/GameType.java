// Stand-in for the host's net.minecraft.world.level.GameType.
package net.minecraft.world.level;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public String getName() {
		return name().toLowerCase();
	}
}
