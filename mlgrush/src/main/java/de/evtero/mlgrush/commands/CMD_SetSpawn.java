/*
 * Stores the sending player's current position and view direction as the red or blue spawn of a
 * numbered arena in the shared Main.loc configuration. It then saves that configuration to
 * Main.locations and replies with a template from Main.cfg. The "Arenas" key holds the arena
 * count: IDs from 1 to the count are overwritten, count + 1 adds a new arena and raises the count,
 * and when the key is missing arena 1 is created whatever ID was given. Every failure path replies
 * with a usage, permission, console or error text from Main.cfg.
 */
package de.evtero.mlgrush.commands;

import de.evtero.mlgrush.main.Main;

import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_SetSpawn implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			if(p.hasPermission("mlgrush.setspawn")) {
				// Exactly two arguments are expected, the arena ID and then the team, so
				// "/setspawn 2" or "/setspawn 2 red x" only get the usage text.
				if(args.length == 2) {
					String idString = args[0];
					
					try {
						// A non-numeric ID jumps to the NumberFormatException handler and the
						// usage text, even when no arenas exist yet and the value would be
						// replaced by 1.
						int arenaID = Integer.parseInt(idString);
						
						if(Main.loc.contains("Arenas")) {
							int arenas = Main.loc.getInt("Arenas");
							
							Location loc = p.getLocation();
							
							
							// With Arenas = 3, IDs 1 to 3 land here and 4 goes to the next branch;
							// 0, negatives or 5 and above match neither branch, so nothing is
							// stored, no message is sent and the method returns false.
							if(arenaID <= arenas && arenaID > 0) {
								if(args[1].equalsIgnoreCase("red")) {
									// The world is kept once per arena and shared by both teams,
									// so setting one team's spawn in another world also changes
									// the world used with the other team's stored coordinates.
									Main.loc.set(arenaID + ".World", loc.getWorld().getName());
									
									Main.loc.set(arenaID + ".Red.X", loc.getX());
									Main.loc.set(arenaID + ".Red.Y", loc.getY());
									Main.loc.set(arenaID + ".Red.Z", loc.getZ());
									Main.loc.set(arenaID + ".Red.Yaw", loc.getYaw());
									Main.loc.set(arenaID + ".Red.Pitch", loc.getPitch());
									
									
									// The save comes after all the set calls; if writing the file
									// fails, the IOException handler below sends the error message
									// instead of the success text.
									Main.loc.save(Main.locations);
									
									String msg = Main.cfg.getString("Messages.Commands.Spawn.SetRed");
									// The arena number is put into the template wherever %id%
									// appears.
									msg = msg.replaceAll("%id%", String.valueOf(arenaID));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									return true;
								} else if(args[1].equalsIgnoreCase("blue")) {
									Main.loc.set(arenaID + ".World", loc.getWorld().getName());
									
									Main.loc.set(arenaID + ".Blue.X", loc.getX());
									Main.loc.set(arenaID + ".Blue.Y", loc.getY());
									Main.loc.set(arenaID + ".Blue.Z", loc.getZ());
									Main.loc.set(arenaID + ".Blue.Yaw", loc.getYaw());
									Main.loc.set(arenaID + ".Blue.Pitch", loc.getPitch());
									
									
									Main.loc.save(Main.locations);
									
									String msg = Main.cfg.getString("Messages.Commands.Spawn.SetBlue");
									msg = msg.replaceAll("%id%", String.valueOf(arenaID));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									return true;
								} else {
									String msg = Main.cfg.getString("Errors.Commands.Usage");
									// The team name matched neither "red" nor "blue" in any letter
									// case, so nothing is stored.
									msg = msg.replaceAll("%command%", "/setspawn " + " < Arena-ID > " + "[ Red | Blue ]");
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								}
								
							} else if(arenaID - 1 == arenas) {
								// Next free ID: the arena count grows by one
								if(args[1].equalsIgnoreCase("red")) {
									Main.loc.set(arenaID + ".World", loc.getWorld().getName());
									
									Main.loc.set(arenaID + ".Red.X", loc.getX());
									Main.loc.set(arenaID + ".Red.Y", loc.getY());
									Main.loc.set(arenaID + ".Red.Z", loc.getZ());
									Main.loc.set(arenaID + ".Red.Yaw", loc.getYaw());
									Main.loc.set(arenaID + ".Red.Pitch", loc.getPitch());
									
									// arenaID equals the old count plus one here, so with Arenas =
									// 3 and ID 4 the count becomes 4 and ID 5 becomes the next one
									// that can be added.
									Main.loc.set("Arenas", arenaID);
									
									Main.loc.save(Main.locations);
									
									String msg = Main.cfg.getString("Messages.Commands.Spawn.SetRed");
									msg = msg.replaceAll("%id%", String.valueOf(arenaID));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									return true;
								} else if(args[1].equalsIgnoreCase("blue")) {
									Main.loc.set(arenaID + ".World", loc.getWorld().getName());
									
									Main.loc.set(arenaID + ".Blue.X", loc.getX());
									Main.loc.set(arenaID + ".Blue.Y", loc.getY());
									Main.loc.set(arenaID + ".Blue.Z", loc.getZ());
									Main.loc.set(arenaID + ".Blue.Yaw", loc.getYaw());
									Main.loc.set(arenaID + ".Blue.Pitch", loc.getPitch());
									
									Main.loc.set("Arenas", arenaID);
									
									Main.loc.save(Main.locations);
									
									String msg = Main.cfg.getString("Messages.Commands.Spawn.SetBlue");
									msg = msg.replaceAll("%id%", String.valueOf(arenaID));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									return true;
								} else {
									String msg = Main.cfg.getString("Errors.Commands.Usage");
									msg = msg.replaceAll("%command%", "/setspawn " + " < Arena-ID > " + "[ Red | Blue ]");
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								}
							}
						} else {
							// No arenas stored yet: the first one always gets ID 1
							arenaID = 1;
							
							// The parsed ID was overwritten with 1 just above, so "/setspawn 7
							// blue" on an empty file still creates arena 1.
							Location loc = p.getLocation();
							
							if(args[1].equalsIgnoreCase("red")) {
								Main.loc.set(arenaID + ".World", loc.getWorld().getName());
								
								Main.loc.set(arenaID + ".Red.X", loc.getX());
								Main.loc.set(arenaID + ".Red.Y", loc.getY());
								Main.loc.set(arenaID + ".Red.Z", loc.getZ());
								Main.loc.set(arenaID + ".Red.Yaw", loc.getYaw());
								Main.loc.set(arenaID + ".Red.Pitch", loc.getPitch());
								
								// Creating the key makes later calls take the counted branches
								// above.
								Main.loc.set("Arenas", 1);
								
								Main.loc.save(Main.locations);
								
								String msg = Main.cfg.getString("Messages.Commands.Spawn.SetRed");
								// The ID is fixed at 1 in this branch, so the literal "1" is
								// inserted.
								msg = msg.replaceAll("%id%", "1");
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								return true;
							} else if(args[1].equalsIgnoreCase("blue")) {
								Main.loc.set(arenaID + ".World", loc.getWorld().getName());
								
								Main.loc.set(arenaID + ".Blue.X", loc.getX());
								Main.loc.set(arenaID + ".Blue.Y", loc.getY());
								Main.loc.set(arenaID + ".Blue.Z", loc.getZ());
								Main.loc.set(arenaID + ".Blue.Yaw", loc.getYaw());
								Main.loc.set(arenaID + ".Blue.Pitch", loc.getPitch());
								
								Main.loc.set("Arenas", 1);
								
								Main.loc.save(Main.locations);
								
								String msg = Main.cfg.getString("Messages.Commands.Spawn.SetBlue");
								msg = msg.replaceAll("%id%", "1");
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								return true;
							} else {
								String msg = Main.cfg.getString("Errors.Commands.Usage");
								msg = msg.replaceAll("%command%", "/setspawn " + " < Arena-ID > " + "[ Red | Blue ]");
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
							}
						}
					} catch (NumberFormatException e) {
						String msg = Main.cfg.getString("Errors.Commands.Usage");
						msg = msg.replaceAll("%command%", "/setspawn " + " < Arena-ID > " + "[ Red | Blue ]");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
					} catch (IOException e) {
						// Only the save call throws IOException here; the player gets a generic
						// error and the stack trace goes to the server log.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.UnknownError")));
						e.printStackTrace();
					}
					
				} else {
					String msg = Main.cfg.getString("Errors.Commands.Usage");
					msg = msg.replaceAll("%command%", "/setspawn " + " < Arena-ID > " + "[ Red | Blue ]");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
				}
			} else {
				// Players without mlgrush.setspawn are turned away before any argument is checked.
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPermission")));
			}
		} else {
			// Console and other non-player senders have no location to store, so they are refused.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
		}
		
		// Returning false makes Bukkit also show the command's usage from plugin.yml after every
		// error message sent here.
		return false;
	}

}
