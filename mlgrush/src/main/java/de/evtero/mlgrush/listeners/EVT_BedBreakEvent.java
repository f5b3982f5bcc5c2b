/*
 * Scores bed breaks. When an in-game player breaks a bed block, their team decides which bed
 * counts: red scores on the blue bed and blue on the red one, and any other bed only gets an error
 * message. A valid break messages both players, moves them to their spawns and records the break
 * through PlayerHandler.addBedBreak. With MySQL on, it also adds one to the breaker's
 * destroyed-beds statistic.
 */
package de.evtero.mlgrush.listeners;

import de.evtero.mlgrush.handler.ArenaHandler;
import de.evtero.mlgrush.handler.PlayerHandler;
import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.mysql.MySQLStatistics;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class EVT_BedBreakEvent implements Listener {

	@EventHandler
	public static void onBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (Data.isIngame(p)) {
			Player o = Data.ingame.get(p);
			String team = Data.getTeam(p);
			int arenaID = Data.getArena(p);
			Block block = e.getBlock();
			Location blockLoc = block.getLocation();
			if (block.getType() == Material.BED_BLOCK) {
				if (team.equalsIgnoreCase("red")) {
					if (ArenaHandler.isBlueBed(arenaID, blockLoc)) {
						String msg = Main.cfg.getString("Messages.Bed.BlueDestroyed");
						msg = msg.replaceAll("%player%", p.getDisplayName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
						o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
						
						// Spawn 0 belongs to red and spawn 1 to blue, as in the fall handling.
						// Teleporting before addBedBreak puts both players back in place before
						// the arena is reset.
						ArrayList<Location> spawns = ArenaHandler.getSpawns(arenaID);
						o.teleport(spawns.get(1));
						p.teleport(spawns.get(0));

						PlayerHandler.addBedBreak(p, o, arenaID);
						
						if (Data.mySQLEnabled == true) {
							// The stats row is rewritten with every value read back unchanged
							// except destroyed beds, which goes up by one.
							MySQLStatistics.updateStats(p.getUniqueId(), MySQLStatistics.getVictories(p.getUniqueId()), MySQLStatistics.getLosses(p.getUniqueId()), MySQLStatistics.getKills(p.getUniqueId()), (MySQLStatistics.getDestroyedBeds(p.getUniqueId()) + 1));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Game.Bed.BreakOwnBed")));
					}
				} else if (team.equalsIgnoreCase("blue")) {
					// This mirrors the red branch: a blue player scores only on the red bed, and
					// the spawns are swapped to match.
					if (ArenaHandler.isRedBed(arenaID, blockLoc)) {
						String msg = Main.cfg.getString("Messages.Bed.RedDestroyed");
						msg = msg.replaceAll("%player%", p.getDisplayName());
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
						o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
						
						ArrayList<Location> spawns = ArenaHandler.getSpawns(arenaID);
						p.teleport(spawns.get(1));
						o.teleport(spawns.get(0));
						
						PlayerHandler.addBedBreak(p, o, arenaID);
						
						if (Data.mySQLEnabled == true) {
							MySQLStatistics.updateStats(p.getUniqueId(), MySQLStatistics.getVictories(p.getUniqueId()), MySQLStatistics.getLosses(p.getUniqueId()), MySQLStatistics.getKills(p.getUniqueId()), (MySQLStatistics.getDestroyedBeds(p.getUniqueId()) + 1));
						}
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Game.Bed.BreakOwnBed")));
					}
				}
			}
		}
	}

}
