/*
 * Converts between a player's level plus progress bar and a total EXP point count, using one
 * quadratic per level band to sum the levels already passed.
 */
package me.AlbeLio.bottleExp;

import org.bukkit.entity.Player;

public class Experience {

	public static int getExp(Player player) {
		double level = player.getLevel();
		double points;
		if (level <= 16) {
			points = level * level + 6 * level;
		} else if (level <= 31) {
			points = 2.5 * level * level - 40.5 * level + 360;
		} else {
			points = 4.5 * level * level - 162.5 * level + 2220;
		}
		return (int) points + Math.round(player.getExp() * player.getExpToLevel());
	}

	public static void changeExp(Player player, int amount) {
		int points = getExp(player) + amount;
		// Rebuilds from level 0, and each pass subtracts the current level's cost, so 100 points
		// ends at level 7 with 9 points left (7 + 9 + … + 19 = 91).
		player.setLevel(0);
		while (points >= player.getExpToLevel()) {
			points -= player.getExpToLevel();
			player.setLevel(player.getLevel() + 1);
		}
		player.setExp((float) points / player.getExpToLevel());
	}
}
