// Stand-in for the host's net.minecraft.world.entity.ai.navigation.PathNavigation: moves the mob
// straight toward its target each tick, at the speed given times its movement speed; done on arrival.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	private final Mob mob;
	private volatile Vec3 target;
	private double speed;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.speed = speed;
		this.target = new Vec3(x, y, z);
		// Always true here; Minecraft returns false when no path is found.
		return true;
	}

	public boolean moveTo(Entity entity, double speed) {
		return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
	}

	public void stop() {
		target = null;
	}

	public boolean isDone() {
		return target == null;
	}

	public void tick() {
		Vec3 to = target;
		if (to == null)
			return;
		Vec3 delta = to.subtract(mob.position());
		double dist = Math.sqrt(delta.dot(delta));
		double step = speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
		if (dist <= step) {
			mob.setPos(to.x(), to.y(), to.z());
			target = null;
		} else {
			// Moves in a straight line through blocks, with no pathfinding.
			mob.setPos(mob.getX() + delta.x() / dist * step, mob.getY() + delta.y() / dist * step, mob.getZ() + delta.z() / dist * step);
		}
	}
}
