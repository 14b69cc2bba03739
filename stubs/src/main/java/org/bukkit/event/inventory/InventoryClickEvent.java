// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private ItemStack cursor;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(ItemStack cursor, ItemStack currentItem) {
		this.cursor = cursor;
		this.currentItem = currentItem;
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public void setCursor(ItemStack cursor) {
		this.cursor = cursor;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	/**
	 * No getter reads this flag; Bukkit undoes a cancelled click.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
