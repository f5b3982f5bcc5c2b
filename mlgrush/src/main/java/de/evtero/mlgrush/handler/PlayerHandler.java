/*
 * Builds the hotbars players get in a game and in the waiting lobby, counts destroyed beds per
 * player, and ranks stored players by victories. Item names come from config text with '&' colour
 * codes translated. When Data.mySQLEnabled is set, slot choices and statistics come from the MySQL
 * classes. addBedBreak drives the round flow: it updates the shared Data.destroyedBeds count, then
 * either ends the game through GameHandler or hands both players a fresh kit and scoreboard, and
 * finally resets the arena.
 */
package de.evtero.mlgrush.handler;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.main.ScoreBoard;
import de.evtero.mlgrush.mysql.MySQLInventory;
import de.evtero.mlgrush.mysql.MySQLStatistics;

import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerHandler {

	public static void setGameInventory(Player p) {
		ItemStack knockbackstick = new ItemStack(Material.STICK);
		knockbackstick.addUnsafeEnchantment(Enchantment.KNOCKBACK, 1);
		ItemMeta knockbackstickMeta = knockbackstick.getItemMeta();
		knockbackstickMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("KnockBackStick.DisplayName")));
		knockbackstick.setItemMeta(knockbackstickMeta);

		ItemStack pickaxe = new ItemStack(Material.WOOD_PICKAXE);
		pickaxe.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
		ItemMeta pickaxeMeta = pickaxe.getItemMeta();
		pickaxeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Pickaxe.DisplayName")));
		pickaxe.setItemMeta(pickaxeMeta);

		ItemStack block = new ItemStack(Material.SANDSTONE, 64);
		ItemMeta blockMeta = block.getItemMeta();
		blockMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Blocks.DisplayName")));
		block.setItemMeta(blockMeta);

		// With MySQL on, each item goes to the slot stored for the player's UUID; otherwise slots
		// 0, 1 and 2 are used.
		if (Data.mySQLEnabled == true) {
			int stickSlot = MySQLInventory.getStickSlot(p.getUniqueId());
			int pickaxeSlot = MySQLInventory.getPickaxeSlot(p.getUniqueId());
			int blocksSlot = MySQLInventory.getBlocksSlot(p.getUniqueId());

			p.getInventory().setItem(stickSlot, knockbackstick);
			p.getInventory().setItem(pickaxeSlot, pickaxe);
			p.getInventory().setItem(blocksSlot, block);
		} else {
			p.getInventory().setItem(0, knockbackstick);
			p.getInventory().setItem(1, pickaxe);
			p.getInventory().setItem(2, block);
		}
	}

	/**
	 * Puts the queue chest in slot 3 and the challenge sword in slot 5. Other slots are left as
	 * they are.
	 */
	public static void setWaitingLobbyInventory(Player p) {
		ItemStack queue = new ItemStack(Material.CHEST);
		ItemMeta queueMeta = queue.getItemMeta();
		queueMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Queue.DisplayName")));
		queue.setItemMeta(queueMeta);

		ItemStack challenge = new ItemStack(Material.IRON_SWORD);
		ItemMeta challengeMeta = challenge.getItemMeta();
		challengeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Challenge.DisplayName")));
		challenge.setItemMeta(challengeMeta);

		// Damage value 3 makes a player head, and setting the owner to the player's own name shows
		// their skin on it.
		ItemStack ranking = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta rankingMeta = (SkullMeta) ranking.getItemMeta();
		rankingMeta.setOwner(p.getName());
		rankingMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Ranking.DisplayName")));
		ranking.setItemMeta(rankingMeta);

		ItemStack inventorySortment = new ItemStack(Material.REDSTONE_TORCH_ON);
		ItemMeta inventorySortmentMeta = inventorySortment.getItemMeta();
		inventorySortmentMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.InventorySortment.DisplayName")));
		inventorySortment.setItemMeta(inventorySortmentMeta);

		p.getInventory().setItem(3, queue);
		p.getInventory().setItem(5, challenge);

		// The sort torch and the ranking head are only handed out when MySQL is on.
		if (Data.mySQLEnabled == true) {
			p.getInventory().setItem(0, inventorySortment);
			p.getInventory().setItem(8, ranking);
		}
	}
	
	/**
	 * The 10th break ends the game as a BED_DESTROY finish. Any earlier break starts a new round:
	 * both inventories are cleared and refilled, and both scoreboards are refreshed.
	 */
	public static void addBedBreak(Player player, Player opponent, int arenaID) {
		if (Data.destroyedBeds.containsKey(player)) {
			int destroyedBeds = Data.destroyedBeds.get(player);
			destroyedBeds++;
			Data.destroyedBeds.put(player, destroyedBeds);
			
			if (destroyedBeds >= 10) {
				GameHandler.finishGame(arenaID, player, opponent, VictoryType.BED_DESTROY);
			} else {
				player.getInventory().clear();
				opponent.getInventory().clear();
				setGameInventory(player);
				setGameInventory(opponent);
				ScoreBoard.sendIngameScoreboard(player);
				ScoreBoard.sendIngameScoreboard(opponent);
			}
		} else {
			// A player's first break stores 1, which is below 10, so only the round reset runs.
			Data.destroyedBeds.put(player, 1);
			player.getInventory().clear();
			opponent.getInventory().clear();
			setGameInventory(player);
			setGameInventory(opponent);
			ScoreBoard.sendIngameScoreboard(player);
			ScoreBoard.sendIngameScoreboard(opponent);
		}
		// Both start the next round unhit, so a fall credits only a hit from this round.
		player.setLastDamageCause(null);
		opponent.setLastDamageCause(null);
		// This runs after both branches, so the arena is reset even when the game has just been
		// finished.
		ArenaHandler.resetArena(arenaID);
	}
	
	/**
	 * Returns the player UUID strings sorted by victories, highest first, by insertion. Each
	 * player goes in front of the first ranked entry with fewer victories, or at the end if there
	 * is none, so ties keep the list order.
	 */
	public static ArrayList<String> getRanking() {
		ArrayList<String> playerList = MySQLStatistics.getPlayerList();
		ArrayList<String> ranking = new ArrayList<String>();
		
		for (String player : playerList) {
			UUID uuid = UUID.fromString(player);
			int victories = MySQLStatistics.getVictories(uuid);
			
			if (ranking.size() == 0) {
				ranking.add(player);
			} else {
				boolean sorted = false;
				int index = 0;
				
				// Example: ranking [A with 5, B with 2] and a new player with 3. A is not beaten
				// but B is, so index becomes 1 and the result is [A, new, B]. The sorted flag
				// stops later entries from moving the index.
				for (String testing : ranking) {
					if (sorted == false) {
						UUID uuidTesting = UUID.fromString(testing);
						int victoriesTesting = MySQLStatistics.getVictories(uuidTesting);
						
						if (victories > victoriesTesting) {
							index = ranking.indexOf(testing);
							sorted = true;
						}
					}
				}
				
				if (sorted == true) {
					ranking.add(index, player);
				} else {
					ranking.add(player);
				}
			}
		}
		
		return ranking;
	}
}
