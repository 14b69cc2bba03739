// Stand-in for the Bukkit API and the Minecraft server that hosts a plug-in, not the real ones.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new HashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
	private final Set<String> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(ClassLoader loader) throws Exception {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		System.out.println(description.get("name") + " " + description.get("version") + " enabled");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].startsWith("/")) {
			command(console, words);
			return;
		}
		if (words[0].equals("join")) {
			Player player = new Player(words[1], Arrays.asList(words).subList(3, words.length));
			players.put(player.getName(), player);
			player.giveExp(Integer.parseInt(words[2]));
			return;
		}
		Player player = players.get(words[0]);
		PlayerInventory inventory = player.getInventory();
		String[] rest = Arrays.copyOfRange(words, 1, words.length);
		if (rest[0].startsWith("/")) {
			command(player, rest);
		} else if (rest[0].equals("rightclick")) {
			Action action = Action.valueOf("RIGHT_CLICK_" + rest[1].toUpperCase());
			Block block = action == Action.RIGHT_CLICK_BLOCK ? new Block(rest.length > 2 ? Material.valueOf(rest[2].toUpperCase()) : Material.STONE) : null;
			pluginManager.callEvent(new PlayerInteractEvent(player, action, inventory.getItem(0), block, EquipmentSlot.HAND));
			if (inventory.getItem(40) != null) {
				pluginManager.callEvent(new PlayerInteractEvent(player, action, inventory.getItem(40), block, EquipmentSlot.OFF_HAND));
			}
		} else if (rest[0].equals("swap")) {
			ItemStack mainHand = inventory.getItem(0);
			inventory.setItem(0, inventory.getItem(40));
			inventory.setItem(40, mainHand);
		} else if (rest[0].equals("click")) {
			int from = Integer.parseInt(rest[1]);
			ItemStack cursor = inventory.getItem(from);
			inventory.setItem(from, null);
			InventoryClickEvent event = new InventoryClickEvent(cursor, inventory.getItem(Integer.parseInt(rest[2])));
			pluginManager.callEvent(event);
			inventory.setItem(from, event.getCursor());
		} else if (rest[0].equals("gamemode")) {
			player.setGameMode(GameMode.valueOf(rest[1].toUpperCase()));
		} else if (rest[0].equals("inv")) {
			player.sendMessage("level " + player.getLevel() + ", " + Math.round(player.getExp() * player.getExpToLevel()) + " of " + player.getExpToLevel() + " points");
			for (int slot = 0; slot < 41; slot++) {
				ItemStack item = inventory.getItem(slot);
				if (item != null && item.getType() != Material.AIR) {
					player.sendMessage("slot " + slot + ": " + item.getAmount() + " " + item.getType() + " " + item.getItemMeta());
				}
			}
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		// Only the names under commands in plugin.yml match, so aliases declared there are not
		// recognised here, unlike Bukkit.
		if (commands.contains(label.toLowerCase())) {
			// The boolean from onCommand is dropped; Bukkit sends the command's usage text, if
			// any, when it is false.
			plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
}
