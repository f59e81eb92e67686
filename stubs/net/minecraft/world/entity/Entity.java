// Stand-in for the host's net.minecraft.world.entity.Entity: position, rotation, a box from its type's
// size, synched data defined in the constructor, ticks and removal.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, rotation and motion as plain fields with no physics: tick only counts ticks, and
 * deltaMovement is stored but never applied. onGround is worked out from whether the block just
 * below the feet is air, and isInWater from the fluid at the block position, where the game
 * updates both as it ticks and moves. isInvulnerableTo always gives false, ignoring the
 * invulnerable flag and removal that the game checks.
 */
public abstract class Entity {
	private final EntityType<?> type;
	private Level level;
	private volatile double x, y, z;
	private volatile float yRot, xRot;
	private volatile boolean removed;
	private final UUID uuid;
	private final Random random = new Random();
	private Vec3 deltaMovement = Vec3.ZERO;
	public int tickCount;
	public boolean hurtMarked;
	protected final SynchedEntityData entityData;

	protected Entity(EntityType<?> type, Level level, UUID uuid) {
		this.type = type;
		this.level = level;
		this.uuid = uuid;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	public Entity(EntityType<?> type, Level level) {
		this(type, level, UUID.randomUUID());
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void readAdditionalSaveData(CompoundTag compound);

	protected abstract void addAdditionalSaveData(CompoundTag compound);

	public void tick() {
		tickCount++;
	}

	public Level level() {
		return level;
	}

	protected void setLevel(Level level) {
		this.level = level;
	}

	public MinecraftServer getServer() {
		return level.getServer();
	}

	public EntityType<?> getType() {
		return type;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Random getRandom() {
		return random;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public int getBlockX() {
		return blockPosition().getX();
	}

	public int getBlockY() {
		return blockPosition().getY();
	}

	public int getBlockZ() {
		return blockPosition().getZ();
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	/** The unit vector the entity faces: yaw 0 looks south (+Z), yaw 90 west (-X). */
	public Vec3 getLookAngle() {
		double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public AABB getBoundingBox() {
		double w = type.getWidth() / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
	}

	public double distanceToSqr(double ox, double oy, double oz) {
		double dx = x - ox, dy = y - oy, dz = z - oz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.x, other.y, other.z);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public boolean isInWater() {
		return level.getBlockState(blockPosition()).getFluidState().is(Fluids.WATER);
	}

	public boolean onGround() {
		return !level.getBlockState(BlockPos.containing(x, y - 0.01, z)).isAir();
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isAlive() {
		return !removed;
	}

	public void discard() {
		removed = true;
		level.removeEntity(this);
	}

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public boolean isInvulnerableTo(DamageSource source) {
		return false;
	}
}
