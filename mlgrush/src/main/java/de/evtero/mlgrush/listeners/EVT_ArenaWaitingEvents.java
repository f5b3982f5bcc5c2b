/*
 * When a player quits while paired and waiting for an arena, the opponent gets an error message, a
 * bass note and the lobby hotbar again.
 */
package de.evtero.mlgrush.listeners;

import de.evtero.mlgrush.handler.PlayerHandler;
import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVT_ArenaWaitingEvents implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		if (Data.waitingForArena.contains(p)) {
			Player o = Data.waitingForArenaOpponent.get(p);
			
			o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Arena.OpponentQuit")));
			o.playSound(o.getLocation(), Sound.NOTE_BASS, 1, 1);
			PlayerHandler.setWaitingLobbyInventory(o);
			
			// Both players are removed from both waiting structures, so neither stays queued or
			// paired after the quit.
			Data.waitingForArena.remove(p);
			Data.waitingForArena.remove(o);
		
			Data.waitingForArenaOpponent.remove(p);
			Data.waitingForArenaOpponent.remove(o);
		}
	}
	
}
