/*
 * Reads arena and lobby positions from the Main.loc and Main.bd configuration sections, turns them
 * into Bukkit locations and matches block positions against them. Arena data is keyed by a numeric
 * id. For example, "3.Red.X" holds a spawn coordinate in Main.loc and "3.Red.1.X" a coordinate of
 * one of the two bed blocks in Main.bd. setupArenas runs isCompleteArena over the stored ids to
 * fill Data's free and active arena collections. arenaFound binds two players to an arena through
 * Data maps and teleports them to the getSpawns positions. resetArena turns the blocks recorded in
 * Data.changedBlocks for that arena back into air.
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
import org.bukkit.entity.Player;

public class ArenaHandler {

    /**
     * Returns true only when every spawn key for both teams exists in Main.loc, both bed blocks of
     * both teams exist in Main.bd, and all of them name one world. That means the red and blue
     * spawns share a world, each team's two bed blocks share a world, the red and blue bed worlds
     * match, and the bed world equals the red spawn world. A missing key or any world mismatch
     * gives false. The contains checks run first, so the getString calls below only read keys
     * known to be present.
     */
    public static boolean isCompleteArena( Integer id ) {
        if ( (Main.loc.contains( id + ".Red.World" ) ) && ( Main.loc.contains( id + ".Red.X" ) ) && ( Main.loc.contains( id + ".Red.Y" ) ) && ( Main.loc.contains( id + ".Red.Z" ) ) && ( Main.loc.contains( id + ".Red.Yaw" ) ) && ( Main.loc.contains( id + ".Red.Pitch" ) ) )
        {
            if ( ( Main.loc.contains( id + ".Blue.World" ) ) && ( Main.loc.contains( id + ".Blue.X" ) ) && ( Main.loc.contains( id + ".Blue.Y" ) ) && ( Main.loc.contains( id + ".Blue.Z" ) ) && ( Main.loc.contains( id + ".Blue.Yaw" ) ) && ( Main.loc.contains( id + ".Blue.Pitch" ) ) )
            {
                if ( ( Main.bd.contains( id + ".Red.1.World" ) ) && ( Main.bd.contains( id + ".Red.1.X" ) ) && ( Main.bd.contains( id + ".Red.1.Y" ) ) && ( Main.bd.contains( id + ".Red.1.Z" ) ) && ( Main.bd.contains( id + ".Red.2.World" ) ) && ( Main.bd.contains( id + ".Red.2.X" ) ) && ( Main.bd.contains( id + ".Red.2.Y" ) ) && ( Main.bd.contains( id + ".Red.2.Z" ) ) )
                {
                    if ( ( Main.bd.contains( id + ".Blue.1.World" ) ) && ( Main.bd.contains( id + ".Blue.1.X" ) ) && ( Main.bd.contains( id + ".Blue.1.Y" ) ) && ( Main.bd.contains( id + ".Blue.1.Z" ) ) && ( Main.bd.contains( id + ".Blue.2.World" ) ) && ( Main.bd.contains( id + ".Blue.2.X" ) ) && ( Main.bd.contains( id + ".Blue.2.Y" ) ) && ( Main.bd.contains( id + ".Blue.2.Z" ) ) )
                    {                        
                        // World names are compared here as exact strings, while isRedBed and
                        // isBlueBed compare world names ignoring case.
                        if ( Main.loc.getString( id + ".Red.World" ).equals( Main.loc.getString(id + ".Blue.World") ) ) {
                            if ( Main.bd.getString( id + ".Red.1.World" ).equals( Main.bd.getString(id + ".Red.2.World") ) ) {
                                if ( Main.bd.getString( id + ".Blue.1.World" ).equals( Main.bd.getString(id + ".Blue.2.World") ) ) {
                                    if ( Main.bd.getString( id + ".Red.1.World" ).equals( Main.bd.getString(id + ".Blue.1.World") ) ) {
                                        if ( Main.bd.getString( id + ".Red.1.World" ).equals( Main.loc.getString(id + ".Red.World") ) ) {
                                            return true;
                                        } else { return false; }
                                    } else { return false; }
                                } else { return false; }
                            } else { return false; }
                        } else { return false; }
                    } else { return false; }
                } else { return false; }
            } else { return false; }
        } else { return false; }
    } 
    
    /**
     * Builds the two team spawns for a complete arena and returns them in the order red, then
     * blue. For an incomplete arena it returns null, so callers must only pass ids that pass
     * isCompleteArena. Both locations use the world named by the red spawn, which isCompleteArena
     * has already required to equal the blue spawn world.
     */
    public static ArrayList<Location> getSpawns( Integer id ) {
        if (isCompleteArena( id ) ) {
            double redX = Main.loc.getDouble(id + ".Red.X");
            double redY = Main.loc.getDouble(id + ".Red.Y");
            double redZ = Main.loc.getDouble(id + ".Red.Z");
            // Yaw and pitch are stored as numbers and narrowed to float because the Location
            // constructor takes them as floats.
            float redYaw = (float)Main.loc.getDouble(id + ".Red.Yaw");
            float redPitch = (float)Main.loc.getDouble(id + ".Red.Pitch");

            double blueX = Main.loc.getDouble(id + ".Blue.X");
            double blueY = Main.loc.getDouble(id + ".Blue.Y");
            double blueZ = Main.loc.getDouble(id + ".Blue.Z");
            float blueYaw = (float)Main.loc.getDouble(id + ".Blue.Yaw");
            float bluePitch = (float)Main.loc.getDouble(id + ".Blue.Pitch");

            World w = Bukkit.getWorld(Main.loc.getString(id + ".Red.World"));
        
            Location redLoc = new Location(w, redX, redY, redZ, redYaw, redPitch);
            Location blueLoc = new Location(w, blueX, blueY, blueZ, blueYaw, bluePitch);
            
            ArrayList<Location> spawns = new ArrayList<>();
            spawns.add(redLoc);
            spawns.add(blueLoc);
            
            return spawns;
        } else return null;
    }
    
    /**
     * True when loc has exactly the X, Y and Z of either red bed block and its world name matches
     * the red bed world ignoring case. The doubles are compared with ==, so loc must carry whole
     * block coordinates. A stored block at 12/64/-5 matches 12.0, 64.0, -5.0 but not a player
     * position such as 12.3.
     */
    public static boolean isRedBed( Integer id, Location loc ) {
        double x1 = Main.bd.getDouble(id + ".Red.1.X");
        double y1 = Main.bd.getDouble(id + ".Red.1.Y");
        double z1 = Main.bd.getDouble(id + ".Red.1.Z");
        
        double x2 = Main.bd.getDouble(id + ".Red.2.X");
        double y2 = Main.bd.getDouble(id + ".Red.2.Y");
        double z2 = Main.bd.getDouble(id + ".Red.2.Z");
        
        // The world is looked up by its stored name, and Bukkit.getWorld returns null when no
        // world of that name is loaded.
        World w = Bukkit.getWorld( Main.bd.getString( id + ".Red.1.World" ) );
        if( loc.getX() == x1 && loc.getY() == y1 && loc.getZ() == z1 && loc.getWorld().getName().equalsIgnoreCase( w.getName() ) ) {
            return true;
        } else if( loc.getX() == x2 && loc.getY() == y2 && loc.getZ() == z2 && loc.getWorld().getName().equalsIgnoreCase( w.getName() ) ) {
            return true;
        }
        return false;
    }
    
    /**
     * Same test as isRedBed, made against the two blue bed blocks in Main.bd.
     */
    public static boolean isBlueBed( Integer id, Location loc ) {
        double x1 = Main.bd.getDouble(id + ".Blue.1.X");
        double y1 = Main.bd.getDouble(id + ".Blue.1.Y");
        double z1 = Main.bd.getDouble(id + ".Blue.1.Z");
        
        double x2 = Main.bd.getDouble(id + ".Blue.2.X");
        double y2 = Main.bd.getDouble(id + ".Blue.2.Y");
        double z2 = Main.bd.getDouble(id + ".Blue.2.Z");
        
        World w = Bukkit.getWorld( Main.bd.getString( id + ".Blue.1.World" ) );
        if( loc.getX() == x1 && loc.getY() == y1 && loc.getZ() == z1 && loc.getWorld().getName().equalsIgnoreCase( w.getName() ) ) {
            return true;
        } else if( loc.getX() == x2 && loc.getY() == y2 && loc.getZ() == z2 && loc.getWorld().getName().equalsIgnoreCase( w.getName() ) ) {
            return true;
        }
        return false;
    }
    
    /**
     * Reads the stored arena count and registers each complete arena as both free and active.
     * Incomplete ids are skipped without a message. With Arenas set to 4, the loop checks ids 1, 2
     * and 3. If the Arenas key is absent, nothing is registered and nothing is printed.
     */
    public static void setupArenas() {
        if ( Main.loc.contains("Arenas") ) {
            int arenas = Main.loc.getInt("Arenas");
            for ( int i = 1; i < arenas; i++ ) {
                if ( isCompleteArena( i ) ) { Data.freeArenas.add(i); Data.activeArenas.add(i); }
            }
            
            System.out.println("[MLGRush] Arena-Setup finished");
        }
    }
    
    /**
     * Teleports the player to the waiting lobby position stored under the WaitingLobby keys of
     * Main.loc.
     */
    public static void teleportToLobby( Player p ) {
        double x = Main.loc.getDouble("WaitingLobby.X");
        double y = Main.loc.getDouble("WaitingLobby.Y");
        double z = Main.loc.getDouble("WaitingLobby.Z");
        float yaw = (float)Main.loc.getDouble("WaitingLobby.Yaw");
        float pitch = (float)Main.loc.getDouble("WaitingLobby.Pitch");
        World w = Bukkit.getWorld(Main.loc.getString("WaitingLobby.World"));
        Location loc = new Location(w, x, y, z, yaw, pitch);
        p.teleport(loc);
    }
    
    /**
     * Binds two queued players to arenaID by recording their teams, removing both from the waiting
     * collections and mapping each to the other and to the arena. It then teleports them, gives
     * them game items and hides all other players. player1 joins blue and goes to spawn index 1,
     * and player2 joins red at index 0, matching the red-then-blue order of getSpawns.
     */
    public static void arenaFound(int arenaID, Player player1, Player player2) {
        Data.freeArenas.remove(0);
        Data.team.put(player1, "blue");
        Data.team.put(player2, "red");
        Data.waitingForArena.remove(player1);
        Data.waitingForArena.remove(player2);
        Data.waitingForArenaOpponent.remove(player1);
        Data.waitingForArenaOpponent.remove(player2);
        
        //Spieler einander zuweisen
        Data.ingame.put(player1, player2);
        Data.ingame.put(player2, player1);
        //Spielern Arenanummer zuweisen:
        Data.arena.put(player1, arenaID);
        Data.arena.put(player2, arenaID);
        
        // getSpawns returns null for an incomplete arena, so arenaID must be one that passed
        // isCompleteArena, as setupArenas checks for every id it adds.
        ArrayList<Location> spawns = getSpawns(arenaID);
        player1.teleport(spawns.get(1));
        player2.teleport(spawns.get(0));
        PlayerHandler.setGameInventory( player1 );
        PlayerHandler.setGameInventory( player2 );
        player1.sendMessage(ChatColor.translateAlternateColorCodes( '&', Main.prefix + Main.cfg.getString("Messages.Arena.Found") ));
        player2.sendMessage(ChatColor.translateAlternateColorCodes( '&', Main.prefix + Main.cfg.getString("Messages.Arena.Found") ));
        
        // The loop hides online players from both players, and the two showPlayer calls after it
        // make the opponents visible to each other again.
        for (Player all : Bukkit.getOnlinePlayers()) {
            if ( all == player1 && all == player2 ) {
                continue;
            }
            player1.hidePlayer(all);
            player2.hidePlayer(all);
        }
        player1.showPlayer(player2);
        player2.showPlayer(player1);
        
        ScoreBoard.sendIngameScoreboard(player1);
        ScoreBoard.sendIngameScoreboard(player2);
        // The scoreboard of every online player is refreshed, choosing the ingame or lobby board
        // by Data.isIngame now that two more players are in a match.
        for( Player all : Bukkit.getOnlinePlayers() ) {
            if ( Data.isIngame( all ) ) {
                ScoreBoard.sendIngameScoreboard( all );
            } else {
                ScoreBoard.sendLobbyScoreboard( all );
            }
        }
    }
    
    /**
     * Sets every location recorded for arenaID in Data.changedBlocks to air, and leaves an arena
     * with no recorded entry as it is.
     */
    public static void resetArena(int arenaID) {
        if (Data.changedBlocks.containsKey(arenaID)) {
            ArrayList<Location> changedBlocks = Data.changedBlocks.get(arenaID);
            for( Location loc : changedBlocks ) {
                World w = loc.getWorld();
                w.getBlockAt(loc).setType(Material.AIR);
            }
        }
    }
    
}
