// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** An online player. What it receives (messages, titles, sounds, a kick) is kept and printed. */
public class CraftPlayer implements Player {

	private final String name;
	private final UUID uuid;
	private final EntityPlayer handle = new EntityPlayer();
	private final PlayerInventory inventory = new PlayerInventory();
	private final HashSet<Player> hidden = new HashSet<>();
	private final List<String> messages = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private final List<Sound> sounds = new ArrayList<>();
	private Location location;
	private Inventory openInventory;
	private ItemStack cursor;
	private EntityDamageEvent lastDamageCause;
	private String kickMessage;
	private boolean op;
	private double health = 20;
	private int foodLevel = 20;
	private int level;
	private float exp;
	private int totalExperience;

	public CraftPlayer(String name, Location location) {
		this.name = name;
		this.uuid = offlineUUID(name);
		this.location = location;
	}

	/** The UUID an offline-mode server gives a name. */
	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	private void print(String text) {
		System.out.println("[" + name + "] " + text);
	}

	@Override
	public String getName() { return name; }

	@Override
	public String getDisplayName() { return name; }

	@Override
	public UUID getUniqueId() { return uuid; }

	@Override
	public void sendMessage(String message) {
		messages.add(ChatColor.stripColor(message));
		print(ChatColor.stripColor(message));
	}

	public List<String> getMessages() { return messages; }

	/**
	 * Only the op flag counts here, so a non-op gets no permission at all, unlike the server,
	 * where default permissions and attachments also grant one.
	 */
	@Override
	public boolean hasPermission(String permission) { return op; }

	public void setOp(boolean op) { this.op = op; }

	@Override
	public Location getLocation() { return location; }

	/**
	 * Always moves and gives true here, firing no PlayerTeleportEvent, unlike the server.
	 */
	@Override
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	@Override
	public PlayerInventory getInventory() { return inventory; }

	@Override
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }

	public ItemStack getItemOnCursor() { return cursor; }

	@Override
	public void setItemOnCursor(ItemStack item) { cursor = item; }

	/**
	 * Empty in this stub, since there is no client to resend the inventory to.
	 */
	@Override
	public void updateInventory() {
	}

	public Inventory getOpenInventory() { return openInventory; }

	/** Opening a view closes the one that is open. */
	@Override
	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
	}

	@Override
	public void closeInventory() {
		if(openInventory != null) {
			Inventory closed = openInventory;
			openInventory = null;
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
		}
	}

	public double getHealth() { return health; }

	/**
	 * Any value is kept here, unlike the server, which throws for health below zero or above the
	 * maximum.
	 */
	@Override
	public void setHealth(double health) { this.health = health; }

	public int getFoodLevel() { return foodLevel; }

	@Override
	public void setFoodLevel(int level) { foodLevel = level; }

	public int getLevel() { return level; }

	@Override
	public void setLevel(int level) { this.level = level; }

	@Override
	public void setExp(float exp) { this.exp = exp; }

	public int getTotalExperience() { return totalExperience; }

	/**
	 * Only the total grows here, unlike the server, which also raises the level and the progress
	 * bar.
	 */
	public void giveExp(int amount) { totalExperience += amount; }

	@Override
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }

	@Override
	public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }

	@Override
	public void hidePlayer(Player player) { hidden.add(player); }

	@Override
	public void showPlayer(Player player) { hidden.remove(player); }

	public boolean canSee(Player player) { return !hidden.contains(player); }

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
		print("(sound " + sound + ")");
	}

	public List<Sound> getSounds() { return sounds; }

	@Override
	public void sendTitle(String title, String subtitle) {
		String text = ChatColor.stripColor(title) + " / " + ChatColor.stripColor(subtitle);
		titles.add(text);
		print("title: " + text);
	}

	public List<String> getTitles() { return titles; }

	/** The player leaves the server with the message. */
	@Override
	public void kickPlayer(String message) {
		kickMessage = message;
		print("kicked: " + message);
		Bukkit.getServer().removePlayer(this);
	}

	public String getKickMessage() { return kickMessage; }
}
