/*
 * Copies a finished arena into a new world and registers the copy under the next free arena
 * number. The command checks the sender, permission and argument count, parses the source ID, asks
 * ArenaHandler whether that arena is complete, then has WorldHandler copy its world under the name
 * given as the second argument. Spawn, height and bed coordinates are read from the shared
 * location and bed configurations and written back under the new ID with the copied world's name.
 * Both files are then saved before the player is told the old ID, the new ID and the world name.
 */
package de.evtero.mlgrush.commands;

import de.evtero.mlgrush.handler.ArenaHandler;
import de.evtero.mlgrush.handler.WorldHandler;
import de.evtero.mlgrush.main.Main;

import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_CopyArena implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The cast to Player below needs this check; any other sender only gets the no-player
		// error.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
			return false;
		}
		
		Player p = (Player) sender;
		
		if(p.hasPermission("mlgrush.copyarena")) {
			if(args.length == 2) {
				String arena = args[0];
				
				try {
					// A non-numeric first argument throws NumberFormatException, which is answered
					// with the usage text further down.
					int arenaID = Integer.parseInt(arena);
					
					if(ArenaHandler.isCompleteArena(arenaID)) {
						// The source world name comes from the arena's ".World" entry, and the
						// copy is made before any configuration value is written.
						World arenaWorld = Bukkit.getWorld(Main.loc.getString(arenaID + ".World"));
						WorldHandler.copyWorld(arenaWorld, args[1]);
						
						int arenaHigh = Main.loc.getInt(arenaID + ".High");
						int arenaLow = Main.loc.getInt(arenaID + ".Low");
												
						// Coordinates stay those of the source arena while the world becomes the
						// copy named by args[1], so the same layout is reused in the new world;
						// yaw and pitch are stored as doubles and narrowed to float.
						Location redSpawn = new Location(Bukkit.getWorld(args[1]), Main.loc.getDouble(arenaID + ".Red.X"), Main.loc.getDouble(arenaID + ".Red.Y"), Main.loc.getDouble(arenaID + ".Red.Z"), (float) Main.loc.getDouble(arenaID + ".Red.Yaw"), (float) Main.loc.getDouble(arenaID + ".Red.Pitch"));
						Location blueSpawn = new Location(Bukkit.getWorld(args[1]), Main.loc.getDouble(arenaID + ".Blue.X"), Main.loc.getDouble(arenaID + ".Blue.Y"), Main.loc.getDouble(arenaID + ".Blue.Z"), (float) Main.loc.getDouble(arenaID + ".Blue.Yaw"), (float) Main.loc.getDouble(arenaID + ".Blue.Pitch"));
						
						// Bed positions come from the separate bed configuration, two blocks per
						// team under the keys ".1" and ".2".
						Location redBed1 = new Location(Bukkit.getWorld(args[1]), Main.bd.getDouble(arenaID + ".Red.1.X"), Main.bd.getDouble(arenaID + ".Red.1.Y"), Main.bd.getDouble(arenaID + ".Red.1.Z"));
						Location redBed2 = new Location(Bukkit.getWorld(args[1]), Main.bd.getDouble(arenaID + ".Red.2.X"), Main.bd.getDouble(arenaID + ".Red.2.Y"), Main.bd.getDouble(arenaID + ".Red.2.Z"));
						Location blueBed1 = new Location(Bukkit.getWorld(args[1]), Main.bd.getDouble(arenaID + ".Blue.1.X"), Main.bd.getDouble(arenaID + ".Blue.1.Y"), Main.bd.getDouble(arenaID + ".Blue.1.Z"));
						Location blueBed2 = new Location(Bukkit.getWorld(args[1]), Main.bd.getDouble(arenaID + ".Blue.2.X"), Main.bd.getDouble(arenaID + ".Blue.2.Y"), Main.bd.getDouble(arenaID + ".Blue.2.Z"));
						
						// The new ID is one past the stored arena count; for example "Arenas" at 3
						// gives ID 4, and the count is raised to 4 below, so the next new arena
						// gets 5.
						int newArenaID = Main.loc.getInt("Arenas") + 1;
						
						Main.loc.set(newArenaID + ".World", Bukkit.getWorld(args[1]).getName());
						Main.loc.set(newArenaID + ".Red.X", redSpawn.getX());
						Main.loc.set(newArenaID + ".Red.Y", redSpawn.getY());
						Main.loc.set(newArenaID + ".Red.Z", redSpawn.getZ());
						Main.loc.set(newArenaID + ".Red.Yaw", redSpawn.getYaw());
						Main.loc.set(newArenaID + ".Red.Pitch", redSpawn.getPitch());
						Main.loc.set(newArenaID + ".Blue.X", blueSpawn.getX());
						Main.loc.set(newArenaID + ".Blue.Y", blueSpawn.getY());
						Main.loc.set(newArenaID + ".Blue.Z", blueSpawn.getZ());
						Main.loc.set(newArenaID + ".Blue.Yaw", blueSpawn.getYaw());
						Main.loc.set(newArenaID + ".Blue.Pitch", blueSpawn.getPitch());
						// High and Low are copied unchanged as block Y values, since the copied
						// world keeps the same heights.
						Main.loc.set(newArenaID + ".High", arenaHigh);
						Main.loc.set(newArenaID + ".Low", arenaLow);
						Main.loc.set("Arenas", newArenaID);
						
						// The bed file keeps its own world entry for the new ID, matching the one
						// written to the location file.
						Main.bd.set(newArenaID + ".World", Bukkit.getWorld(args[1]).getName());
						Main.bd.set(newArenaID + ".Red.1.X", redBed1.getX());
						Main.bd.set(newArenaID + ".Red.1.Y", redBed1.getY());
						Main.bd.set(newArenaID + ".Red.1.Z", redBed1.getZ());
						Main.bd.set(newArenaID + ".Red.2.X", redBed2.getX());
						Main.bd.set(newArenaID + ".Red.2.Y", redBed2.getY());
						Main.bd.set(newArenaID + ".Red.2.Z", redBed2.getZ());
						Main.bd.set(newArenaID + ".Blue.1.X", blueBed1.getX());
						Main.bd.set(newArenaID + ".Blue.1.Y", blueBed1.getY());
						Main.bd.set(newArenaID + ".Blue.1.Z", blueBed1.getZ());
						Main.bd.set(newArenaID + ".Blue.2.X", blueBed2.getX());
						Main.bd.set(newArenaID + ".Blue.2.Y", blueBed2.getY());
						Main.bd.set(newArenaID + ".Blue.2.Z", blueBed2.getZ());
						
						try {
							// The location file is saved before the bed file; an IOException from
							// the first skips the second save and the success message, while the
							// values set in memory remain.
							Main.loc.save(Main.locations);
							Main.bd.save(Main.beds);
							
							String msg = Main.cfg.getString("Messages.Commands.Arena.CopyArena");
							// Each placeholder in the configured message template is swapped for
							// its value before colour codes are translated.
							msg = msg.replaceAll("%copiedid%", String.valueOf(arenaID));
							msg = msg.replaceAll("%newid%", String.valueOf(newArenaID));
							msg = msg.replaceAll("%worldname%", Bukkit.getWorld(args[1]).getName());
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
							return true;
						} catch (IOException e) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.UnknownError")));
							e.printStackTrace();
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.ArenaNotComplete")));
					}
				} catch (NumberFormatException e) {
					String msg = Main.cfg.getString("Errors.Commands.Usage");
					// This is the same usage text that the wrong-argument-count branch sends.
					msg = msg.replaceAll("%command%", "/copyarena " + " <" + " Arena-ID " + "> <" + " World-Name " + ">");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
				}
			} else {
				String msg = Main.cfg.getString("Errors.Commands.Usage");
				msg = msg.replaceAll("%command%", "/copyarena " + " <" + " Arena-ID " + "> <" + " World-Name " + ">");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
			}
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPermission")));
		}
		
		// False is returned on every path but success.
		return false;
	}

}
