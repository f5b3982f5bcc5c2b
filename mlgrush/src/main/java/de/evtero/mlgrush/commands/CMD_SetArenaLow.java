/*
 * Stores the block Y of the player's current position as the lower height limit of an arena in the
 * shared location configuration and saves the file at once. It needs a player with the setlow
 * permission and exactly one numeric arena ID.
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

public class CMD_SetArenaLow implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
			return false;
		}
		
		Player p = (Player) sender;
		
		if(p.hasPermission("mlgrush.setlow")) {
			if(args.length == 1) {
				String idString = args[0];
				
				try {					
					int arenaID = Integer.parseInt(idString);
					
					// Taking the block's location floors each coordinate, so getBlockY below gives
					// the Y of the block the player stands in.
					Location loc = p.getLocation().getBlock().getLocation();
										
					// IDs from 1 up to the stored count name existing arenas, and count plus one
					// is also accepted so the next arena can be set up before it is counted; with
					// "Arenas" at 3, IDs 1 to 4 are stored while 0 or 5 get the usage text.
					if(Main.loc.contains("Arenas")) {
						int arenas = Main.loc.getInt("Arenas");
						
						if(arenaID <= arenas && arenaID > 0) {
							Main.loc.set(arenaID + ".Low", loc.getBlockY());
							Main.loc.save(Main.locations);
							String msg = Main.cfg.getString("Messages.Commands.Arena.SetLow");
							msg = msg.replaceAll("%id%", String.valueOf(arenaID));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
							return true;
						} else if(arenaID - 1 == arenas) {
							Main.loc.set(arenaID + ".Low", loc.getBlockY());
							Main.loc.save(Main.locations);
							String msg = Main.cfg.getString("Messages.Commands.Arena.SetLow");
							msg = msg.replaceAll("%id%", String.valueOf(arenaID));
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
							return true;
						} else {
							String msg = Main.cfg.getString("Errors.Commands.Usage");
							msg = msg.replaceAll("%command%", "/setarenalow " + " <" + " Arena-ID " + ">");
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
						}
					} else {
						// Without an "Arenas" entry no arena is counted yet, so whatever ID was
						// typed is replaced by 1.
						arenaID = 1;
						Main.loc.set(arenaID + ".Low", loc.getBlockY());
						Main.loc.save(Main.locations);
						String msg = Main.cfg.getString("Messages.Commands.Arena.SetLow");
						msg = msg.replaceAll("%id%", String.valueOf(arenaID));
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
						return true;
					}
				} catch (NumberFormatException e) {
					String msg = Main.cfg.getString("Errors.Commands.Usage");
					msg = msg.replaceAll("%command%", "/setarenalow " + " <" + " Arena-ID " + ">");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
				} catch (IOException e) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.UnknownError")));
					e.printStackTrace();
				}
			} else {
				String msg = Main.cfg.getString("Errors.Commands.Usage");
				msg = msg.replaceAll("%command%", "/setarenalow " + " <" + " Arena-ID " + ">");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
			}
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPermission")));
		}
		
		return false;
	}

}
