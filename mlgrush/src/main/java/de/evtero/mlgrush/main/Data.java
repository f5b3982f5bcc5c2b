/*
 * Holds the plugin's shared match state in public static collections that listeners and handlers
 * read and change directly, plus helpers that answer per-player questions about that state.
 * Players are used as keys, and for a player not in Data.ingame the lookups return null for arena
 * and team and 0 for destroyed beds.
 */
package de.evtero.mlgrush.main;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Data {

	public static ArrayList<Player> queue = new ArrayList<>();
	public static ArrayList<Integer> freeArenas = new ArrayList<>();
	public static ArrayList<Integer> activeArenas = new ArrayList<>();
	public static ArrayList<Player> waitingForArena = new ArrayList<>();
	public static ArrayList<Player> build = new ArrayList<>();
	public static HashMap<Player, Player> waitingForArenaOpponent = new HashMap<>();
	/**
	 * Maps a challenged player to the player who challenged them, as the sword-hit handler fills
	 * it.
	 */
	public static HashMap<Player, Player> challenge = new HashMap<>();
	public static HashMap<Player, Player> ingame = new HashMap<>();
	public static HashMap<Player, String> team = new HashMap<>();
	public static HashMap<Player, Integer> arena = new HashMap<>();
	public static HashMap<Player, Integer> destroyedBeds = new HashMap<>();
	public static HashMap<Integer, ArrayList<Location>> changedBlocks = new HashMap<>();
	/**
	 * This value is read once when the class is initialised, so Main.cfg must be loaded before
	 * Data is first used.
	 */
	public static boolean mySQLEnabled = Main.cfg.getBoolean("MySQL.Enabled");
	
	public static boolean isIngame(Player p) {
		if(ingame.containsKey(p)) {
			return true;
		}
		return false;
	}
	
	public static boolean isInQueue(Player p) {
		if(queue.contains(p)) {
			return true;
		}
		return false;
	}	
	
	/**
	 * An arena entry is ignored unless the player is also a key in ingame.
	 */
	public static Integer getArena(Player p) {
		if(isIngame(p)) {
			if(arena.containsKey(p))
				return arena.get(p);
			else
				return null;
		}else {
			return null;
		}
	}
	
	public static Integer getDestroyedBeds(Player p) {
		if(isIngame(p)) {
			if(destroyedBeds.containsKey(p)) {
				return destroyedBeds.get(p);
			}else {
				return 0;
			}
		}else {
			return 0;
		}
	}
	
	public static String getTeam(Player p) {
		if(isIngame(p)) {
			if(team.containsKey(p))
				return team.get(p);
			else
				return null;
		}else {
			return null;
		}
	}
	
}
