// Stand-in for the host's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

/**
 * No flowing variants here.
 */
public final class Fluids {
	public static final Fluid EMPTY = new Fluid();
	public static final Fluid WATER = new Fluid();
	public static final Fluid LAVA = new Fluid();
}
