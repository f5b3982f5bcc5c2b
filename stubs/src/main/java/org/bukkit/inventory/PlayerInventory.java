// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A player's 36 slots; 0-8 are the hotbar, one of them held. */
public class PlayerInventory extends Inventory {

	private int heldSlot;

	public PlayerInventory() {
		super(36, "container.inventory");
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public void setHeldItemSlot(int slot) {
		// Any slot is taken here; Bukkit throws outside 0-8.
		heldSlot = slot;
	}

	public ItemStack getItemInHand() {
		ItemStack item = getItem(heldSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}
