/*
 * Drives the bottle plug-in end to end: each test feeds script lines to a fresh stub Server
 * through run, then checks player EXP and the lore of inventory items. BottleExp002Test uses these
 * helpers too. getPlayer reaches whichever server run built last, because each new Server replaces
 * the static Bukkit server.
 */
package me.AlbeLio.bottleExp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Test;

public class BottleExpTest {

	/**
	 * Captures all output while a new Server loads the plug-in and runs each line. The finally
	 * block restores System.out even if a line throws, and the returned text starts with the
	 * server's enable message.
	 */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		try {
			Server server = new Server(BottleExpTest.class.getClassLoader());
			for (String line : lines) {
				server.run(line);
			}
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	static List<String> lore(String player, int slot) {
		return Bukkit.getPlayer(player).getInventory().getItem(slot).getItemMeta().getLore();
	}

	static List<String> container(int amount) {
		// Expected lore of a bottle holding amount points: the number as text, then a label
		// carrying the bold and yellow codes from ChatColor.
		return Arrays.asList("" + amount, "\u00a7l\u00a7eEXP STORED");
	}

	@Test
	public void withdraw() throws Exception {
		run("join Alice 100 bottlexp.withdraw.self", "Alice /bottlexp 40");
		assertEquals(60, Experience.getExp(Bukkit.getPlayer("Alice")));
		assertEquals(container(40), lore("Alice", 0));
	}

	@Test
	public void withdrawForAnother() throws Exception {
		run("join Bob 10 bottlexp.withdraw.other", "join Alice 100", "Bob /bottlexp 30 Alice");
		assertEquals(70, Experience.getExp(Bukkit.getPlayer("Alice")));
		assertEquals(10, Experience.getExp(Bukkit.getPlayer("Bob")));
		assertEquals(container(30), lore("Alice", 0));
		assertNull(Bukkit.getPlayer("Bob").getInventory().getItem(0));
	}

	@Test
	public void merge() throws Exception {
		// The two 15s stack in slot 0, and dropping them onto the 45 gives 75 = 45 + 2 × 15.
		// Dropping the 75 onto a stack of two 10s leaves both lores unchanged.
		run("join Alice 100 bottlexp.withdraw.self", "Alice /bottlexp 15", "Alice /bottlexp 15", "Alice /bottlexp 45", "Alice click 0 1",
				"Alice /bottlexp 10", "Alice /bottlexp 10", "Alice click 1 0");
		assertEquals(container(75), lore("Alice", 1));
		assertEquals(container(10), lore("Alice", 0));
	}

	@Test
	public void redeem() throws Exception {
		// Slot 40 is the off hand, which swap fills. The asserts need each right click to redeem
		// both hands' full stacks: 10 + 2 × 20 takes 50 back to 100, then 5 + 2 × 25 does the same
		// from 45.
		run("join Alice 100 bottlexp.withdraw.self", "Alice /bottlexp 10", "Alice swap", "Alice /bottlexp 20", "Alice /bottlexp 20",
				"Alice rightclick air", "Alice /bottlexp 5", "Alice swap", "Alice /bottlexp 25", "Alice /bottlexp 25", "Alice rightclick block");
		Player alice = Bukkit.getPlayer("Alice");
		assertEquals(100, Experience.getExp(alice));
		assertEquals(Material.AIR, alice.getInventory().getItem(0).getType());
		assertEquals(Material.AIR, alice.getInventory().getItem(40).getType());
	}

	@Test
	public void errorPaths() throws Exception {
		String out = run("join Alice 100 bottlexp.withdraw.self bottlexp.withdraw.other", "join Bob 100", "/bottlexp 10", "Bob /bottlexp 10",
				"Alice /bottlexp ten", "Alice /bottlexp 0", "Alice /bottlexp 101", "Alice /bottlexp ten Bob", "Alice /bottlexp 101 Bob",
				"Alice /bottlexp", "Alice /bottlexp 1 Bob x");
		// The first line is the enable message, hence subList from 1. Bob holds no permission and
		// his command prints nothing, so nine commands give eight lines.
		List<String> lines = Arrays.asList(out.split("\\R"));
		assertEquals(Arrays.asList("[CONSOLE] You must be a player!",
				"[Alice] Please use a valid number.", "[Alice] You don't have enough EXP to withdraw: 0.",
				"[Alice] You don't have enough EXP to withdraw: 101.", "[Alice] Please use a number. /bottlexp <amount> [target player]",
				"[Alice] Bobdoesn't have enough EXP to withdraw: 101.", "[Alice] Format /bottlexp <amount> [target Player]",
				"[Alice] Format /bottlexp <amount> [target Player]"), lines.subList(1, lines.size()));
		assertEquals(100, Experience.getExp(Bukkit.getPlayer("Alice")));
		assertEquals(100, Experience.getExp(Bukkit.getPlayer("Bob")));
		assertNull(Bukkit.getPlayer("Bob").getInventory().getItem(0));
	}

	@Test
	public void experienceAcrossLevelBands() {
		Player player = new Player("Alice", Collections.<String>emptyList());
		// Each row gives total points, expected level and points into that level. For example, 400
		// gives level 17 because getExp at 17 is 722.5 − 688.5 + 360 = 394, which leaves 6. The
		// last row moves back down from 1700.
		int[][] cases = { { 100, 7, 9 }, { 400, 17, 6 }, { 1700, 32, 72 }, { 100, 7, 9 } };
		for (int[] points : cases) {
			Experience.changeExp(player, points[0] - Experience.getExp(player));
			assertEquals(points[0], Experience.getExp(player));
			assertEquals(points[1], player.getLevel());
			assertEquals(points[2], Math.round(player.getExp() * player.getExpToLevel()));
		}
	}
}
