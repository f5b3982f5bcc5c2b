/*
 * Shows MySQL-backed game statistics by sending each line of the configured Stats.Lines list with
 * its placeholders filled from MySQLStatistics. With no arguments a player sees their own numbers;
 * with one argument any sender, console included, sees those of the named player. When MySQL is
 * disabled, or with more than one argument, nothing is sent and false is returned.
 */
package de.evtero.mlgrush.commands;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.mysql.MySQLStatistics;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Stats implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// This flag gates the whole command, so with MySQL off no branch below runs and the method
		// falls through to return false without a message.
		if(Data.mySQLEnabled) {
			if(args.length == 0) {
				if(sender instanceof Player) {
					Player p = (Player) sender;
					
					List<String> lines = Main.cfg.getStringList("Stats.Lines");
					
					// Each line looks up the four statistics again, so a five-line list makes
					// twenty lookups for one command.
					for(int i = 0; i < lines.size(); i++) {
						String lineString = lines.get(i);
						lineString = lineString.replaceAll("%player%", p.getName());
						lineString = lineString.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(p.getUniqueId())));
						lineString = lineString.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(p.getUniqueId())));
						lineString = lineString.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(p.getUniqueId())));
						lineString = lineString.replaceAll("%destroyedbeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(p.getUniqueId())));
						
						// Stats lines are sent without Main.prefix, unlike the error texts.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', lineString));
					}
					return true;
				} else {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
				}
			} else {
				if(args.length == 1) {
					// The name is looked up as an offline player, so it does not need to be
					// online; %player% is filled from the name that lookup returns.
					OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);
					
					List<String> lines = Main.cfg.getStringList("Stats.Lines");
					
					for(int i = 0; i < lines.size(); i++) {
						String lineString = lines.get(i);
						lineString = lineString.replaceAll("%player%", op.getName());
						lineString = lineString.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(op.getUniqueId())));
						lineString = lineString.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(op.getUniqueId())));
						lineString = lineString.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(op.getUniqueId())));
						lineString = lineString.replaceAll("%destroyedbeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(op.getUniqueId())));
						
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', lineString));
					}
					return true;
				}
			}
		}
		// Reached when MySQL is disabled, when the console runs the command without a name (after
		// the no-player message) or when more than one argument is given.
		return false;
	}

}
