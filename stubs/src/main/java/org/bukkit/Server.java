// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The host: worlds, players, plugins, commands, events and ticks. The methods after the API part
 * are what players and an admin do; each fires the plugin's events and applies their effect only
 * when the event ends uncancelled, and returns whether it was cancelled.
 */
public class Server {

	private final File folder;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<UUID, String> knownNames = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	/** A server in the folder, with its plugins folder and the world "world". */
	public Server(File folder) {
		this.folder = folder;
		new File(folder, "plugins").mkdirs();
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
	}

	public ConsoleCommandSender getConsoleSender() { return console; }

	public PluginManager getPluginManager() { return pluginManager; }

	public BukkitScheduler getScheduler() { return scheduler; }

	public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

	public World getWorld(String name) { return name == null ? null : worlds.get(name); }

	public File getWorldContainer() { return folder; }

	/** Loads the world of that name from its folder, making the folder when missing. */
	public World createWorld(WorldCreator creator) {
		return worlds.computeIfAbsent(creator.name(), name -> new World(name, new File(folder, name)));
	}

	public OfflinePlayer getOfflinePlayer(UUID uuid) {
		return offlinePlayer(uuid, knownNames.get(uuid));
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		CraftPlayer online = getPlayer(name);
		return online != null ? online : offlinePlayer(CraftPlayer.offlineUUID(name), name);
	}

	private static OfflinePlayer offlinePlayer(UUID uuid, String name) {
		return new OfflinePlayer() {
			public String getName() { return name; }
			public UUID getUniqueId() { return uuid; }
		};
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	// ---- the host's part ----

	/** Loads the plugin in a jar or folder that holds plugin.yml and enables it; null when that fails. */
	public JavaPlugin loadPlugin(File file) {
		try {
			URLClassLoader loader = new URLClassLoader(new java.net.URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
			PluginDescriptionFile description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new PluginDescriptionFile(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
			for(String name : description.getCommands().keySet()) commands.put(name.toLowerCase(), new PluginCommand(name));
			try {
				plugin.onEnable();
			} catch (Throwable t) {
				System.out.println("Error occurred while enabling " + description.getName());
				t.printStackTrace(System.out);
				disable(plugin);
				return null;
			}
			plugins.add(plugin);
			return plugin;
		} catch (Exception e) {
			System.out.println("Could not load plugin " + file);
			e.printStackTrace(System.out);
			return null;
		}
	}

	private void disable(JavaPlugin plugin) {
		pluginManager.unregisterEvents(plugin);
		commands.keySet().removeIf(name -> plugin.getDescription().getCommands().keySet().stream().anyMatch(name::equalsIgnoreCase));
	}

	/** Disables every plugin and stops the tasks. */
	public void stop() {
		// Players stay online here; the server disconnects everyone with its shutdown message when
		// it stops.
		for(JavaPlugin plugin : plugins) {
			try {
				plugin.onDisable();
			} catch (Throwable t) {
				t.printStackTrace(System.out);
			}
			disable(plugin);
		}
		plugins.clear();
		scheduler.cancelAllTasks();
	}

	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) scheduler.tick();
	}

	public CraftPlayer getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** The player joins at the spawn of "world". */
	public CraftPlayer join(String name) {
		CraftPlayer player = new CraftPlayer(name, getWorld("world").getSpawnLocation());
		players.put(name.toLowerCase(), player);
		knownNames.put(player.getUniqueId(), name);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		printNotice(event.getJoinMessage());
		return player;
	}

	/** The quit event fires while the player is still online. */
	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		removePlayer(player);
		printNotice(event.getQuitMessage());
	}

	public void removePlayer(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	private void printNotice(String message) {
		if(message != null && !message.isEmpty()) System.out.println(ChatColor.stripColor(message));
	}

	/** Runs a command line ("/name args" or "name args") for a player or the console. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		// A leading slash is stripped here; Bukkit's dispatchCommand takes the line without one
		// and reports "/stats" as unknown.
		String[] parts = line.trim().replaceFirst("^/", "").split("\\s+");
		PluginCommand command = getPluginCommand(parts[0]);
		if(command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		} catch (Throwable t) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			t.printStackTrace(System.out);
			return false;
		}
	}

	private boolean fire(Event event) {
		pluginManager.callEvent(event);
		return event instanceof Cancellable && event.isCancelled();
	}

	/** The player moves unless the move is cancelled or a listener teleported the player meanwhile. */
	public boolean move(CraftPlayer player, Location to) {
		Location from = player.getLocation();
		boolean cancelled = fire(new PlayerMoveEvent(player, to));
		if(!cancelled && player.getLocation() == from) player.teleport(to);
		return cancelled;
	}

	public boolean rightClick(CraftPlayer player) {
		return fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
	}

	/**
	 * Every hit and every damage deals exactly 1, where the server works the amount out from
	 * weapon, armour and effects.
	 */
	public boolean hit(CraftPlayer attacker, CraftPlayer victim) {
		return damage(victim, new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, 1));
	}

	public boolean damage(CraftPlayer player, DamageCause cause) {
		return damage(player, new EntityDamageEvent(player, cause, 1));
	}

	private boolean damage(CraftPlayer player, EntityDamageEvent event) {
		boolean cancelled = fire(event);
		if(!cancelled) {
			player.setLastDamageCause(event);
			player.setHealth(player.getHealth() - event.getDamage());
		}
		return cancelled;
	}

	public boolean hunger(CraftPlayer player) {
		FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
		boolean cancelled = fire(event);
		if(!cancelled) player.setFoodLevel(event.getFoodLevel());
		return cancelled;
	}

	/** The held item is dropped. */
	public boolean drop(CraftPlayer player) {
		boolean cancelled = fire(new PlayerDropItemEvent(player));
		if(!cancelled) player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
		return cancelled;
	}

	/** A stone item lying on the ground is picked up into the first empty slot. */
	public boolean pickup(CraftPlayer player) {
		boolean cancelled = fire(new PlayerPickupItemEvent(player));
		Inventory inventory = player.getInventory();
		for(int slot = 0; !cancelled && slot < inventory.getSize(); slot++) {
			if(inventory.getItem(slot) == null) {
				inventory.setItem(slot, new ItemStack(Material.STONE));
				break;
			}
		}
		return cancelled;
	}

	/** XP changes cannot be cancelled; the player gets the amount the listeners leave. */
	public void giveExp(CraftPlayer player, int amount) {
		PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, amount);
		fire(event);
		player.giveExp(event.getAmount());
	}

	/** The held item's material is placed at the block. */
	public boolean place(CraftPlayer player, Block block) {
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		boolean cancelled = fire(event) || !event.canBuild();
		if(!cancelled) block.setType(player.getItemInHand().getType());
		return cancelled;
	}

	public boolean breakBlock(CraftPlayer player, Block block) {
		boolean cancelled = fire(new BlockBreakEvent(block, player));
		if(!cancelled) block.setType(Material.AIR);
		return cancelled;
	}

	/** A click on a slot of the open view, or of the player's own inventory: cursor and slot swap. */
	public boolean click(CraftPlayer player, int slot) {
		Inventory inventory = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
		boolean cancelled = fire(new InventoryClickEvent(player, inventory, slot));
		if(!cancelled) {
			ItemStack slotItem = inventory.getItem(slot);
			inventory.setItem(slot, player.getItemOnCursor());
			player.setItemOnCursor(slotItem);
		}
		return cancelled;
	}
}
