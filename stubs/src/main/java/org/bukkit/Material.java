// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum Material {
	AIR, GLASS_BOTTLE, NETHER_STAR, STONE, WATER
}
