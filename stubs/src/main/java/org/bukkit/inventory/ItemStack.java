// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	int amount = 1;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public boolean isSimilar(ItemStack item) {
		return type == item.type && String.valueOf(meta).equals(String.valueOf(item.meta));
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	/**
	 * A null meta throws here, while Bukkit's setItemMeta accepts null.
	 */
	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}
}
