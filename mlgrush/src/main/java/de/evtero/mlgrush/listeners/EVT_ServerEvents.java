/*
 * Prepares each joining player for the waiting lobby and suppresses the default join and quit
 * messages. A task two ticks after the join resets inventory, health, food and experience,
 * teleports the player to the lobby, hides them from in-game players and redraws every online
 * player's scoreboard; if no lobby location is stored, the player only gets a setup hint.
 */
package de.evtero.mlgrush.listeners;

import de.evtero.mlgrush.handler.ArenaHandler;
import de.evtero.mlgrush.handler.PlayerHandler;
import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.main.ScoreBoard;

import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVT_ServerEvents implements Listener {

	private Main plugin;
	public EVT_ServerEvents(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		// The delay is counted in server ticks, and the task runs on the main thread after the
		// join event has returned.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				if(Main.loc.contains("WaitingLobby.World")) {
					p.getInventory().clear();
					ArenaHandler.teleportToLobby(p);
					PlayerHandler.setWaitingLobbyInventory(p);
					p.setHealth(20);
					p.setFoodLevel(20);
					p.setLevel(0);
					p.setExp(0);
					for(Map.Entry<Player, Player> ingame : Data.ingame.entrySet()) {
						Player ingamePlayer = ingame.getKey();
						ingamePlayer.hidePlayer(p);
					}
					// Every online player's scoreboard is refreshed, not only the newcomer's, and
					// players in Data.ingame get the in-game board.
					Bukkit.getOnlinePlayers().forEach(all -> {
						if(Data.isIngame(all)) {
							ScoreBoard.sendIngameScoreboard(all);
						}else {
							ScoreBoard.sendLobbyScoreboard(all);
						}
					});
				}else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + "&cWaiting Lobby istn't set - set waitinglobby with &e/setlobby"));
				}
			}
		}, 2);
		e.setJoinMessage("");
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		e.setQuitMessage("");
	}

}
