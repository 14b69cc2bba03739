// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] items = new ItemStack[36];

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void addItem(ItemStack item) {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] == null || items[slot].getType() == Material.AIR) {
				items[slot] = item;
				return;
			}
		}
	}

	public void setItemInHand(ItemStack item) {
		items[0] = item;
	}

	public void setItemInMainHand(ItemStack item) {
		items[0] = item;
	}
}
