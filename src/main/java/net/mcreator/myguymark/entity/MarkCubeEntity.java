/*
 * Defines a mob that can't be damaged or despawned and carries three values, emotion, speaking and
 * following, which are synced to clients and saved with the entity. The following flag decides
 * which movement goal is installed: follow the nearest player, or wander to random spots around
 * one, and the goal list is rebuilt each time the flag changes. On the server, each tick saves its
 * block position and dimension to a file every 200 ticks and checks every 10 ticks whether the
 * nearest player within 24 blocks faces it. The rage sequence sets the eye emotion, freezes nearby
 * mobs and broadcasts a line, then uses queued server work to step to sad after 60 ticks and back
 * to neutral 1200 ticks later.
 */
package net.mcreator.myguymark.entity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumSet;
import java.util.List;

import net.mcreator.myguymark.MyGuyMarkMod;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.mcreator.myguymark.procedures.TestMessageProcedure;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class MarkCubeEntity extends PathfinderMob {
	/**
	 * Values stored in DATA_EMOTION; setEmotion stores whatever int it is given.
	 */
	public static final int EMOTION_NEUTRAL = 0;
	public static final int EMOTION_SAD = 1;
	public static final int EMOTION_EYE = 2;

	private static final EntityDataAccessor<Integer> DATA_EMOTION =
		SynchedEntityData.defineId(MarkCubeEntity.class, EntityDataSerializers.INT);

	private static final EntityDataAccessor<Boolean> DATA_SPEAKING =
		SynchedEntityData.defineId(MarkCubeEntity.class, EntityDataSerializers.BOOLEAN);

	private static final EntityDataAccessor<Boolean> DATA_FOLLOWING =
		SynchedEntityData.defineId(MarkCubeEntity.class, EntityDataSerializers.BOOLEAN);

	/**
	 * Set true when the rage sequence starts and cleared only by its last queued step, about 1260
	 * ticks later; it is not saved.
	 */
	public boolean rageSequenceRunning = false;

	public MarkCubeEntity(EntityType<MarkCubeEntity> type, Level world) {
		super(type, world);
		this.xpReward = 0;
		this.setNoAi(false);
		// Together with removeWhenFarAway returning false, this keeps the entity from despawning.
		this.setPersistenceRequired();
	}

	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand) {
		// The result of super is ignored. The entity is discarded only if addItem returns true, so
		// with a full inventory it stays in the world.
		super.mobInteract(player, hand);
		if (!this.level().isClientSide) {
			if (player.addItem(new ItemStack(MyGuyMarkModItems.MARK.get())))
				this.discard();
		}
		return InteractionResult.sidedSuccess(this.level().isClientSide);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// With hurt always false and isInvulnerableTo always true, damage never reduces health.
		return false;
	}

	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		return true;
	}

	public boolean isFollowing() {
		return this.entityData.get(DATA_FOLLOWING);
	}

	public void setFollowing(boolean following) {
		this.entityData.set(DATA_FOLLOWING, following);
		// Goals are picked when the list is built, so the list must be rebuilt for the new flag to
		// change which movement goal runs.
		rebuildGoals();
	}

	@Override
	protected void registerGoals() {
		rebuildGoals();
	}

	private void rebuildGoals() {
		// The always-true predicate also removes FloatGoal, so every goal is added back.
		// Priorities are 0 float, 1 movement, 2 look around.
		this.goalSelector.removeAllGoals(g -> true);
		this.goalSelector.addGoal(0, new FloatGoal(this));
		if (this.isFollowing()) {
			// Speed 1.0; stops at 4 blocks, searches for a player within 12.
			this.goalSelector.addGoal(1, new MarkFollowPlayerGoal(this, 1.0D, 4.0F, 12.0F));
		} else {
			this.goalSelector.addGoal(1, new MarkWanderNearPlayerGoal(this, 0.5D));
		}
		this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Defaults: neutral, not speaking, not following.
		builder.define(DATA_EMOTION, EMOTION_NEUTRAL);
		builder.define(DATA_SPEAKING, false);
		builder.define(DATA_FOLLOWING, false);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putInt("MarkEmotion", this.getEmotion());
		compound.putBoolean("MarkSpeaking", this.isSpeaking());
		compound.putBoolean("MarkFollowing", this.isFollowing());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		// A tag without these keys reads as 0 and false, giving neutral, silent and wandering.
		// setFollowing also rebuilds the goals.
		this.setEmotion(compound.getInt("MarkEmotion"));
		this.setSpeaking(compound.getBoolean("MarkSpeaking"));
		this.setFollowing(compound.getBoolean("MarkFollowing"));
	}

	public int getEmotion() {
		return this.entityData.get(DATA_EMOTION);
	}

	public void setEmotion(int emotion) {
		this.entityData.set(DATA_EMOTION, emotion);
	}

	public boolean isSpeaking() {
		return this.entityData.get(DATA_SPEAKING);
	}

	public void setSpeaking(boolean speaking) {
		this.entityData.set(DATA_SPEAKING, speaking);
	}

	public int getSpeakingDurationTicks(String text) {
		// 10 characters give 20, raised to the 40-tick minimum; 50 characters give 100 ticks.
		return Math.max(40, text.length() * 2);
	}

	/**
	 * Refreshed only every 10 ticks, so between refreshes it may hold a player who has moved away.
	 */
	private Player trackedPlayer = null;
	private boolean playerIsLookingAtMark = false;

	@Override
	public void tick() {
		super.tick();

		if (this.level().isClientSide) return;

		// Save position every 10 seconds
		if (this.tickCount % 200 == 0) {
			// The file is overwritten each time with text such as "10,64,-3,minecraft:overworld".
			// Any exception is printed and the tick goes on.
			try {
				String posPath = TestMessageProcedure.getMarkPosPath();
				Path p = Paths.get(posPath);
				Files.createDirectories(p.getParent());
				String dim = this.level().dimension().location().toString();
				Files.writeString(p,
					this.getBlockX() + "," + this.getBlockY() + "," + this.getBlockZ() + "," + dim
				);
			} catch (Exception e) {
				System.out.println("[Mark] Could not save position: " + e.getMessage());
			}
		}

		if (this.tickCount % 10 == 0) {
			this.trackedPlayer = this.level().getNearestPlayer(this, 24.0D);
			if (this.trackedPlayer != null) {
				Vec3 lookVec = this.trackedPlayer.getLookAngle();
				Vec3 toMark = this.position().subtract(this.trackedPlayer.position()).normalize();
				// Both vectors are unit length, so the dot product is the cosine of the angle
				// between them. Above 0.7 means the player looks within about 45 degrees of Mark;
				// looking straight at it gives 1.0.
				this.playerIsLookingAtMark = lookVec.dot(toMark) > 0.7D;
			} else {
				this.playerIsLookingAtMark = false;
			}
		}

		// Runs every tick, not every 10, so the head keeps turning by up to 30 degrees per tick
		// toward the player.
		if (this.playerIsLookingAtMark && this.trackedPlayer != null) {
			this.getLookControl().setLookAt(this.trackedPlayer, 30.0F, 30.0F);
		}
	}

	public void triggerRageSequence(ServerLevel world, ServerPlayer player) {
		this.rageSequenceRunning = true;
		this.setEmotion(EMOTION_EYE);

		this.getLookControl().setLookAt(player, 30.0F, 30.0F);

		makeNearbyMobsPassive(world, player);

		String[] lines = {
			"Why would you leave me?",
			"You left me all alone...",
			"Don't ever do that again.",
			"I was waiting for you this whole time.",
			"You just... left me there."
		};
		// Math.random() is below 1, so the index runs from 0 to 4.
		String line = lines[(int)(Math.random() * lines.length)];
		// Sent to every player on the server; false puts it in chat rather than the action bar.
		world.getServer().getPlayerList().broadcastSystemMessage(
			Component.literal("§f<Mark>§r " + line), false
		);

		TestMessageProcedure.recordWorldEvent("Mark got angry at player for leaving him alone");

		// Timeline: eye now, sad at 60 ticks, neutral at 1260 ticks. The flag is cleared even if
		// the entity was removed meanwhile.
		MyGuyMarkMod.queueServerWork(60, () -> {
			if (!this.isRemoved()) this.setEmotion(EMOTION_SAD);
			MyGuyMarkMod.queueServerWork(1200, () -> {
				if (!this.isRemoved()) this.setEmotion(EMOTION_NEUTRAL);
				this.rageSequenceRunning = false;
			});
		});
	}

	private void makeNearbyMobsPassive(ServerLevel world, ServerPlayer player) {
		// The box reaches 20 blocks around the player, not around Mark. Mark is excluded, so its
		// own AI is never frozen here. Mobs already without AI are left out, so they stay so.
		AABB box = player.getBoundingBox().inflate(20.0);
		List<Mob> mobs = world.getEntitiesOfClass(Mob.class, box,
			m -> m != this && m.isAlive() && !m.isNoAi()
		);
		// The lambda keeps this list, so exactly these mobs regain AI after 80 ticks. Any removed
		// by then are skipped.
		for (Mob mob : mobs) mob.setNoAi(true);
		MyGuyMarkMod.queueServerWork(80, () -> {
			for (Mob mob : mobs) {
				if (!mob.isRemoved()) mob.setNoAi(false);
			}
		});
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		// A location with no namespace resolves to the minecraft namespace.
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	/**
	 * Empty, so no spawn placement is registered.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.25D);
		builder = builder.add(Attributes.MAX_HEALTH, 20.0D);
		builder = builder.add(Attributes.ARMOR, 10.0D);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 3.0D);
		builder = builder.add(Attributes.FOLLOW_RANGE, 32.0D);
		builder = builder.add(Attributes.STEP_HEIGHT, 1.0D);
		// 1.0 gives full knockback resistance.
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
		builder = builder.add(Attributes.ATTACK_KNOCKBACK, 0.0D);
		return builder;
	}

	private static class MarkFollowPlayerGoal extends Goal {
		private final MarkCubeEntity mark;
		private final double speedMod;
		private final float stopDistance;
		private final float startDistance;
		private Player target;
		private int recalcTimer;

		MarkFollowPlayerGoal(MarkCubeEntity mark, double speed, float stopDist, float startDist) {
			this.mark = mark;
			this.speedMod = speed;
			this.stopDistance = stopDist;
			this.startDistance = startDist;
			this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			if (!this.mark.isFollowing()) return false;
			// Only a player within 12 blocks can start the goal, and only when farther than 4
			// blocks (distance squared above 16). canContinueToUse has no 12-block limit, so
			// following goes on beyond it.
			this.target = this.mark.level().getNearestPlayer(this.mark, this.startDistance);
			return this.target != null
				&& this.mark.distanceToSqr(this.target) > this.stopDistance * this.stopDistance;
		}

		@Override
		public boolean canContinueToUse() {
			if (!this.mark.isFollowing()) return false;
			if (this.target == null || this.target.isRemoved()) return false;
			return this.mark.distanceToSqr(this.target) > this.stopDistance * this.stopDistance;
		}

		@Override
		public void start() {
			// Starting at 0 makes the first tick compute a path at once, then again every 10
			// ticks.
			this.recalcTimer = 0;
		}

		@Override
		public void stop() {
			this.mark.getNavigation().stop();
			this.target = null;
		}

		@Override
		public void tick() {
			if (this.target == null) return;
			this.mark.getLookControl().setLookAt(this.target, 10.0F, this.mark.getMaxHeadXRot());
			if (--this.recalcTimer <= 0) {
				this.recalcTimer = 10;
				// While leashed it keeps looking at the player but computes no path.
				if (!this.mark.isLeashed()) {
					this.mark.getNavigation().moveTo(this.target, this.speedMod);
				}
			}
		}
	}

	private static class MarkWanderNearPlayerGoal extends Goal {
		private final MarkCubeEntity mark;
		private final double speed;
		private double targetX, targetY, targetZ;
		private int cooldown;

		private static final int WANDER_RADIUS = 8;
		private static final int PLAYER_DETECT_RANGE = 24;

		MarkWanderNearPlayerGoal(MarkCubeEntity mark, double speed) {
			this.mark = mark;
			this.speed = speed;
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			if (this.mark.isFollowing()) return false;
			// The cooldown drops by one only on each canUse call, and the goal can't start until
			// it reaches 0.
			if (this.cooldown > 0) { this.cooldown--; return false; }
			Player nearest = this.mark.level().getNearestPlayer(this.mark, PLAYER_DETECT_RANGE);
			if (nearest == null) return false;
			double angle = this.mark.getRandom().nextDouble() * Math.PI * 2;
			// The radius is 3 up to 8 blocks. Angle 0 with radius 3 places the target 3 blocks
			// along +X from the player, at the player's Y.
			double radius = 3 + this.mark.getRandom().nextDouble() * 5;
			this.targetX = nearest.getX() + Math.cos(angle) * radius;
			this.targetY = nearest.getY();
			this.targetZ = nearest.getZ() + Math.sin(angle) * radius;
			return true;
		}

		@Override
		public boolean canContinueToUse() {
			// If moveTo found no path, navigation is already done and the goal ends soon, which
			// sets the cooldown.
			return !this.mark.getNavigation().isDone();
		}

		@Override
		public void start() {
			this.mark.getNavigation().moveTo(this.targetX, this.targetY, this.targetZ, this.speed);
		}

		@Override
		public void stop() {
			// From 60 to 119 canUse calls before the next wander.
			this.cooldown = 60 + this.mark.getRandom().nextInt(60);
			this.mark.getNavigation().stop();
		}
	}
}
