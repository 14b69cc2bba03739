/*
 * Tests two edge cases through the stub server: a right click in creative mode leaves both the
 * bottle and the EXP alone, and bottles whose stored sum passes Integer.MAX_VALUE stay apart.
 */
package me.AlbeLio.bottleExp;

import static me.AlbeLio.bottleExp.BottleExpTest.container;
import static me.AlbeLio.bottleExp.BottleExpTest.lore;
import static me.AlbeLio.bottleExp.BottleExpTest.run;
import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Test;

public class BottleExp002Test {

	@Test
	public void creativeModeIgnoresRightClick() throws Exception {
		run("join Alice 100 bottlexp.withdraw.self", "Alice /bottlexp 40", "Alice gamemode creative", "Alice rightclick air");
		assertEquals(60, Experience.getExp(Bukkit.getPlayer("Alice")));
		assertEquals(container(40), lore("Alice", 0));
	}

	@Test
	public void sumPastIntRangeIsNotMerged() throws Exception {
		// The server is built directly rather than through run, so that EXP can be given between
		// commands.
		Server server = new Server(getClass().getClassLoader());
		server.run("join Alice 2000000000 bottlexp.withdraw.self");
		server.run("Alice /bottlexp 2000000000");
		Bukkit.getPlayer("Alice").giveExp(2000000000);
		server.run("Alice /bottlexp 1999999999");
		// Drops slot 0 onto slot 1; 2000000000 + 1999999999 is above 2147483647, so both bottles
		// keep their own lore.
		server.run("Alice click 0 1");
		assertEquals(container(2000000000), lore("Alice", 0));
		assertEquals(container(1999999999), lore("Alice", 1));
	}
}
