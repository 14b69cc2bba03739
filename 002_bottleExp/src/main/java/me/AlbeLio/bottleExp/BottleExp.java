/*
 * Lets players store experience in enchanted glass bottles and redeem it later. The /bottlexp
 * command takes experience from the sender or a named online player through Experience, and hands
 * over a bottle whose first lore line holds the amount. Clicking a bottle of that kind onto
 * another merges the amounts. Right-clicking with one outside creative mode pays the amount out.
 * The command writes the lore layout that both handlers parse, so the three must change together.
 */
package me.AlbeLio.bottleExp;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BottleExp extends JavaPlugin implements Listener {

	public void onEnable() {
		// Registers this object as a listener, so the merge and redeem handlers receive events;
		// without this call, bottles could be created but never used.
		getServer().getPluginManager().registerEvents(this, this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.BOLD  + "" + ChatColor.DARK_RED + "You must be a player!");
			return true;
		}
		Player player = (Player) sender;
		// Compares the alias actually typed; any other alias skips straight to return true with no
		// reply.
		if (cmdLabel.equalsIgnoreCase("bottlexp")) {
			if (args.length == 1) {
				if (player.hasPermission("bottlexp.withdraw.self")) {
					if (isInt(args[0])) {
					int amount = Integer.parseInt(args[0]);
					String amount1 = amount + "";
					// With 100 exp, /bottlexp 150 is refused and /bottlexp 40 yields a bottle
					// whose lore reads "40"; zero and negative amounts are refused too.
					if (amount > 0 && Experience.getExp(player) >= amount) {
						ItemStack expBottle = new ItemStack(Material.GLASS_BOTTLE);
						ItemMeta meta1 = expBottle.getItemMeta();
						// The true flag lets level 5 exceed the enchantment's normal maximum.
						meta1.addEnchant(Enchantment.DURABILITY, 5, true);

						// Lore line 0 holds the stored amount, line 1 the label
						ArrayList<String> lore1 = new ArrayList<String>();
						lore1.add(amount1);
						lore1.add(ChatColor.BOLD + "" + ChatColor.YELLOW + "EXP STORED");
						meta1.setLore(lore1);

						meta1.setDisplayName(ChatColor.YELLOW + "Exp Container");
						expBottle.setItemMeta(meta1);

						player.getInventory().addItem(expBottle);

						// Negated so that changeExp subtracts what was just bottled.
						int amountToChange = amount * (-1);
						Experience.changeExp(player, amountToChange);
					} else {
						player.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You don't have enough EXP to withdraw: " + amount + ".");
					}
					} else {
						sender.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Please use a valid number.");
					}
				}
			} else if (args.length == 2) {
			// Without this permission nothing is sent back; experience is taken from the target
			// and the bottle goes to the target's inventory, while messages go to the sender.
			if (player.hasPermission("bottlexp.withdraw.other")) {
			if (Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
				Player target = Bukkit.getPlayer(args[1]);
			if (isInt(args[0])) {
				int amount = Integer.parseInt(args[0]);
				String amount1 = amount + "";
				if (amount > 0 && Experience.getExp(target) >= amount) {
					ItemStack expBottle = new ItemStack(Material.GLASS_BOTTLE);
					ItemMeta meta1 = expBottle.getItemMeta();
					meta1.addEnchant(Enchantment.DURABILITY, 5, true);
					
					ArrayList<String> lore1 = new ArrayList<String>();
					lore1.add(amount1);
					lore1.add(ChatColor.BOLD + "" + ChatColor.YELLOW + "EXP STORED");
					meta1.setLore(lore1);
					
					meta1.setDisplayName(ChatColor.YELLOW + "Exp Container");
					expBottle.setItemMeta(meta1);
					
					target.getInventory().addItem(expBottle);
					
					int amountToChange = amount * (-1);
					Experience.changeExp(target, amountToChange);
				} else {
					player.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + target.getName() + "doesn't have enough EXP to withdraw: " + amount + ".");
				}
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Please use a number. /bottlexp <amount> [target player]");
			}
		}
		}
		} else {
			sender.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Format /bottlexp <amount> [target Player]");
		}
	}
		return true;
	}

	@EventHandler
	public void onCombine(InventoryClickEvent event) {
		ItemStack cursor = event.getCursor();
		ItemStack itemSelected = event.getCurrentItem();
		// Only a glass bottle held on the cursor and clicked onto another glass bottle is
		// considered.
		if (cursor != null && itemSelected != null && cursor.getType() == Material.GLASS_BOTTLE) {
			if (itemSelected.getType() == Material.GLASS_BOTTLE) {
				if (cursor.getItemMeta().hasLore()) {
					if (itemSelected.getItemMeta().hasLore()) {
						if (isInt(cursor.getItemMeta().getLore().get(0))) {
							// The clicked stack must be a single bottle, because the total is
							// written onto it; the cursor stack may hold many, each counted. Three
							// cursor bottles of 20 onto one of 50 give 3*20+50 = 110.
							if (isInt(itemSelected.getItemMeta().getLore().get(0)) && itemSelected.getAmount() == 1) {
								event.setCancelled(true);
								
								// Merge the cursor containers' amounts into the clicked one
								ItemMeta cursorMeta = cursor.getItemMeta();
								List<String> lore = cursorMeta.getLore();
								String strAmount = lore.get(0);
								int amount = Integer.parseInt(strAmount);
								ItemMeta itemMeta = itemSelected.getItemMeta();
								List<String> lore1 = itemMeta.getLore();
								String strAmount1 = lore1.get(0);
								int amount1 = Integer.parseInt(strAmount1);
								int finalAmount;
								try {
									// On int overflow the method returns with the click already
									// cancelled, so neither item changes.
									finalAmount = Math.addExact(Math.multiplyExact(amount, cursor.getAmount()), amount1);
								} catch (ArithmeticException ae) {
									return;
								}
								
								// Index 1 is removed first, so that the later removal of index 0
								// still hits the amount line.
								lore1.remove(1);
								lore1.remove(0);
								lore1.add(finalAmount + "");
								lore1.add(ChatColor.BOLD + "" + ChatColor.YELLOW + "EXP STORED");
								itemMeta.setLore(lore1);
								itemSelected.setItemMeta(itemMeta);
								
								// Clearing the cursor consumes the merged bottles.
								event.setCursor(null);
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onRightClick(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		Action action = event.getAction();
		ItemStack item = event.getItem();
		ItemStack air = new ItemStack(Material.AIR);
		// Creative players never redeem.
		if (p.getGameMode() != GameMode.CREATIVE) {
			if (item != null) {
		if (item.getType().equals(Material.GLASS_BOTTLE)) {
			if (action.equals(Action.RIGHT_CLICK_AIR)) {
				ItemMeta meta = item.getItemMeta();
				List<String> lore = meta.getLore();
				if (item.getItemMeta().hasLore() && isInt(lore.get(0)) && Integer.parseInt(lore.get(0)) > 0) {
					String number = lore.get(0);
					// Payout is the stored amount times the stack size, so 5 bottles of 30 give
					// 150 exp; the whole stack in the used hand is then replaced with air.
					int xpStored= Math.multiplyExact(Integer.parseInt(number), item.getAmount());
					p.giveExp(xpStored);
					p.getInventory().setItem(event.getHand(), air);
					p.sendMessage(ChatColor.GREEN + "You were given " + xpStored + " exp.");
				}
			} else if (action.equals(Action.RIGHT_CLICK_BLOCK)) {
				// Right-clicks on a water block do not redeem.
				if (!event.getClickedBlock().getType().equals(Material.WATER)) {
					ItemMeta meta = item.getItemMeta();
					List<String> lore = meta.getLore();
					if (item.getItemMeta().hasLore() && isInt(lore.get(0)) && Integer.parseInt(lore.get(0)) > 0) {
						String number = lore.get(0);
						int xpStored= Math.multiplyExact(Integer.parseInt(number), item.getAmount());
						p.giveExp(xpStored);
						p.getInventory().setItem(event.getHand(), air);
						p.sendMessage(ChatColor.GREEN + "You were given " + xpStored + " exp.");
					}
				}
			}
		}
			}
		}
	}

	/**
	 * Returns true only when Integer.parseInt accepts the string, so blanks and values outside int
	 * range fail; negative numbers pass, which is why callers also require a positive value.
	 */
	public static boolean isInt(String s) { 
		try { 
			Integer.parseInt(s); 
		} catch(NumberFormatException nfe) { 
			return false; 
		} 
		return true;
	}
}
