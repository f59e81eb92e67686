// Stand-in for the host's net.minecraft.world.item.ItemStack: an item and a count.
package net.minecraft.world.item;

public final class ItemStack {
	/**
	 * Empty here holds a null item; Minecraft's empty stack reports air from getItem.
	 */
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	private final Item item;
	private int count;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public boolean is(Item other) {
		return !isEmpty() && item == other;
	}

	public void shrink(int amount) {
		count -= amount;
	}
}
