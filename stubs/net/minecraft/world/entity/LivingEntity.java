// Stand-in for the host's net.minecraft.world.entity.LivingEntity: health from the attributes
// registered for its type, damage and death posted as the game posts them.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Health reads attributes straight from the type's default supplier, with no modifiers. hurt takes
 * the full amount off health, with no armor, absorption or cooldown between hits, and posts only
 * LivingDamageEvent.Post, not the incoming or Pre events; a death posts LivingDeathEvent, but
 * nothing later removes the dead entity.
 */
public abstract class LivingEntity extends Entity {
	private final AttributeSupplier attributes;
	private volatile float health;
	public int hurtTime;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, UUID uuid) {
		super(type, level, uuid);
		this.attributes = DefaultAttributes.getSupplier(type);
		this.health = getMaxHealth();
	}

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		this(type, level, UUID.randomUUID());
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.MOVEMENT_SPEED, 0.1D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag compound) {
		compound.putFloat("Health", health);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag compound) {
		if (compound.contains("Health"))
			health = compound.getFloat("Health");
	}

	public double getAttributeValue(Attribute attribute) {
		return attributes.getValue(attribute);
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public boolean isDeadOrDying() {
		return health <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && !isDeadOrDying();
	}

	@Override
	public void tick() {
		super.tick();
		if (hurtTime > 0)
			hurtTime--;
	}

	/** Lowers health unless refused, posts LivingDamageEvent.Post, and LivingDeathEvent at 0. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source) || isDeadOrDying())
			return false;
		setHealth(health - amount);
		hurtTime = 10;
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
		if (isDeadOrDying())
			NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
		return true;
	}
}
