/*
 * Protects the waiting lobby and runs two chest menus that open from held items. Block, damage and
 * inventory-click handlers allow an action only when the player is in a match or is listed in
 * Data.build. Hunger, item drops, pickups and experience gains are suppressed for everyone. When
 * MySQL is enabled, interacting while holding a skull opens a ranking menu filled from
 * PlayerHandler.getRanking and MySQLStatistics. Interacting while holding a redstone torch opens a
 * layout editor whose second row stands for hotbar slots 0 to 8; the click handler reads that row
 * back on confirm and stores it through MySQLInventory, with translateSlot converting between the
 * two slot numberings. Closing any inventory outside a match rebuilds the player's lobby items
 * through PlayerHandler.setWaitingLobbyInventory.
 */
package de.evtero.mlgrush.listeners;

import de.evtero.mlgrush.handler.PlayerHandler;
import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.mysql.MySQLInventory;
import de.evtero.mlgrush.mysql.MySQLStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * A Bukkit listener with no fields of its own; every decision reads Data, the configuration held
 * by Main, or the MySQL helper classes.
 */
public class EVT_WaitingLobbyEvents implements Listener {
	
	@EventHandler
	public void onBreak(BlockBreakEvent e){
		Player p = e.getPlayer();
		
		// Outside a match, a break is cancelled unless the player is in Data.build. Inside a match
		// it is explicitly set to uncancelled, which also resets a cancel applied earlier by
		// another listener.
		if(Data.isIngame(p) == false){
			if(Data.build.contains(p) == false){
				e.setCancelled(true);
			}else{
				e.setCancelled(false);
			}
		}else{
			e.setCancelled(false);
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e){
		Player p = e.getPlayer();
		
		// This is the same rule as onBreak, applied to block placing.
		if(Data.isIngame(p) == false){
			if(Data.build.contains(p) == false){
				e.setCancelled(true);
			}else{
				e.setCancelled(false);
			}
		}else{
			e.setCancelled(false);
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e){
		// Damage to any entity that is not a player is always cancelled.
		if(e.getEntity() instanceof Player){
			Player p = (Player) e.getEntity();
			
			// For players outside a match, damage is cancelled unless they are in Data.build. For
			// players in a match the event keeps whatever state it arrived with, whereas onBreak
			// and onPlace force it back to uncancelled.
			if(Data.isIngame(p) == false){
				if(Data.build.contains(p) == false){
					e.setCancelled(true);
				}else{
					e.setCancelled(false);
				}
			}
		}else{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onChange(FoodLevelChangeEvent e){
		// This is cancelled for every player, in a match or not, so food level never changes.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e){
		// Drops are blocked unconditionally, during matches as well.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onPickup(PlayerPickupItemEvent e){
		// Pickups are blocked unconditionally, during matches as well.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onExperience(PlayerExpChangeEvent e){
		// The event is not cancelled, but its amount is forced to 0, so experience gains add
		// nothing.
		e.setAmount(0);
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		// Nothing happens without MySQL, because both menus read or write database rows. The held
		// item chooses the menu: a skull opens the ranking and a redstone torch opens the layout
		// editor. Any other item is ignored, and the interact event itself is never cancelled
		// here.
		if(Data.mySQLEnabled){
			Player p = e.getPlayer();
			
			if(p.getItemInHand().getType() == Material.SKULL_ITEM){
				// 45 slots make five rows of nine. The title comes from GUI.Stats.DisplayName with
				// & colour codes translated.
				Inventory inv = Bukkit.createInventory(null, 45, ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.Stats.DisplayName")));
				
				ItemStack i = new ItemStack(Material.BARRIER);
				ItemMeta im = i.getItemMeta();
				im.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.Loading")));
				i.setItemMeta(im);
				// The loading barrier goes in slot 22 (row 2, column 4, counting from 0). The menu
				// is opened before the ranking and statistics are queried. inv.clear() further
				// down removes the barrier once the heads are ready.
				inv.setItem(22, i);
				
				p.openInventory(inv);
				
				// Entries are UUID strings, taken in list order as rank 1, 2 and so on; at most
				// the first ten are shown. The template name and lore are read once here and
				// reused for every head.
				ArrayList<String> ranking = PlayerHandler.getRanking();
				String displayName = Main.cfg.getString("GUI.Stats.Skull.DisplayName");
				List<String> lore = Main.cfg.getStringList("GUI.Stats.Skull.Lore");
				
				// Every head in this menu is created with data value 3. When the ranking is
				// shorter than this rank, the stack is still built but stays unnamed and is never
				// placed.
				ItemStack si1 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				// For rank 1 (index 0), the UUID string is parsed and passed to
				// MySQLStatistics.getPlayer, and the result is resolved through
				// Bukkit.getOfflinePlayer to a name. That name skins the head and fills %player%.
				// UUID.fromString throws IllegalArgumentException on a malformed entry, which ends
				// the whole handler with the menu still showing the loading item.
				if(ranking.size() >= 1){
					SkullMeta skull = (SkullMeta) si1.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(0)))).getName());
					
					// replaceAll treats its first argument as a regular expression, but the
					// placeholders contain no metacharacters, so they match literally. For
					// example, "&6#%rank% %player%" becomes "&6#1 Name" before the colour codes
					// are translated.
					String newDisplayName = displayName.replaceAll("%rank%", "1");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(0)))).getName())));
					// Any existing lore is cleared here, and the block below rebuilds it from the
					// configured template.
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();

					// Every template line gets all five placeholders filled, and each line makes
					// its own five MySQLStatistics calls. A four-line lore therefore costs 20
					// calls for one head, and these run inside the event handler.
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(0)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(0)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(0)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(0)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(0)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si1.setItemMeta(skull);
				}
				
				// Ranks 2 to 10 repeat the rank-1 block with list index n-1 and rank text "n".
				// Each block runs only when the ranking has at least n entries.
				ItemStack si2 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 2){
					SkullMeta skull = (SkullMeta) si2.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(1)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "2");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(1)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(1)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(1)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(1)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(1)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(1)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si2.setItemMeta(skull);
				}
				
				ItemStack si3 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 3){
					SkullMeta skull = (SkullMeta) si3.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(2)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "3");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(2)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(2)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(2)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(2)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(2)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(2)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si3.setItemMeta(skull);
				}
				
				ItemStack si4 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 4){
					SkullMeta skull = (SkullMeta) si4.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(3)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "4");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(3)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(3)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(3)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(3)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(3)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(3)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si4.setItemMeta(skull);
				}
				
				ItemStack si5 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 5){
					SkullMeta skull = (SkullMeta) si5.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(4)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "5");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(4)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(4)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(4)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(4)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(4)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(4)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si5.setItemMeta(skull);
				}
				
				ItemStack si6 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 6){
					SkullMeta skull = (SkullMeta) si6.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(5)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "6");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(5)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(5)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(5)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(5)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(5)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(5)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si6.setItemMeta(skull);
				}
				
				ItemStack si7 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 7){
					SkullMeta skull = (SkullMeta) si7.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(6)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "7");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(6)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(6)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(6)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(6)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(6)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(6)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si7.setItemMeta(skull);
				}
				
				ItemStack si8 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 8){
					SkullMeta skull = (SkullMeta) si8.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(7)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "8");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(7)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(7)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(7)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(7)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(7)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(7)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si8.setItemMeta(skull);
				}
				
				ItemStack si9 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				if(ranking.size() >= 9){
					SkullMeta skull = (SkullMeta) si9.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(8)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "9");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(8)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(8)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(8)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(8)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(8)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(8)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si9.setItemMeta(skull);
				}
				
				ItemStack si10 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				
				// Rank 10 reads index 9 and writes the two-digit rank text "10".
				if(ranking.size() >= 10){
					SkullMeta skull = (SkullMeta) si10.getItemMeta();
					skull.setOwner(Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(9)))).getName());
					
					String newDisplayName = displayName.replaceAll("%rank%", "10");
					skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(9)))).getName())));
					skull.setLore(null);
					
					List<String> newLore = new ArrayList<>();
					
					for(String line : lore){
						line = line.replaceAll("%player%", Bukkit.getOfflinePlayer(MySQLStatistics.getPlayer(UUID.fromString(ranking.get(9)))).getName());
						line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(UUID.fromString(ranking.get(9)))));
						line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(UUID.fromString(ranking.get(9)))));
						line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(UUID.fromString(ranking.get(9)))));
						line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(UUID.fromString(ranking.get(9)))));
						newLore.add(ChatColor.translateAlternateColorCodes('&', line));
					}
					
					skull.setLore(newLore);
					si10.setItemMeta(skull);
				}
				
				// The viewer's own head is always built, even when the viewer is not in the
				// ranking.
				ItemStack playerSkull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
				SkullMeta skull = (SkullMeta) playerSkull.getItemMeta();
				skull.setOwner(p.getName());
				
				// The shown rank is the list index plus one: a player at index 4 shows 5. A player
				// absent from the ranking gets -1 from indexOf and so shows rank 0. The statistics
				// below are queried by the viewer's UUID directly, with no name lookup.
				String newDisplayName = displayName.replaceAll("%rank%", String.valueOf(ranking.indexOf(p.getUniqueId().toString()) + 1));
				skull.setDisplayName(ChatColor.translateAlternateColorCodes('&', newDisplayName.replaceAll("%player%", p.getName())));
				skull.setLore(null);
				
				List<String> newLore = new ArrayList<>();
				
				for(String line : lore){
					line = line.replaceAll("%player%", p.getName());
					line = line.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(p.getUniqueId())));
					line = line.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(p.getUniqueId())));
					line = line.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(p.getUniqueId())));
					line = line.replaceAll("%destroyedBeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(p.getUniqueId())));
					newLore.add(ChatColor.translateAlternateColorCodes('&', line));
				}
				
				skull.setLore(newLore);
				playerSkull.setItemMeta(skull);
				
				// Clearing removes the loading barrier. The heads then go into two rows of five:
				// ranks 1 to 5 in slots 10 to 14 (row 1, columns 1 to 5) and ranks 6 to 10 in
				// slots 28 to 32 (row 3, columns 1 to 5).
				inv.clear();
				
				// These size checks match the ones above, so unnamed heads for missing ranks never
				// land in the menu.
				if(ranking.size() >= 1){
					inv.setItem(10, si1);
				}
				
				if(ranking.size() >= 2){
					inv.setItem(11, si2);
				}
				
				if(ranking.size() >= 3){
					inv.setItem(12, si3);
				}
				
				if(ranking.size() >= 4){
					inv.setItem(13, si4);
				}
				
				if(ranking.size() >= 5){
					inv.setItem(14, si5);
				}
				
				if(ranking.size() >= 6){
					inv.setItem(28, si6);
				}

				if(ranking.size() >= 7){
					inv.setItem(29, si7);
				}
				
				if(ranking.size() >= 8){
					inv.setItem(30, si8);
				}
				
				if(ranking.size() >= 9){
					inv.setItem(31, si9);
				}
				
				if(ranking.size() >= 10){
					inv.setItem(32, si10);
				}
				
				// The viewer's own head sits in slot 25, row 2 column 7, to the right of the
				// ranked rows.
				inv.setItem(25, playerSkull);
				
				// The panes fill every slot that is still empty, so this call must come after all
				// heads are placed. updateInventory then resends the player's view.
				fillInventory(inv);
				p.updateInventory();
			}else if(p.getItemInHand().getType() == Material.REDSTONE_TORCH_ON){
				// This is the layout editor, also five rows of nine. The three match items below
				// are previews only. On confirm, the click handler identifies them purely by
				// material: STICK, WOOD_PICKAXE and SANDSTONE.
				Inventory inv = Bukkit.createInventory(null, 45, ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.InventorySortment.DisplayName")));
				
				ItemStack knockstick = new ItemStack(Material.STICK);
				// addUnsafeEnchantment adds the enchantment without Bukkit's level and item-type
				// checks.
				knockstick.addUnsafeEnchantment(Enchantment.KNOCKBACK, 1);
				ItemMeta knockstickMeta = knockstick.getItemMeta();
				knockstickMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("KnockBackStick.DisplayName")));
				knockstick.setItemMeta(knockstickMeta);
				
				ItemStack pickaxe = new ItemStack(Material.WOOD_PICKAXE);
				pickaxe.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
				ItemMeta pickaxeMeta = pickaxe.getItemMeta();
				pickaxeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Pickaxe.DisplayName")));
				pickaxe.setItemMeta(pickaxeMeta);
				
				ItemStack blocks = new ItemStack(Material.SANDSTONE, 64);
				ItemMeta blocksMeta = blocks.getItemMeta();
				blocksMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Blocks.DisplayName")));
				blocks.setItemMeta(blocksMeta);
				
				// The confirm and abort buttons are told apart later only by their display names,
				// GUI.Confirm and GUI.Abort. Their data values choose different dye variants.
				ItemStack confirm = new ItemStack(Material.INK_SACK, 1, (short) 10);
				ItemMeta confirmMeta = confirm.getItemMeta();
				confirmMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.Confirm")));
				confirm.setItemMeta(confirmMeta);
			
				ItemStack abort = new ItemStack(Material.INK_SACK, 1, (short) 1);
				ItemMeta abortMeta = abort.getItemMeta();
				abortMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.Abort")));
				abort.setItemMeta(abortMeta);
				
				// Slots 9 to 17 are filled with barriers for a moment so that fillInventory, which
				// only fills null or air slots, skips that row. Without them the editable row
				// would receive panes.
				inv.setItem(9, new ItemStack(Material.BARRIER));
				inv.setItem(10, new ItemStack(Material.BARRIER));
				inv.setItem(11, new ItemStack(Material.BARRIER));
				inv.setItem(12, new ItemStack(Material.BARRIER));
				inv.setItem(13, new ItemStack(Material.BARRIER));
				inv.setItem(14, new ItemStack(Material.BARRIER));
				inv.setItem(15, new ItemStack(Material.BARRIER));
				inv.setItem(16, new ItemStack(Material.BARRIER));
				inv.setItem(17, new ItemStack(Material.BARRIER));
				inv.setItem(30, confirm);
				inv.setItem(32, abort);
				
				fillInventory(inv);
				
				// The placeholder barriers are replaced with air, leaving row 1 empty for the
				// three items and for dragging them around.
				inv.setItem(9, new ItemStack(Material.AIR));
				inv.setItem(10, new ItemStack(Material.AIR));
				inv.setItem(11, new ItemStack(Material.AIR));
				inv.setItem(12, new ItemStack(Material.AIR));
				inv.setItem(13, new ItemStack(Material.AIR));
				inv.setItem(14, new ItemStack(Material.AIR));
				inv.setItem(15, new ItemStack(Material.AIR));
				inv.setItem(16, new ItemStack(Material.AIR));
				inv.setItem(17, new ItemStack(Material.AIR));
				
				// Stored hotbar slots 0 to 8 become editor slots 9 to 17; a stick stored at 2
				// lands in slot 11. A stored value outside 0 to 8 maps to 0, the top-left pane
				// slot, and the item overwrites that pane. If two stored slots coincide, the later
				// call wins, so blocks replace a pickaxe, which replaces a stick.
				inv.setItem(translateSlot(MySQLInventory.getStickSlot(p.getUniqueId()), true), knockstick);
				inv.setItem(translateSlot(MySQLInventory.getPickaxeSlot(p.getUniqueId()), true), pickaxe);
				inv.setItem(translateSlot(MySQLInventory.getBlocksSlot(p.getUniqueId()), true), blocks);
				
				// Unlike the ranking menu, this one is opened only after it is fully built.
				p.openInventory(inv);
			}
		}
	}
	
	/**
	 * Maps between hotbar indices 0 to 8 and the editor's row slots 9 to 17. With toSetup it adds
	 * 9 (3 becomes 12); otherwise it subtracts 9 (12 becomes 3). Any input outside the expected
	 * range returns 0 in both directions, which in the reverse direction cannot be told apart from
	 * hotbar slot 0. The result is a boxed Integer that callers unbox.
	 */
	public static Integer translateSlot(int slot, boolean toSetup){
		int translatedSlot = 0;
		
		if(toSetup){
			if(slot == 0){
				translatedSlot = 9;
			}else if(slot == 1){
				translatedSlot = 10;
			}else if(slot == 2){
				translatedSlot = 11;
			}else if(slot == 3){
				translatedSlot = 12;
			}else if(slot == 4){
				translatedSlot = 13;
			}else if(slot == 5){
				translatedSlot = 14;
			}else if(slot == 6){
				translatedSlot = 15;
			}else if(slot == 7){
				translatedSlot = 16;
			}else if(slot == 8){
				translatedSlot = 17;
			}
		}else{
			if(slot == 9){
				translatedSlot = 0;
			}else if(slot == 10){
				translatedSlot = 1;
			}else if(slot == 11){
				translatedSlot = 2;
			}else if(slot == 12){
				translatedSlot = 3;
			}else if(slot == 13){
				translatedSlot = 4;
			}else if(slot == 14){
				translatedSlot = 5;
			}else if(slot == 15){
				translatedSlot = 6;
			}else if(slot == 16){
				translatedSlot = 7;
			}else if(slot == 17){
				translatedSlot = 8;
			}
		}
		
		return translatedSlot;
	}
	
	/**
	 * Puts a gray stained-glass pane into every slot that is null or air and leaves occupied slots
	 * untouched. Callers therefore place their real items first, or hold slots with placeholders
	 * that they clear afterwards. The pane's display name is a single space instead of the item's
	 * default name. One ItemStack instance is passed to every setItem call.
	 */
	public static void fillInventory(Inventory inv){
		int size = inv.getSize();
		
		ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
		ItemMeta im = pane.getItemMeta();
		im.setDisplayName(" ");
		pane.setItemMeta(im);
		
		for(int slot = 0; slot < size; slot++){
			if((inv.getItem(slot) == null) || (inv.getItem(slot).getType() == Material.AIR)){
				inv.setItem(slot, pane);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		// Only players outside a match are handled; clicks during a match keep their incoming
		// state.
		if(e.getWhoClicked() instanceof Player){
			Player p = (Player) e.getWhoClicked();
			
			if(Data.isIngame(p) == false){
				// Players in Data.build may click freely (see below). For everyone else, clicks
				// are cancelled unless they land in the editor's row 9 to 17.
				if(Data.build.contains(p) == false){
					if(Data.mySQLEnabled){
						if(e.getClickedInventory() != null){
							// The editor is recognised by its title, compared case-insensitively
							// with the translated GUI.InventorySortment.DisplayName. The ranking
							// menu and the player's own inventory therefore fall into the
							// cancelled branch below. getName is deprecated, hence the warning
							// suppression on this method.
							if(e.getClickedInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.InventorySortment.DisplayName")))){
								// A click with no current item leaves the event in its incoming
								// state.
								if(e.getCurrentItem() != null){
									// Row 1 of the editor stays uncancelled, so the three items
									// can be picked up, swapped and put down there. getSlot is
									// relative to the clicked inventory, which is the editor at
									// this point.
									if((e.getSlot() == 9) || (e.getSlot() == 10) || (e.getSlot() == 11) || (e.getSlot() == 12) || (e.getSlot() == 13) || (e.getSlot() == 14) || (e.getSlot() == 15) || (e.getSlot() == 16) || (e.getSlot() == 17)){
										e.setCancelled(false);
									}else{							
										// Every other editor slot is cancelled at the end, after
										// checking for a button, so panes and buttons cannot be
										// taken.
										if(e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()){
											if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.Confirm")))){
												// This discards any item still held on the cursor,
												// so it does not leave the menu with the player.
												// That item then no longer counts in the scan below.
												p.setItemOnCursor(null);
												
												// 0 means "not found": the scan below only ever
												// assigns values from 9 to 17.
												int stick = 0;
												int pickaxe = 0;
												int blocks = 0;
											
												// Each row slot is checked by material only, and
												// later slots overwrite earlier matches. If the
												// sandstone stack is split across slots 11 and 15,
												// for example, 15 is recorded.
												if(e.getClickedInventory().getItem(9) != null){
													if(e.getClickedInventory().getItem(9).getType() == Material.STICK){
														stick = 9;
													}else if(e.getClickedInventory().getItem(9).getType() == Material.WOOD_PICKAXE){
														pickaxe = 9;
													}else if(e.getClickedInventory().getItem(9).getType() == Material.SANDSTONE){
														blocks = 9;
													}
												}
											
												if(e.getClickedInventory().getItem(10) != null){
													if(e.getClickedInventory().getItem(10).getType() == Material.STICK){
														stick = 10;
													}else if(e.getClickedInventory().getItem(10).getType() == Material.WOOD_PICKAXE){
														pickaxe = 10;
													}else if(e.getClickedInventory().getItem(10).getType() == Material.SANDSTONE){
														blocks = 10;
													}
												}
											
												if(e.getClickedInventory().getItem(11) != null){
													if(e.getClickedInventory().getItem(11).getType() == Material.STICK){
														stick = 11;
													}else if(e.getClickedInventory().getItem(11).getType() == Material.WOOD_PICKAXE){
														pickaxe = 11;
													}else if(e.getClickedInventory().getItem(11).getType() == Material.SANDSTONE){
														blocks = 11;
													}
												}
											
												if(e.getClickedInventory().getItem(12) != null){
													if(e.getClickedInventory().getItem(12).getType() == Material.STICK){
														stick = 12;
													}else if(e.getClickedInventory().getItem(12).getType() == Material.WOOD_PICKAXE){
														pickaxe = 12;
													}else if(e.getClickedInventory().getItem(12).getType() == Material.SANDSTONE){
														blocks = 12;
													}
												}
											
												if(e.getClickedInventory().getItem(13) != null){
													if(e.getClickedInventory().getItem(13).getType() == Material.STICK){
														stick = 13;
													}else if(e.getClickedInventory().getItem(13).getType() == Material.WOOD_PICKAXE){
														pickaxe = 13;
													}else if(e.getClickedInventory().getItem(13).getType() == Material.SANDSTONE){
														blocks = 13;
													}
												}
											
												if(e.getClickedInventory().getItem(14) != null){
													if(e.getClickedInventory().getItem(14).getType() == Material.STICK){
														stick = 14;
													}else if(e.getClickedInventory().getItem(14).getType() == Material.WOOD_PICKAXE){
														pickaxe = 14;
													}else if(e.getClickedInventory().getItem(14).getType() == Material.SANDSTONE){
														blocks = 14;
													}
												}
											
												if(e.getClickedInventory().getItem(15) != null){
													if(e.getClickedInventory().getItem(15).getType() == Material.STICK){
														stick = 15;
													}else if(e.getClickedInventory().getItem(15).getType() == Material.WOOD_PICKAXE){
														pickaxe = 15;
													}else if(e.getClickedInventory().getItem(15).getType() == Material.SANDSTONE){
														blocks = 15;
													}
												}
											
												if(e.getClickedInventory().getItem(16) != null){
													if(e.getClickedInventory().getItem(16).getType() == Material.STICK){
														stick = 16;
													}else if(e.getClickedInventory().getItem(16).getType() == Material.WOOD_PICKAXE){
														pickaxe = 16;
													}else if(e.getClickedInventory().getItem(16).getType() == Material.SANDSTONE){
														blocks = 16;
													}
												}
											
												if(e.getClickedInventory().getItem(17) != null){
													if(e.getClickedInventory().getItem(17).getType() == Material.STICK){
														stick = 17;
													}else if(e.getClickedInventory().getItem(17).getType() == Material.WOOD_PICKAXE){
														pickaxe = 17;
													}else if(e.getClickedInventory().getItem(17).getType() == Material.SANDSTONE){
														blocks = 17;
													}
												}
											
												// The layout is saved only when all three items were
												// found in the row. For example, stick 9, pickaxe 13
												// and blocks 17 store hotbar slots 0, 4 and 8. If
												// any item is missing, such as one that was on the
												// cursor and got discarded, nothing is stored and
												// Errors.InventorySortment.NotSet is sent.
												if(!(stick == 0 || pickaxe == 0 || blocks == 0)){
													MySQLInventory.updateInventory(p.getUniqueId(), translateSlot(stick, false), translateSlot(pickaxe, false), translateSlot(blocks, false));
													p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.InventorySortment.Save")));
													// Closing runs onClose below, which rebuilds the
													// player's lobby items.
													p.closeInventory();
												}else{
													p.closeInventory();
													p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.InventorySortment.NotSet")));
												}
												
											}else if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("GUI.Abort")))){
												// Abort discards the cursor item and closes the menu
												// without saving anything.
												p.setItemOnCursor(null);
												p.closeInventory();
											}
										}
									
										// This cancel also applies after a button press, so a
										// button never moves.
										e.setCancelled(true);
									}
								}
							}else{
								// Clicks in any inventory other than the editor are cancelled,
								// including clicks in the ranking menu.
								e.setCancelled(true);
							}
						}else{
							// A null clicked inventory, such as a click outside the window, is
							// cancelled.
							e.setCancelled(true);
						}
					}else{
						// Without MySQL, every click by a non-build lobby player is cancelled.
						e.setCancelled(true);
					}
				}else{
					// Build-mode players get their clicks explicitly uncancelled.
					e.setCancelled(false);
				}
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e){
		// Every inventory close by a player outside a match, including both menus, wipes the
		// cursor item and the whole player inventory and then hands out the lobby items again.
		// Items moved inside the menus therefore never carry over into the player's own inventory.
		if(e.getPlayer() instanceof Player){
			Player p = (Player) e.getPlayer();
			
			if(Data.isIngame(p) == false){
				p.setItemOnCursor(null);
				p.getInventory().clear();
				PlayerHandler.setWaitingLobbyInventory(p);
			}
		}
	}
}
