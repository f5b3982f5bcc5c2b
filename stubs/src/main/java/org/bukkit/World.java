// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit;

import java.io.File;
import java.util.HashMap;

import org.bukkit.block.Block;

/** A world: its name, its folder, and its blocks in memory (AIR where none was set). */
public class World {

	private final String name;
	private final File folder;
	private final HashMap<String, Material> blocks = new HashMap<>();

	public World(String name, File folder) {
		this.name = name;
		this.folder = folder;
		folder.mkdirs();
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return folder;
	}

	/**
	 * Always 0.5, 100, 0.5; a real world returns its stored spawn point.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0.5, 100, 0.5);
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		if(type == Material.AIR) blocks.remove(x + "," + y + "," + z);
		else blocks.put(x + "," + y + "," + z, type);
	}
}
