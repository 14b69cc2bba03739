// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] items = new ItemStack[41];

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void setItem(EquipmentSlot hand, ItemStack item) {
		items[hand == EquipmentSlot.HAND ? 0 : 40] = item;
	}

	/**
	 * Adds one item whatever its amount and returns no leftovers; Bukkit adds the whole amount.
	 */
	public void addItem(ItemStack item) {
		for (ItemStack stack : items) {
			if (stack != null && stack.isSimilar(item) && stack.amount < 64) {
				stack.amount++;
				return;
			}
		}
		for (int slot = 0; slot < 36; slot++) {
			if (items[slot] == null || items[slot].getType() == Material.AIR) {
				items[slot] = item;
				return;
			}
		}
	}
}
