// Stand-in for the host's net.minecraft.world.level.storage.WorldData.
package net.minecraft.world.level.storage;

public record WorldData(String getLevelName) {
}
