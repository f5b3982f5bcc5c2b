/*
 * Builds the item layouts players hold during a match and in the waiting lobby, and counts bed
 * breaks toward a win. Item display names come from Main.it with & colour codes translated.
 * addBedBreak keeps a count for each player in Data.destroyedBeds and ends the match through
 * GameHandler at ten. Below ten, it refits both players with fresh game items and refreshes their
 * scoreboards.
 */
package de.evtero.mlgrush.handler;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.main.ScoreBoard;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerHandler {
    
    public static void setGameInventory( Player p ) {
        
        ItemStack knockbackstick = new ItemStack(Material.STICK);
        knockbackstick.addUnsafeEnchantment(Enchantment.KNOCKBACK, 1);
        ItemMeta knockbackstickMeta = knockbackstick.getItemMeta();
        knockbackstickMeta.setDisplayName( ChatColor.translateAlternateColorCodes('&', Main.it.getString("KnockBackStick.DisplayName")));
        knockbackstick.setItemMeta(knockbackstickMeta);
        
        ItemStack pickaxe = new ItemStack(Material.WOOD_PICKAXE);
        pickaxe.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
        ItemMeta pickaxeMeta = pickaxe.getItemMeta();
        pickaxeMeta.setDisplayName( ChatColor.translateAlternateColorCodes('&', Main.it.getString("Pickaxe.DisplayName")));
        pickaxe.setItemMeta(pickaxeMeta);
        
        ItemStack block = new ItemStack(Material.SANDSTONE, 64);
        ItemMeta blockMeta = block.getItemMeta();
        blockMeta.setDisplayName( ChatColor.translateAlternateColorCodes('&', Main.it.getString("Blocks.DisplayName")));
        block.setItemMeta(blockMeta);
        
        p.getInventory().setItem(0, knockbackstick);
        p.getInventory().setItem(1, pickaxe);
        p.getInventory().setItem(2, block);
    }
    
    /**
     * Puts the queue chest in slot 3 and the challenge sword in slot 5 without clearing any other
     * slot.
     */
    public static void setWaitingLobbyInventory( Player p ) {
         ItemStack queue = new ItemStack(Material.CHEST);
        ItemMeta queueMeta = queue.getItemMeta();
        queueMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.it.getString("Queue.DisplayName")));
        queue.setItemMeta(queueMeta);

        ItemStack challenge = new ItemStack(Material.IRON_SWORD);
        ItemMeta challengeMeta = challenge.getItemMeta();
        challengeMeta.setDisplayName( ChatColor.translateAlternateColorCodes('&', Main.it.getString("Challenge.DisplayName")));
        challenge.setItemMeta(challengeMeta);
        
        //lobby-inventory setten:
        p.getInventory().setItem(3, queue);
        p.getInventory().setItem(5, challenge);
    }

    /**
     * Adds one to the player's bed count, storing 1 when the player has no entry yet. When the
     * count reaches 10, for example going from 9 to 10, the match ends in this player's favour.
     * Below that, both players get a cleared and refilled game kit, which restores 64 sandstone,
     * and updated scoreboards.
     */
    public static void addBedBreak(Player player, Player opponent, int arenaID) {
        if ( Data.destroyedBeds.containsKey(player) ) {
            int destroyedBeds = Data.destroyedBeds.get(player);
            destroyedBeds++;
            Data.destroyedBeds.put(player, destroyedBeds);
            if ( destroyedBeds >= 10 ) {
                GameHandler.finishGame(arenaID, player, opponent, VictoryType.BED_DESTROY);
            } else {
                player.getInventory().clear();
                opponent.getInventory().clear();
                PlayerHandler.setGameInventory(player);
                PlayerHandler.setGameInventory(opponent);
                
                ScoreBoard.sendIngameScoreboard(player);
                ScoreBoard.sendIngameScoreboard(opponent);
            }
        } else {
            Data.destroyedBeds.put(player, 1);
            player.getInventory().clear();
            opponent.getInventory().clear();
            PlayerHandler.setGameInventory(player);
            PlayerHandler.setGameInventory(opponent);
            
            ScoreBoard.sendIngameScoreboard(player);
            ScoreBoard.sendIngameScoreboard(opponent);
        }
        
        // The arena blocks are reset after every bed break, including the one that finishes the
        // match.
        ArenaHandler.resetArena(arenaID);
    }
    
}
