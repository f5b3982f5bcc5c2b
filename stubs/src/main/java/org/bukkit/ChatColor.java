// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit;

public enum ChatColor {
	;

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}
}
