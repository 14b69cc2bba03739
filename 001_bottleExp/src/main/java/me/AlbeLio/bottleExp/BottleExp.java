/*
 * Lets players turn their experience into named nether-star "Exp Container" items and back again.
 * onCommand withdraws an amount into a new item whose first lore line is the number and whose
 * second is "EXP STORED". onCombine merges containers when a stack of them is clicked onto a
 * single container, and onRightClick redeems the whole held stack. isExpContainer is the shared
 * check on that two-line lore format, and the handlers only run because onEnable registers this
 * class as a listener.
 */
package me.AlbeLio.bottleExp;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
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

	public void onEnable(){
		// Without this registration neither event handler would ever be called.
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Always returns true, so Bukkit never prints the command's usage text. Non-players only get a
	 * message, and a missing permission produces no reply at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {

		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.BOLD + "" + ChatColor.DARK_RED + "You must be a player!");
		}else{
			Player player = (Player)sender;
			if(cmdLabel.equalsIgnoreCase("bottlexp")){
				if(args.length == 1){
					if(player.hasPermission("bottlexp.withdraw.self")){
						if(isInt(args[0])){
							int amount = Integer.parseInt(args[0]);
							String amount1 = "" + amount;
							// Zero and negative amounts are rejected here. For example, "/bottlexp
							// 50" with 120 exp creates an item with lore "50" and then calls
							// changeExp with -50.
							if(amount > 0 && Experience.getExp(player) >= amount){
								ItemStack expBottle = new ItemStack(Material.NETHER_STAR);
								ItemMeta meta1 = expBottle.getItemMeta();
								ArrayList<String> lore1 = new ArrayList<String>();
								lore1.add(amount1);
								lore1.add(ChatColor.BOLD + "" + ChatColor.YELLOW + "EXP STORED");
								meta1.setLore(lore1);
								meta1.setDisplayName(ChatColor.YELLOW + "Exp Container");
								expBottle.setItemMeta(meta1);
								player.getInventory().addItem(expBottle);
								int amountToChange = amount * -1;
								Experience.changeExp(player, amountToChange);
							}else{
								player.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You don't have enough EXP to withdraw: " + amount + ".");
							}
						}else{
							sender.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Please use a valid number.");
						}
					}
				}else if(args.length == 2){
					// If the sender lacks the permission or the named player is not found online,
					// the command ends silently.
					if(player.hasPermission("bottlexp.withdraw.other") && Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()){
						Player target = Bukkit.getPlayer(args[1]);
						if(isInt(args[0])){
							int amount = Integer.parseInt(args[0]);
							String amount1 = "" + amount;
							if(amount > 0 && Experience.getExp(target) >= amount){
								ItemStack expBottle = new ItemStack(Material.NETHER_STAR);
								ItemMeta meta1 = expBottle.getItemMeta();
								ArrayList<String> lore1 = new ArrayList<String>();
								lore1.add(amount1);
								lore1.add(ChatColor.BOLD + "" + ChatColor.YELLOW + "EXP STORED");
								meta1.setLore(lore1);
								meta1.setDisplayName(ChatColor.YELLOW + "Exp Container");
								expBottle.setItemMeta(meta1);
								// Both the item and the exp deduction go to the target, not to the
								// sender.
								target.getInventory().addItem(expBottle);
								int amountToChange = amount * -1;
								Experience.changeExp(target, amountToChange);
							}else{
								player.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + target.getName() + "doesn't have enough EXP to withdraw: " + amount + ".");
							}
						}else{
							sender.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Please use a number. /bottlexp <amount> [target player]");
						}
					}
				}else{
					sender.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Format /bottlexp <amount> [target Player]");
				}
			}
		}
		return true;
	}

	@EventHandler
	public void onCombine(InventoryClickEvent event){
		ItemStack cursor = event.getCursor();
		ItemStack itemSelected = event.getCurrentItem();
		// Clicks on empty slots can give null stacks, which would fail on getType below.
		if(cursor == null || itemSelected == null){
			return;
		}
		if((cursor.getType() == Material.NETHER_STAR) && (itemSelected.getType() == Material.NETHER_STAR)){
			if((cursor.getItemMeta().hasLore()) && (itemSelected.getItemMeta().hasLore())){
				// The first lore line of a container holds the stored exp amount
				if(isExpContainer(cursor) && isExpContainer(itemSelected) && itemSelected.getAmount() == 1){
					// Cancelling stops the normal stacking or swapping of the two items.
					event.setCancelled(true);
					ItemMeta cursorMeta = cursor.getItemMeta();
					List<String> lore = cursorMeta.getLore();
					String strAmount = lore.get(0);
					int amount = Integer.parseInt(strAmount);
					ItemMeta itemMeta = itemSelected.getItemMeta();
					List<String> lore1 = itemMeta.getLore();
					String strAmount1 = lore1.get(0);
					int amount1 = Integer.parseInt(strAmount1);
					// The whole cursor stack counts. For example, 3 cursor items of 50 each onto
					// one item of 20 gives 3*50+20 = 170. multiplyExact throws ArithmeticException
					// on overflow before any lore is changed.
					int finalAmount = Math.multiplyExact(amount, cursor.getAmount()) + amount1;
					// Index 1 is removed before index 0 so that the indices do not shift.
					// isExpContainer guarantees exactly two lines.
					lore1.remove(1);
					lore1.remove(0);
					lore1.add("" + (finalAmount));
					lore1.add(ChatColor.BOLD + "" + ChatColor.YELLOW + "EXP STORED");
					itemMeta.setLore(lore1);
					itemSelected.setItemMeta(itemMeta);
					// Clearing the cursor consumes the dragged containers, so their exp lives on only
					// in the merged one.
					event.setCursor(null);
				}
			}
		}
	}

	@EventHandler
	public void onRightClick(PlayerInteractEvent event){
		Player p = event.getPlayer();
		Action action = event.getAction();
		ItemStack item = event.getItem();
		ItemStack air = new ItemStack(Material.AIR);
		// Only right clicks, on air or on a block, redeem a container.
		if((action.equals(Action.RIGHT_CLICK_AIR) || (action.equals(Action.RIGHT_CLICK_BLOCK)))){
			if(item != null && item.getType() == Material.NETHER_STAR){
				ItemMeta meta = item.getItemMeta();
				List<String> lore = meta.getLore();
				if(isExpContainer(item)){
					String number = lore.get(0);
					// Every item in the held stack is redeemed. For example, 4 items of 25 each
					// give 100 exp.
					int xpStored = Math.multiplyExact(Integer.parseInt(number), item.getAmount());
					p.giveExp(xpStored);
					// Replacing the slot of the hand that was used with air removes the whole
					// stack, matching the exp given for all of it.
					p.getInventory().setItem(event.getHand(), air);
					p.sendMessage(ChatColor.GREEN + "You were given " + xpStored + " exp.");
				}
			}
		}
	}

	/**
	 * Accepts only a nether star with exactly two lore lines: a positive integer, and "EXP STORED"
	 * once colour codes are stripped. This lets the yellow bold styling differ without failing the
	 * check.
	 */
	private static boolean isExpContainer(ItemStack item) {
		if(item == null || item.getType() != Material.NETHER_STAR || !item.hasItemMeta()){
			return false;
		}
		ItemMeta meta = item.getItemMeta();
		if(!meta.hasLore()){
			return false;
		}
		List<String> lore = meta.getLore();
		return lore.size() == 2 && isInt(lore.get(0)) && Integer.parseInt(lore.get(0)) > 0
				&& "EXP STORED".equals(ChatColor.stripColor(lore.get(1)));
	}

	/**
	 * Anything parseInt rejects, including values outside the int range, returns false. Callers
	 * can therefore parse afterwards without a NumberFormatException.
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
