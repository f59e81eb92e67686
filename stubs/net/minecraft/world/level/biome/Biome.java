// Stand-in for the host's net.minecraft.world.level.biome.Biome (biomes are known by key here).
package net.minecraft.world.level.biome;

public class Biome {
}
