/*
 * Ends a match. It announces the result according to the victory type, sends players back to the
 * waiting lobby and undoes the match hiding. When MySQL is enabled it adds one win and one loss to
 * the stored statistics. It then clears placed blocks, returns the arena to the free queue and
 * removes both players' team, opponent, arena and destroyed-bed entries from Data. A VictoryType
 * other than the two handled skips the announcement but still runs all of this cleanup.
 */
package de.evtero.mlgrush.handler;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.main.ScoreBoard;
import de.evtero.mlgrush.mysql.MySQLStatistics;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GameHandler {
	
	public static void finishGame(Integer arenaID, Player winner, Player loser, VictoryType victoryType){
		
		// The team must be read before the Data.team entries are removed further down. Any team
		// other than "red" is coloured as blue.
		String winnerTeam = Data.getTeam(winner);
		String winnerName;
		String loserName;
		if(winnerTeam.equals("red")){
			winnerName = "&c" + winner.getName();
			loserName = "&9" + loser.getName();
		} else {
			winnerName = "&9" + winner.getName();
			loserName = "&c" + loser.getName();
		}
		// When the opponent has left, only the winner is messaged, teleported and given the lobby
		// inventory. The leave message names the loser, while the title names the winner.
		if(victoryType == VictoryType.OPPONENT_LEFT){
			String msg = Main.cfg.getString("Messages.End.Leave");
			String title = Main.cfg.getString("Messages.End.Title.Title");
			String subtitle = Main.cfg.getString("Messages.End.Title.Subtitle");
			
			msg = msg.replaceAll("%player%", loserName);
			title = title.replaceAll("%player%", winnerName);
			subtitle = subtitle.replaceAll("%player%", winnerName);
			
			winner.sendTitle(ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle));
			winner.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
	
			ArenaHandler.teleportToLobby(winner);
			winner.getInventory().clear();
			PlayerHandler.setWaitingLobbyInventory(winner);
			
			for(Player all : Bukkit.getOnlinePlayers()){
				winner.showPlayer(all);
				loser.showPlayer(all);
			}
					
			if(Data.mySQLEnabled){
				// Each statistics row is rewritten from its current values, with one counter
				// raised. For example, a winner with 4 victories is stored with 5, and kills and
				// destroyed beds stay unchanged.
				MySQLStatistics.updateStats(winner.getUniqueId(), MySQLStatistics.getVictories(winner.getUniqueId()) + 1, MySQLStatistics.getLosses(winner.getUniqueId()), MySQLStatistics.getKills(winner.getUniqueId()), MySQLStatistics.getDestroyedBeds(winner.getUniqueId()));
				MySQLStatistics.updateStats(loser.getUniqueId(), MySQLStatistics.getVictories(loser.getUniqueId()), MySQLStatistics.getLosses(loser.getUniqueId()) + 1, MySQLStatistics.getKills(loser.getUniqueId()), MySQLStatistics.getDestroyedBeds(loser.getUniqueId()));			
			}
	
			ScoreBoard.sendLobbyScoreboard(winner);
			
		} else if(victoryType == VictoryType.BED_DESTROY){
			
			String msg = Main.cfg.getString("Messages.End.BedDestroy");
			String title = Main.cfg.getString("Messages.End.Title.Title");
			String subtitle = Main.cfg.getString("Messages.End.Title.Subtitle");
			
			// Both players receive the same bed message naming the winner, and both are moved to
			// the lobby.
			msg = msg.replaceAll("%player%", winnerName);
			title = title.replaceAll("%player%", winnerName);
			subtitle = subtitle.replaceAll("%player%", winnerName);
			
			winner.sendTitle(ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle));
			winner.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
			loser.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
			
			ArenaHandler.teleportToLobby(winner);
			winner.getInventory().clear();
			PlayerHandler.setWaitingLobbyInventory(winner);
			
			ArenaHandler.teleportToLobby(loser);
			loser.getInventory().clear();
			PlayerHandler.setWaitingLobbyInventory(loser);
					
			for(Player all : Bukkit.getOnlinePlayers()){
				winner.showPlayer(all);
				loser.showPlayer(all);
			}		
			
			if(Data.mySQLEnabled){
				MySQLStatistics.updateStats(winner.getUniqueId(), MySQLStatistics.getVictories(winner.getUniqueId()) + 1, MySQLStatistics.getLosses(winner.getUniqueId()), MySQLStatistics.getKills(winner.getUniqueId()), MySQLStatistics.getDestroyedBeds(winner.getUniqueId()));
				MySQLStatistics.updateStats(loser.getUniqueId(), MySQLStatistics.getVictories(loser.getUniqueId()), MySQLStatistics.getLosses(loser.getUniqueId()) + 1, MySQLStatistics.getKills(loser.getUniqueId()), MySQLStatistics.getDestroyedBeds(loser.getUniqueId()));			
			}
	
			ScoreBoard.sendLobbyScoreboard(winner);
			ScoreBoard.sendLobbyScoreboard(loser);
		}
		// Placed blocks are cleared before the arena is re-added. The arena joins the end of
		// freeArenas, behind arenas that were already waiting.
		ArenaHandler.resetArena(arenaID);	
	
		Data.freeArenas.add(arenaID);
		Data.ingame.remove(winner);
		Data.ingame.remove(loser);
		Data.team.remove(winner);
		Data.team.remove(loser);	
		
		Data.arena.remove(winner);
		Data.arena.remove(loser);	
		
		if(Data.destroyedBeds.containsKey(winner)) Data.destroyedBeds.remove(winner);
		if(Data.destroyedBeds.containsKey(loser)) Data.destroyedBeds.remove(loser);
		
		// Runs after the per-player entries are removed, so the refresh sees both finished players
		// with their match state cleared.
		for(Player all : Bukkit.getOnlinePlayers()){			
			if(Data.isIngame(all)){
				ScoreBoard.sendIngameScoreboard(all);
			} else {
				ScoreBoard.sendLobbyScoreboard(all);
			}
		}
		
		
	}
	
}
