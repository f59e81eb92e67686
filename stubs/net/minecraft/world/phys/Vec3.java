// Stand-in for the host's net.minecraft.world.phys.Vec3: a vector of doubles.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);

	public Vec3 subtract(Vec3 o) {
		return new Vec3(x - o.x, y - o.y, z - o.z);
	}

	public Vec3 normalize() {
		double len = Math.sqrt(x * x + y * y + z * z);
		return len < 1.0E-4 ? ZERO : new Vec3(x / len, y / len, z / len);
	}

	public double dot(Vec3 o) {
		return x * o.x + y * o.y + z * o.z;
	}
}
