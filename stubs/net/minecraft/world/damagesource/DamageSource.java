// Stand-in for the host's net.minecraft.world.damagesource.DamageSource: a damage type and the entity
// that caused it, if any.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public record DamageSource(DamageType type, @Nullable Entity getEntity) {
}
