// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.Inventory;

/**
 * Starts the stand-in server in the current folder, loads every jar in plugins/, and takes what
 * players and the console do as lines of standard input until "stop" or the end of input.
 */
public class Console {

	private final Server server = new Server(new File("."));

	public static void main(String[] args) throws Exception {
		Console console = new Console();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if(jars != null) {
			Arrays.sort(jars);
			for(File jar : jars) console.server.loadPlugin(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if(line.isBlank() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			try {
				console.run(line.trim().split("\\s+"), line.trim());
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("error: " + (e.getMessage() == null ? "wrong arguments" : e.getMessage()) + " in: " + line);
			}
		}
		System.out.println("> stop");
		console.server.stop();
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = server.getPlayer(name);
		if(player == null) throw new IllegalArgumentException("no player " + name + " online");
		return player;
	}

	private World world(String[] a, int index) {
		World world = server.getWorld(a.length > index ? a[index] : "world");
		if(world == null) throw new IllegalArgumentException("no world " + a[index]);
		return world;
	}

	private Block block(World world, String[] a, int from) {
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	private void run(String[] a, String line) {
		if(line.startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line);
			return;
		}
		if(a.length > 1 && a[1].startsWith("/")) {
			server.dispatchCommand(player(a[0]), line.substring(line.indexOf('/')));
			return;
		}
		boolean cancelled = false;
		switch(a[0]) {
		case "join": server.join(a[1]); break;
		case "quit": server.quit(player(a[1])); break;
		case "op": player(a[1]).setOp(true); break;
		case "tick": server.tick(Integer.parseInt(a[1])); break;
		case "tp": {
			CraftPlayer p = player(a[1]);
			World w = a.length > 7 ? world(a, 7) : p.getLocation().getWorld();
			float yaw = a.length > 5 ? Float.parseFloat(a[5]) : 0, pitch = a.length > 6 ? Float.parseFloat(a[6]) : 0;
			p.teleport(new Location(w, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), yaw, pitch));
			break;
		}
		case "move": {
			CraftPlayer p = player(a[1]);
			Location l = p.getLocation();
			cancelled = server.move(p, new Location(l.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), l.getYaw(), l.getPitch()));
			break;
		}
		case "hold": player(a[1]).getInventory().setHeldItemSlot(Integer.parseInt(a[2])); break;
		case "right": cancelled = server.rightClick(player(a[1])); break;
		case "hit": cancelled = server.hit(player(a[1]), player(a[2])); break;
		case "damage": cancelled = server.damage(player(a[1]), DamageCause.valueOf(a[2].toUpperCase())); break;
		case "hunger": cancelled = server.hunger(player(a[1])); break;
		case "drop": cancelled = server.drop(player(a[1])); break;
		case "pickup": cancelled = server.pickup(player(a[1])); break;
		case "xp": server.giveExp(player(a[1]), Integer.parseInt(a[2])); break;
		case "setblock": block(world(a, 5), a, 1).setType(Material.valueOf(a[4].toUpperCase())); break;
		case "block": System.out.println(block(world(a, 4), a, 1).getType()); break;
		case "place": {
			CraftPlayer p = player(a[1]);
			cancelled = server.place(p, block(p.getLocation().getWorld(), a, 2));
			break;
		}
		case "break": {
			CraftPlayer p = player(a[1]);
			cancelled = server.breakBlock(p, block(p.getLocation().getWorld(), a, 2));
			break;
		}
		case "click": cancelled = server.click(player(a[1]), Integer.parseInt(a[2])); break;
		case "close": player(a[1]).closeInventory(); break;
		case "show": show(player(a[1])); break;
		default: throw new IllegalArgumentException("unknown action " + a[0]);
		}
		if(cancelled) System.out.println("(cancelled)");
	}

	private void show(CraftPlayer p) {
		Location l = p.getLocation();
		System.out.println("  at " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch());
		System.out.println("  health " + p.getHealth() + ", food " + p.getFoodLevel() + ", level " + p.getLevel() + ", xp " + p.getTotalExperience() + ", holding slot " + p.getInventory().getHeldItemSlot());
		printItems("inventory", p.getInventory());
		Inventory view = p.getOpenInventory();
		if(view != null) printItems("view '" + ChatColor.stripColor(view.getName()) + "'", view);
		PlayerConnection connection = p.getHandle().playerConnection;
		System.out.println("  sidebar '" + ChatColor.stripColor(String.valueOf(connection.getSidebarTitle())) + "'");
		for(String sidebarLine : connection.getSidebarLines()) System.out.println("    |" + ChatColor.stripColor(sidebarLine));
		for(Player other : server.getOnlinePlayers()) {
			if(!p.canSee(other)) System.out.println("  cannot see " + other.getName());
		}
	}

	private static void printItems(String label, Inventory inventory) {
		System.out.println("  " + label + ":");
		for(int slot = 0; slot < inventory.getSize(); slot++) {
			if(inventory.getItem(slot) != null && inventory.getItem(slot).getType() != Material.AIR) {
				System.out.println("    " + slot + ": " + inventory.getItem(slot));
			}
		}
	}
}
