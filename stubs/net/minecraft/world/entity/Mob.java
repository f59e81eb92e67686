// Stand-in for the host's net.minecraft.world.entity.Mob: goals by priority and flags, navigation,
// look control, persistence and no-AI flags, right-click handling.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	private static final double DESPAWN_DISTANCE = 128.0D;
	protected int xpReward;
	protected final GoalSelector goalSelector = new GoalSelector();
	private final PathNavigation navigation = new PathNavigation(this);
	private final LookControl lookControl = new LookControl(this);
	private volatile boolean noAi;
	private boolean persistenceRequired;
	private boolean leashed;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		registerGoals();
	}

	protected void registerGoals() {
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D);
	}

	@Override
	public void tick() {
		super.tick();
		Player nearest = level().getNearestPlayer(this, -1.0D);
		// Only the hard despawn past 128 blocks is kept here; Minecraft also despawns at random
		// past 32 blocks and does this check in checkDespawn, not tick.
		if (!persistenceRequired && nearest != null && removeWhenFarAway(distanceToSqr(nearest))
				&& distanceToSqr(nearest) > DESPAWN_DISTANCE * DESPAWN_DISTANCE) {
			discard();
			return;
		}
		if (noAi)
			return;
		goalSelector.tick();
		navigation.tick();
		lookControl.tick();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putBoolean("PersistenceRequired", persistenceRequired);
		compound.putBoolean("NoAI", noAi);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		persistenceRequired = compound.getBoolean("PersistenceRequired");
		noAi = compound.getBoolean("NoAI");
	}

	@Override
	public final InteractionResult interact(Player player, InteractionHand hand) {
		// Goes straight to mobInteract; Minecraft's interact first handles leads and name tags.
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return true;
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public int getMaxHeadXRot() {
		return 40;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setPersistenceRequired() {
		this.persistenceRequired = true;
	}

	public boolean isLeashed() {
		return leashed;
	}

	public void setLeashed(boolean leashed) {
		this.leashed = leashed;
	}
}
