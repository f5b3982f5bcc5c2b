// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, SANDSTONE, BED_BLOCK, CHEST, IRON_SWORD, STICK, WOOD_PICKAXE, SKULL_ITEM,
	REDSTONE_TORCH_ON, BARRIER, INK_SACK, STAINED_GLASS_PANE
}
