// Stand-in for the host's net.minecraft.world.entity.player.Player: inventory and hands, food,
// experience, and what a player does to entities (right-click, attack).
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
	private final String name;
	private final Inventory inventory = new Inventory();
	private final FoodData foodData = new FoodData();
	public int experienceLevel;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.name = name;
	}

	public Component getName() {
		return Component.literal(name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public FoodData getFoodData() {
		return foodData;
	}

	public boolean addItem(ItemStack stack) {
		return inventory.add(stack);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : inventory.getItem(Inventory.OFFHAND_SLOT);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public ItemStack getOffhandItem() {
		return getItemInHand(InteractionHand.OFF_HAND);
	}

	/** Right-clicking an entity. */
	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		// Calls target.interact only; Minecraft also fires an interact event and tries the held
		// item.
		return target.interact(this, hand);
	}

	/** Hitting an entity: AttackEntityEvent, then one point of damage. */
	public void attack(Entity target) {
		NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target));
		// Always one point, even when the event is canceled; Minecraft stops on cancel and scales
		// damage by weapon, strength and crits.
		target.hurt(new DamageSource(new DamageType("player"), this), 1.0F);
	}
}
