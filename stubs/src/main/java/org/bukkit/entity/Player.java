// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

	String getDisplayName();

	Location getLocation();

	boolean teleport(Location location);

	PlayerInventory getInventory();

	ItemStack getItemInHand();

	void setItemOnCursor(ItemStack item);

	void updateInventory();

	/**
	 * Gives nothing back in this stub, unlike Bukkit, where openInventory returns the opened
	 * InventoryView.
	 */
	void openInventory(Inventory inventory);

	void closeInventory();

	void setHealth(double health);

	void setFoodLevel(int level);

	void setLevel(int level);

	void setExp(float exp);

	EntityDamageEvent getLastDamageCause();

	void setLastDamageCause(EntityDamageEvent event);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void sendTitle(String title, String subtitle);

	void kickPlayer(String message);
}
