/*
 * Handles an in-game command that records where a team bed stands for an arena, using the block
 * under the sending player. It takes an arena ID, a team (red or blue) and a bed number (1 or 2),
 * checks them, then writes X, Y, Z and world name into the shared bed configuration Main.bd and
 * saves it to Main.beds. The arena count kept under "Arenas" in Main.loc decides the outcome. An
 * ID within the count updates an existing arena, the next ID above it adds an arena, and a missing
 * count always creates arena 1. Every reply is a configured message from Main.cfg, prefixed with
 * Main.prefix and colour-translated from '&' codes.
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

/**
 * Stateless executor: all data it reads and writes lives in the static configurations and files on
 * Main, so each call depends only on their current contents and the command arguments.
 */
public class CMD_SetBed implements CommandExecutor {

	/**
	 * Checks in a fixed order: sender type, then permission, then argument count, then the ID,
	 * team and bed number. The first failed check sends its error and nothing is written, so a
	 * rejected call leaves both configurations untouched.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player)sender;
			// Without "mlgrush.setbed" the player gets the NoPermission message, and the arguments
			// are never looked at.
			if(player.hasPermission("mlgrush.setbed")) {
				// Exactly three arguments are required. Both "/setbed 1 red" and "/setbed 1 red 2
				// x" fall through to the usage message.
				if(args.length == 3) {
					String idString = args[0];
					try {
						// A non-numeric ID such as "one" throws NumberFormatException here and
						// lands in the usage reply of the first catch block.
						int arenaID = Integer.parseInt(idString);
						// Taking the block's location floors each coordinate. A player standing at
						// 10.7, 64.0, -3.2 is stored as 10.0, 64.0, -4.0, so saved beds always sit
						// on whole block positions.
						Location loc = player.getLocation().getBlock().getLocation();
						// The presence of the "Arenas" key picks one of three modes: update an
						// existing arena, append the next arena, or start the first arena.
						if(Main.loc.contains("Arenas")) {
							int arenas = Main.loc.getInt("Arenas");
							// Existing-arena range is 1 to the stored count inclusive. With Arenas
							// = 3, IDs 1, 2 and 3 land here, and 0 or negatives fail the second
							// test.
							if(arenaID <= arenas && arenaID > 0) {
								// Team names are matched case-insensitively, so "RED", "Red" and
								// "red" all select the red keys.
								if(args[1].equalsIgnoreCase("red")) {
									if(args[2].equalsIgnoreCase("1")) {
										// Keys follow "<arena>.<Team>.<bed>.<axis>". For arena 2,
										// red bed 1 this writes "2.Red.1.X", and a repeated call
										// for the same bed overwrites the earlier position.
										Main.bd.set(String.valueOf(arenaID)+".Red.1.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Red.1.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Red.1.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Red.1.World", loc.getWorld().getName());
										// Only the bed file is saved in this mode because the
										// arena count does not change. A failed write raises
										// IOException, which is handled by the second catch block.
										Main.bd.save(Main.beds);
										// replaceAll is called on the returned string directly, so
										// this message key has to resolve to a value. The %id% and
										// %bedid% placeholders are filled with the arena and bed
										// numbers.
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "1");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else if(args[2].equalsIgnoreCase("2")) {
										Main.bd.set(String.valueOf(arenaID)+".Red.2.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Red.2.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Red.2.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Red.2.World", loc.getWorld().getName());
										Main.bd.save(Main.beds);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "2");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else {
										String msg = Main.cfg.getString("Errors.Commands.Usage");
										// The same usage line is sent for every argument error: a
										// wrong team, a wrong bed number, a bad ID or the wrong
										// argument count.
										msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));	
									}
								} else if(args[1].equalsIgnoreCase("blue")) {
									if(args[2].equalsIgnoreCase("1")) {
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.World", loc.getWorld().getName());
										Main.bd.save(Main.beds);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "1");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else if(args[2].equalsIgnoreCase("2")) {
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.World", loc.getWorld().getName());
										Main.bd.save(Main.beds);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "2");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else {
										// A blue team with a bed number other than 1 or 2, such as
										// "3", ends here without writing anything.
										String msg = Main.cfg.getString("Errors.Commands.Usage");
										msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));	
									}
								} else {
									String msg = Main.cfg.getString("Errors.Commands.Usage");
									msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								}
							} else if((arenaID-1) == arenas) {
								// Next free arena ID: the bed registers a new arena
								if(args[1].equalsIgnoreCase("red")) {
									if(args[2].equalsIgnoreCase("1")) {
										Main.bd.set(String.valueOf(arenaID)+".Red.1.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Red.1.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Red.1.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Red.1.World", loc.getWorld().getName());
										// Raises the stored count to the new ID. With Arenas = 3,
										// "/setbed 4 blue 2" matches because 4 - 1 == 3, writes
										// "4.Blue.2.*" and sets Arenas to 4, so the next call
										// accepts ID 4 as existing and ID 5 as new.
										Main.loc.set("Arenas", arenaID);
										Main.bd.save(Main.beds);
										// Both files are saved because this mode changes the bed
										// data and the arena count. Main.beds is saved first. If
										// that write throws, Main.locations is not written,
										// although the new count is already set in memory.
										Main.loc.save(Main.locations);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "1");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else if(args[2].equalsIgnoreCase("2")) {
										Main.bd.set(String.valueOf(arenaID)+".Red.2.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Red.2.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Red.2.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Red.2.World", loc.getWorld().getName());
										Main.loc.set("Arenas", arenaID);
										Main.bd.save(Main.beds);
										Main.loc.save(Main.locations);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "2");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else {
										// An invalid bed number when appending an arena stops
										// before Arenas is raised, so the arena count stays where
										// it was.
										String msg = Main.cfg.getString("Errors.Commands.Usage");
										msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));	
									}
								} else if(args[1].equalsIgnoreCase("blue")) {
									if(args[2].equalsIgnoreCase("1")) {
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Blue.1.World", loc.getWorld().getName());
										Main.loc.set("Arenas", arenaID);
										Main.bd.save(Main.beds);
										Main.loc.save(Main.locations);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "1");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else if(args[2].equalsIgnoreCase("2")) {
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.X", loc.getX());
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.Y", loc.getY());
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.Z", loc.getZ());
										Main.bd.set(String.valueOf(arenaID)+".Blue.2.World", loc.getWorld().getName());
										Main.loc.set("Arenas", arenaID);
										Main.bd.save(Main.beds);
										Main.loc.save(Main.locations);
										String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");
										msg = msg.replaceAll("%id%", String.valueOf(arenaID));
										msg = msg.replaceAll("%bedid%", "2");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
									} else {
										String msg = Main.cfg.getString("Errors.Commands.Usage");
										msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
										player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));	
									}
								} else {
									String msg = Main.cfg.getString("Errors.Commands.Usage");
									msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								}
							} else {
								// Any other ID gets the usage reply without changes. With Arenas =
								// 3, ID 5 skips a number and ID 0 is below the range, so both end
								// here.
								String msg = Main.cfg.getString("Errors.Commands.Usage");
								msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
							}
						} else {
							// No arenas yet: the bed always goes to arena 1
							arenaID = 1;
							// The typed ID only has to parse as an integer and is then discarded.
							// With no "Arenas" key, "/setbed 7 red 1" writes "1.Red.1.*" and
							// reports arena 1.
							if(args[1].equalsIgnoreCase("red")) {
								if(args[2].equalsIgnoreCase("1")) {
									Main.bd.set(String.valueOf(arenaID)+".Red.1.X", loc.getX());
									Main.bd.set(String.valueOf(arenaID)+".Red.1.Y", loc.getY());
									Main.bd.set(String.valueOf(arenaID)+".Red.1.Z", loc.getZ());
									Main.bd.set(String.valueOf(arenaID)+".Red.1.World", loc.getWorld().getName());
									// The count starts at 1 here, so the next call sees the key
									// and can use ID 1 to update this arena or ID 2 to append
									// another.
									Main.loc.set("Arenas", 1);
									Main.bd.save(Main.beds);
									Main.loc.save(Main.locations);
									String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");
									// The placeholder is written as the literal "1", which equals
									// arenaID because it was forced to 1 above.
									msg = msg.replaceAll("%id%", "1");
									msg = msg.replaceAll("%bedid%", "1");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								} else if(args[2].equalsIgnoreCase("2")) {
									Main.bd.set(String.valueOf(arenaID)+".Red.2.X", loc.getX());
									Main.bd.set(String.valueOf(arenaID)+".Red.2.Y", loc.getY());
									Main.bd.set(String.valueOf(arenaID)+".Red.2.Z", loc.getZ());
									Main.bd.set(String.valueOf(arenaID)+".Red.2.World", loc.getWorld().getName());
									Main.loc.set("Arenas", 1);
									Main.bd.save(Main.beds);
									Main.loc.save(Main.locations);
									String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");
									msg = msg.replaceAll("%id%", "1");
									msg = msg.replaceAll("%bedid%", "2");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								} else {
									String msg = Main.cfg.getString("Errors.Commands.Usage");
									msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));	
								}
							} else if(args[1].equalsIgnoreCase("blue")) {
								if(args[2].equalsIgnoreCase("1")) {
									Main.bd.set(String.valueOf(arenaID)+".Blue.1.X", loc.getX());
									Main.bd.set(String.valueOf(arenaID)+".Blue.1.Y", loc.getY());
									Main.bd.set(String.valueOf(arenaID)+".Blue.1.Z", loc.getZ());
									Main.bd.set(String.valueOf(arenaID)+".Blue.1.World", loc.getWorld().getName());
									// Same as the red case: the first blue bed also creates the
									// "Arenas" key, so whichever bed is placed first starts the
									// arena.
									Main.loc.set("Arenas", 1);
									Main.bd.save(Main.beds);
									Main.loc.save(Main.locations);
									String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");
									msg = msg.replaceAll("%id%", "1");
									msg = msg.replaceAll("%bedid%", "1");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								} else if(args[2].equalsIgnoreCase("2")) {
									Main.bd.set(String.valueOf(arenaID)+".Blue.2.X", loc.getX());
									Main.bd.set(String.valueOf(arenaID)+".Blue.2.Y", loc.getY());
									Main.bd.set(String.valueOf(arenaID)+".Blue.2.Z", loc.getZ());
									Main.bd.set(String.valueOf(arenaID)+".Blue.2.World", loc.getWorld().getName());
									Main.loc.set("Arenas", 1);
									Main.bd.save(Main.beds);
									Main.loc.save(Main.locations);
									String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");
									msg = msg.replaceAll("%id%", "1");
									msg = msg.replaceAll("%bedid%", "2");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
								} else {
									String msg = Main.cfg.getString("Errors.Commands.Usage");
									msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));	
								}
							} else {
								// A team other than red or blue writes nothing in this mode, so
								// "Arenas" stays absent and the next call is again treated as the
								// first arena.
								String msg = Main.cfg.getString("Errors.Commands.Usage");
								msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
							}
						}
					} catch(NumberFormatException e) {
						// Reached only from the Integer.parseInt call, because the string
						// comparisons below cannot throw this exception.
						String msg = Main.cfg.getString("Errors.Commands.Usage");
						msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
					} catch (IOException e) {
						// Save failures give the player the generic UnknownError message, and the
						// stack trace goes to the server log. Values already set in Main.bd or
						// Main.loc stay in memory even though the file write failed.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.UnknownError")));
						e.printStackTrace();
					}
				} else {
					String msg = Main.cfg.getString("Errors.Commands.Usage");
					msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
					// Wrong argument count. This is checked before the ID is parsed, so "/setbed
					// abc" gets the usage message from here rather than from the catch block.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
				}
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPermission")));
			}
		} else {
			// Non-player senders such as the console have no location to take a bed position from,
			// so they only get the NoPlayer message.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
		}
		return false;
	}

}
