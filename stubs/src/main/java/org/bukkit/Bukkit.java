// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the one running server. */
public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	/**
	 * Unlike Bukkit, which throws once a server is set, this stub replaces it.
	 */
	public static void setServer(Server running) {
		server = running;
	}

	public static Server getServer() { return server; }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }

	public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static File getWorldContainer() { return server.getWorldContainer(); }

	public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }

	public static OfflinePlayer getOfflinePlayer(UUID uuid) { return server.getOfflinePlayer(uuid); }

	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

	/**
	 * The holder is ignored here; Bukkit keeps it.
	 */
	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(size, title);
	}
}
