// Stand-in for the host's net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

public record FluidState(Fluid fluid) {
	public boolean is(Fluid other) {
		return fluid == other;
	}
}
