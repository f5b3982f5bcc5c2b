/*
 * Manages one-versus-one arenas whose spawns, world, height keys and bed blocks are stored per
 * arena number in the Main.loc and Main.bd configurations. setupArenas runs first and queues every
 * complete arena into Data.freeArenas and Data.activeArenas. arenaFound later takes the first free
 * arena, records both players' team, opponent and arena in the shared Data maps, teleports them to
 * the spawns from getSpawns and hides everyone else. The bed checks match broken blocks against
 * stored coordinates. resetArena turns every block recorded for an arena back into air once a
 * match is over.
 */
package de.evtero.mlgrush.handler;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.main.ScoreBoard;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ArenaHandler {

	/**
	 * An arena counts as complete only if every key below exists: position, yaw and pitch for both
	 * spawns, a world in both stores, two block corners per bed, and the Low and High entries. The
	 * first missing key returns false.
	 */
	public static boolean isCompleteArena(Integer id){
		if(Main.loc.contains(id + ".Red.X") && Main.loc.contains(id + ".Red.Y") && Main.loc.contains(id + ".Red.Z") && Main.loc.contains(id + ".Red.Yaw") && Main.loc.contains(id + ".Red.Pitch")){
			if(Main.loc.contains(id + ".Blue.X") && Main.loc.contains(id + ".Blue.Y") && Main.loc.contains(id + ".Blue.Z") && Main.loc.contains(id + ".Blue.Yaw") && Main.loc.contains(id + ".Blue.Pitch")){
				if(Main.loc.contains(id + ".World")){
					if(Main.bd.contains(id + ".Red.1.X") && Main.bd.contains(id + ".Red.1.Y") && Main.bd.contains(id + ".Red.1.Z") && Main.bd.contains(id + ".Red.2.X") && Main.bd.contains(id + ".Red.2.Y") && Main.bd.contains(id + ".Red.2.Z")){
						if(Main.bd.contains(id + ".Blue.1.X") && Main.bd.contains(id + ".Blue.1.Y") && Main.bd.contains(id + ".Blue.1.Z") && Main.bd.contains(id + ".Blue.2.X") && Main.bd.contains(id + ".Blue.2.Y") && Main.bd.contains(id + ".Blue.2.Z")){
							if(Main.bd.contains(id + ".World")){
								// The world names must match exactly, case included, because the
								// spawns use the loc world while the bed checks use the bd world.
								if(Main.bd.getString(id + ".World").equals(Main.loc.getString(id + ".World"))){
									if(Main.loc.contains(id + ".Low")){
										if(Main.loc.contains(id + ".High")){
											return true;
										} else {
											return false;
										}
									} else {
										return false;
									}
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Index 0 of the result is the red spawn and index 1 is the blue spawn. Yaw and pitch are
	 * stored as doubles and narrowed to float. Returns null for an incomplete arena.
	 */
	public static ArrayList<Location> getSpawns(Integer id){
		if(isCompleteArena(id)){
			double redX = Main.loc.getDouble(id + ".Red.X");
			double redY = Main.loc.getDouble(id + ".Red.Y");
			double redZ = Main.loc.getDouble(id + ".Red.Z");
			float redYaw = (float) Main.loc.getDouble(id + ".Red.Yaw");
			float redPitch = (float) Main.loc.getDouble(id + ".Red.Pitch");

			double blueX = Main.loc.getDouble(id + ".Blue.X");
			double blueY = Main.loc.getDouble(id + ".Blue.Y");
			double blueZ = Main.loc.getDouble(id + ".Blue.Z");
			float blueYaw = (float) Main.loc.getDouble(id + ".Blue.Yaw");
			float bluePitch = (float) Main.loc.getDouble(id + ".Blue.Pitch");

			World w = Bukkit.getWorld(Main.loc.getString(id + ".World"));
			Location redLoc = new Location(w, redX, redY, redZ, redYaw, redPitch);
			Location blueLoc = new Location(w, blueX, blueY, blueZ, blueYaw, bluePitch);

			ArrayList<Location> spawns = new ArrayList<Location>();
			spawns.add(redLoc);
			spawns.add(blueLoc);

			return spawns;

		} else {
			return null;
		}
	}

	/**
	 * Exact double equality means loc must be a block location. For example, a stored corner of
	 * 10, 64, -3 matches the block at 10.0, 64.0, -3.0 but not a player standing at 10.5. The
	 * world is compared by name without regard to case.
	 */
	public static boolean isRedBed(Integer id, Location loc){

		double x1 = Main.bd.getDouble(id + ".Red.1.X");
		double y1 = Main.bd.getDouble(id + ".Red.1.Y");
		double z1 = Main.bd.getDouble(id + ".Red.1.Z");

		double x2 = Main.bd.getDouble(id + ".Red.2.X");
		double y2 = Main.bd.getDouble(id + ".Red.2.Y");
		double z2 = Main.bd.getDouble(id + ".Red.2.Z");


		World w = Bukkit.getWorld(Main.bd.getString(id + ".World"));

		if(loc.getX() == x1 && loc.getY() == y1 && loc.getZ() == z1 && loc.getWorld().getName().equalsIgnoreCase(w.getName())){
			return true;
		} else if(loc.getX() == x2 && loc.getY() == y2 && loc.getZ() == z2 && loc.getWorld().getName().equalsIgnoreCase(w.getName())){
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same check as isRedBed, using the Blue bed corners.
	 */
	public static boolean isBlueBed(Integer id, Location loc){

		double x1 = Main.bd.getDouble(id + ".Blue.1.X");
		double y1 = Main.bd.getDouble(id + ".Blue.1.Y");
		double z1 = Main.bd.getDouble(id + ".Blue.1.Z");

		double x2 = Main.bd.getDouble(id + ".Blue.2.X");
		double y2 = Main.bd.getDouble(id + ".Blue.2.Y");
		double z2 = Main.bd.getDouble(id + ".Blue.2.Z");


		World w = Bukkit.getWorld(Main.bd.getString(id + ".World"));

		if(loc.getX() == x1 && loc.getY() == y1 && loc.getZ() == z1 && loc.getWorld().getName().equalsIgnoreCase(w.getName())){
			return true;
		} else if(loc.getX() == x2 && loc.getY() == y2 && loc.getZ() == z2 && loc.getWorld().getName().equalsIgnoreCase(w.getName())){
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Arena ids run from 1 up to and including the Arenas count; for example, Arenas = 3 checks
	 * ids 1, 2 and 3. Incomplete ids are skipped, so gaps are allowed. freeArenas is filled in
	 * ascending id order. If there is no Arenas key, nothing is registered.
	 */
	public static void setupArenas(){

		if(Main.loc.contains("Arenas")){
			int arenas = Main.loc.getInt("Arenas");
			for(int i = 1; i < arenas + 1; i++){
				if(ArenaHandler.isCompleteArena(i)){
					Data.freeArenas.add(i);
					Data.activeArenas.add(i);
				}
			} 
			System.out.println("[MLGRush] Arena-Setup finished");
		} else {
			return;
		}
	}

	public static void teleportToLobby(Player p){
		double x = Main.loc.getDouble("WaitingLobby.X");
		double y = Main.loc.getDouble("WaitingLobby.Y");
		double z = Main.loc.getDouble("WaitingLobby.Z");
		float yaw = (float) Main.loc.getDouble("WaitingLobby.Yaw");
		float pitch = (float) Main.loc.getDouble("WaitingLobby.Pitch");
		World w = Bukkit.getWorld(Main.loc.getString("WaitingLobby.World"));

		Location loc = new Location(w, x, y, z, yaw, pitch);
		p.teleport(loc);
	}

	/**
	 * Removes the first element of freeArenas rather than arenaID, so the caller must pass the
	 * arena at index 0. Otherwise the wrong arena stays listed as free.
	 */
	public static void arenaFound(int arenaID, Player player1, Player player2){
		Data.freeArenas.remove(0);
		// player1 is blue and player2 is red, which matches the spawn indices used below: 1 is
		// blue and 0 is red.
		Data.team.put(player1, "blue");
		Data.team.put(player2, "red");
		Data.waitingForArena.remove(player1);
		Data.waitingForArena.remove(player2);
		Data.waitingForArenaOpponent.remove(player1);
		Data.waitingForArenaOpponent.remove(player2);
		Data.ingame.put(player1, player2);
		Data.ingame.put(player2, player1);
		Data.arena.put(player1, arenaID);
		Data.arena.put(player2, arenaID);

		ArrayList<Location> spawns = ArenaHandler.getSpawns(arenaID);
		player1.teleport(spawns.get(1));
		player2.teleport(spawns.get(0));
		// A hit from an earlier game credits no one in this one.
		player1.setLastDamageCause(null);
		player2.setLastDamageCause(null);



		PlayerHandler.setGameInventory(player1);
		PlayerHandler.setGameInventory(player2);

		player1.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Found")));
		player2.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Found")));
		// Every other online player is hidden from both players, and the two are then shown to
		// each other. This keeps the match private until GameHandler shows everyone again.
		for(Player all : Bukkit.getOnlinePlayers()){
			if(all != player1 && all != player2){
				player1.hidePlayer(all);
				player2.hidePlayer(all);
			}
		}

		player1.showPlayer(player2);
		player2.showPlayer(player1);

		ScoreBoard.sendIngameScoreboard(player1);
		ScoreBoard.sendIngameScoreboard(player2);

		// Every online player's scoreboard is refreshed so lobby and ingame views both pick up the
		// new match. The two players receive their ingame board a second time here.
		for(Player all : Bukkit.getOnlinePlayers()){
			if(Data.isIngame(all)){
				ScoreBoard.sendIngameScoreboard(all);
			} else {
				ScoreBoard.sendLobbyScoreboard(all);
			}
		}

	}

	/**
	 * Each location recorded for this arena is set to air. An arena with no recorded blocks is
	 * left untouched.
	 */
	public static void resetArena(int arenaID){
		if(Data.changedBlocks.containsKey(arenaID)){
			ArrayList<Location> changedBlocks = Data.changedBlocks.get(arenaID);

			for(Location loc : changedBlocks){
				World w = loc.getWorld();
				Block b = w.getBlockAt(loc);
				b.setType(Material.AIR);
			}
		} else {
			return;
		}
	}

}
