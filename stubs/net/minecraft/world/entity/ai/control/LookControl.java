// Stand-in for the host's net.minecraft.world.entity.ai.control.LookControl: turns the mob to face
// the entity it was told to look at, on its next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	private final Mob mob;
	private volatile Entity lookAt;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity, float maxYRot, float maxXRot) {
		this.lookAt = entity;
	}

	public void tick() {
		Entity target = lookAt;
		if (target == null)
			return;
		double dx = target.getX() - mob.getX(), dz = target.getZ() - mob.getZ();
		mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
		lookAt = null;
	}
}
