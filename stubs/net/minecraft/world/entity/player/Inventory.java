// Stand-in for the host's net.minecraft.world.entity.player.Inventory: 36 slots, then the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int OFFHAND_SLOT = 36;
	private final ItemStack[] items = new ItemStack[37];
	public int selected = 0;

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	/** Puts the stack into the selected slot if empty, else the first empty main slot. */
	public boolean add(ItemStack stack) {
		for (int i = -1; i < OFFHAND_SLOT; i++) {
			int slot = i < 0 ? selected : i;
			if (items[slot].isEmpty()) {
				items[slot] = stack;
				return true;
			}
		}
		return false;
	}
}
