/*
 * Enforces the in-match rules for players Data lists as in game. A player who falls to or below
 * the arena's Low height from Main.loc goes back to their team spawn with a fresh kit, and the
 * last player who hit them is credited with a kill. Blocks may be placed only below the High
 * height; they are recorded per arena in Data.changedBlocks, and only recorded locations can be
 * broken again. Hits between players deal no damage, so only knockback matters, and a player
 * quitting mid-game ends it for the opponent.
 */
package de.evtero.mlgrush.listeners;

import de.evtero.mlgrush.handler.ArenaHandler;
import de.evtero.mlgrush.handler.GameHandler;
import de.evtero.mlgrush.handler.PlayerHandler;
import de.evtero.mlgrush.handler.VictoryType;
import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.mysql.MySQLStatistics;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVT_GameRunningEvents implements Listener {
			
		 /**
		  * Checks the destination of every move. With Low 50, a move to Y 49.5 or 50.0 triggers
		  * the respawn, but 50.1 does not.
		  */
		 @EventHandler
		 
		    public void onMove(PlayerMoveEvent e) {
		        
		      Player p = e.getPlayer();
		      if (Data.isIngame(p) == true) {
		    	  int arena = Data.getArena(p);
		    	  Location loc = e.getTo();
		    	  if (loc.getY() <= Main.loc.getInt(arena + ".Low")) {
		    		  
		    		  if (Data.getTeam(p).equalsIgnoreCase("red")) {
		    			  ArrayList<Location> spawns = ArenaHandler.getSpawns(arena);
		    			  // Red respawns at spawn 0. The kit is written over the same slots
		    			  // without clearing, so a used-up sandstone stack becomes a full 64
		    			  // again.
		    			  p.teleport(spawns.get(0));
		    			  PlayerHandler.setGameInventory(p);
		    			  
		    	           // Only a last damage event caused by a direct attack from a player
		    	           // counts as a kill. The cast to EntityDamageByEntityEvent relies on the
		    	           // ENTITY_ATTACK check before it.
		    	           if(p.getLastDamageCause()!=null)
		    	               if(p.getLastDamageCause().getCause()!=null)
			    	               if(p.getLastDamageCause().getCause()==EntityDamageEvent.DamageCause.ENTITY_ATTACK
			    	               &&(((EntityDamageByEntityEvent)p.getLastDamageCause()).getDamager() instanceof Player))
			    	               {
			    	            	   Player o=(Player)((EntityDamageByEntityEvent)p.getLastDamageCause()).getDamager();
			    	            	   if (o == null) {
			    	            		   
			    	            		   p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Death.Died")));
			    	            		   
			    	            	   } else {
			    	            		   // The victim's message names the killer, and the
			    	            		   // killer's message names the victim, each through the
			    	            		   // %player% placeholder.
			    	            		   String msgKilled = Main.cfg.getString("Messages.Death.Killed");
			    	            		   String msgKiller = Main.cfg.getString("Messages.Death.Killer");
			    	            		   
			    	            		   msgKilled = msgKilled.replaceAll("%player%", o.getDisplayName());
			    	            		   msgKiller = msgKiller.replaceAll("%player%", p.getDisplayName());
			    	            		   
			    	            		   p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgKilled));
			    	            		   o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgKiller));
			    	            		   
			    	            		   if (Data.mySQLEnabled == true) {
			    	            			   // The killer's stats row is written back with kills
			    	            			   // raised by one and the other values unchanged.
			    	            			   MySQLStatistics.updateStats(o.getUniqueId(), MySQLStatistics.getVictories(o.getUniqueId()), MySQLStatistics.getLosses(o.getUniqueId()), (MySQLStatistics.getKills(o.getUniqueId()) + 1), MySQLStatistics.getDestroyedBeds(o.getUniqueId()));
			    	            		   }
			    	            	   }
			    	               }
		    		  } else if (Data.getTeam(p).equalsIgnoreCase("blue")) {
		    			  ArrayList<Location> spawns = ArenaHandler.getSpawns(arena);
		    			  // Blue respawns at spawn 1, with the same kill crediting as the red
		    			  // branch.
		    			  p.teleport(spawns.get(1));
		    			  PlayerHandler.setGameInventory(p);
		    			  
		    			  
		    	           if(p.getLastDamageCause()!=null
		    	               &&p.getLastDamageCause().getCause()==EntityDamageEvent.DamageCause.ENTITY_ATTACK
		    	               &&(((EntityDamageByEntityEvent)p.getLastDamageCause()).getDamager() instanceof Player))
		    	               {
		    	            	   Player o=(Player)((EntityDamageByEntityEvent)p.getLastDamageCause()).getDamager();
		    	            	   if (o == null) {
		    	            		   p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Death.Died")));
		    	            	   } else {
		    	            		   String msgKilled = Main.cfg.getString("Messages.Death.Killed");
		    	            		   String msgKiller = Main.cfg.getString("Messages.Death.Killer");
		    	            		   
		    	            		   msgKilled = msgKilled.replaceAll("%player%", o.getDisplayName());
		    	            		   msgKiller = msgKiller.replaceAll("%player%", p.getDisplayName());
		    	            		   
		    	            		   p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgKilled));
		    	            		   o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgKiller));
		    	            		   
		    	            		   if (Data.mySQLEnabled == true) {
		    	            			   MySQLStatistics.updateStats(o.getUniqueId(), MySQLStatistics.getVictories(o.getUniqueId()), MySQLStatistics.getLosses(o.getUniqueId()), (MySQLStatistics.getKills(o.getUniqueId()) + 1), MySQLStatistics.getDestroyedBeds(o.getUniqueId()));
		    	            		   }
		    	            	   }
		    	               }
		    		  }
		    		  // The hit is used up by this death, so a later fall without a new hit credits no one.
		    		  p.setLastDamageCause(null);
		    	  }
		      }     
		 }
		    
		 /**
		  * With High 100, a block at Y 99 is placed and recorded, while one at Y 100 is cancelled.
		  */
		 @EventHandler
		 
		    public void onBlockPlace(BlockPlaceEvent e) {
		        
		    	Player p = e.getPlayer();
		    	if (Data.isIngame(p) == true) {
		    		Location blockLoc = e.getBlock().getLocation();
		    		int arenaID = Data.getArena(p);
		    		double maxHeight = Main.loc.getInt(arenaID + ".High");
		    		
		    		if (blockLoc.getY() >= maxHeight) {
		    			e.setCancelled(true);
		    		} else {
		    			// The first block placed in an arena creates its list. Every placed
		    			// location is kept so onBlockBreak can tell player blocks from the map.
		    			if (Data.changedBlocks.containsKey(arenaID)) {
		    				ArrayList<Location> changedBlocks = Data.changedBlocks.get(arenaID);
		    				
		    				changedBlocks.add(blockLoc);
		    				Data.changedBlocks.put(arenaID, changedBlocks);
		    				e.setBuild(true);
		    			} else {
		    				ArrayList<Location> changedBlocks = new ArrayList<Location>();
		    				
		    				changedBlocks.add(blockLoc);
		    				Data.changedBlocks.put(arenaID, changedBlocks);
		    				e.setBuild(true);
		    			}
		    			// Forcing build and uncancelling lets the placement through even if an
		    			// earlier handler had cancelled it.
		    			e.setCancelled(false);
		    		}
		    	}
		 }
		 /**
		  * Every break by an in-game player is cancelled. Recorded blocks are instead set to air
		  * directly, so they vanish without drops or experience, while map blocks stay.
		  */
		 @EventHandler
		 
		    public void onBlockBreak(BlockBreakEvent e) {
		        
		    	Player p = e.getPlayer();
		    	
		    	if (Data.isIngame(p) == true) {
		    		Location blockLoc = e.getBlock().getLocation();
		    		int arenaID = Data.getArena(p);
		    		
		    		if (Data.changedBlocks.containsKey(arenaID)) {
		    			ArrayList<Location> changedBlocks = Data.changedBlocks.get(arenaID);
		    			if (changedBlocks.contains(blockLoc)) {
			    			e.setExpToDrop(0);
							Block block = e.getBlock();
							block.setType(Material.AIR);
		    				e.setCancelled(true);
		    			} else {
		    				e.setCancelled(true);
		    			}
		    		} else {
		    			e.setCancelled(true);
		    		}
		    	}
		    }
		 
		 /**
		  * Between two in-game players a hit deals zero damage but still knocks back. A hit made
		  * while holding an iron sword is cancelled entirely.
		  */
		 @EventHandler
		 
		    public void onDamage(EntityDamageByEntityEvent e) {
		        
			 	if (e.getEntity() instanceof Player && e.getDamager() instanceof Player) {
			 		Player p = (Player) e.getEntity();
			 		Player o = (Player) e.getDamager();
			 		
			 		if (Data.isIngame(p) == true && Data.isIngame(o) == true) {
			 			e.setDamage(0);
						if (o.getItemInHand().getType() == Material.IRON_SWORD) {
							e.setCancelled(true);
						} else {
							e.setCancelled(false);
						}
			 		}
			 	}
			}
		 
		 /**
		  * For in-game players, every damage cause other than a direct attack, such as falling, is
		  * set to zero.
		  */
		 @EventHandler
		 
		    public void onDamage(EntityDamageEvent e) {
		        
			 	if (e.getEntity() instanceof Player) {
			 		Player p = (Player) e.getEntity();
			    	if (Data.isIngame(p) == true && e.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
						e.setDamage(0);
			    	} else if (e.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
			    		/* DAMAGE IS OK */
			    	}
			 	}
		    	
			}

			/**
			 * Checks Data.ingame directly and ends the game as an OPPONENT_LEFT finish, passing
			 * the player who stayed first and the leaver second.
			 */
			@EventHandler
			 
		    public void onQuit(PlayerQuitEvent e) {
		        
		    	Player p = e.getPlayer();
		    	if(Data.ingame.containsKey(p)) {
		    		Player o = Data.ingame.get(p);
		    		int arenaID = Data.getArena(p);
		    		
		    		GameHandler.finishGame(arenaID, o, p, VictoryType.OPPONENT_LEFT);
		    	}
		 }
}
