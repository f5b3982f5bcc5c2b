/*
 * Ends a match for a winner and a loser in one of two ways chosen by VictoryType, sends config
 * texts, returns players to the waiting lobby and releases the arena. Texts come from Main.cfg,
 * with %player% filled in by replaceAll and & colour codes translated. Both branches restore
 * visibility with showPlayer, add the arena back to Data.freeArenas and remove both players from
 * the ingame, team, arena and destroyedBeds maps. They then refresh the scoreboards of everyone
 * online. Any other VictoryType value does nothing.
 */
package de.evtero.mlgrush.handler;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;
import de.evtero.mlgrush.main.ScoreBoard;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GameHandler {
    
    public static void finishGame(Integer arenaID, Player winner, Player loser, VictoryType victoryType) {
        // When the opponent left, only the winner gets the title and message. The chat text names
        // the player who left through getDisplayName, while the title and subtitle use the
        // winner's plain name.
        if( victoryType == VictoryType.OPPONENT_LEFT ) {
            String msg = Main.cfg.getString("Messages.End.Leave");
            String title = Main.cfg.getString("Messages.End.Title.Title");
            String subtitle = Main.cfg.getString("Messages.End.Title.Subtitle");
            msg = msg.replaceAll("%player%", loser.getDisplayName());
            title = title.replaceAll("%player%", winner.getName());
            subtitle = subtitle.replaceAll("%player%", winner.getName());
            
            winner.sendTitle( ChatColor.translateAlternateColorCodes( '&', title ), ChatColor.translateAlternateColorCodes( '&', subtitle) );
            winner.sendMessage( ChatColor.translateAlternateColorCodes( '&', Main.prefix + msg ) );
            
            // The loser, who has left, is not teleported or given a lobby inventory in this branch.
            ArenaHandler.teleportToLobby( winner );
            // The inventory is cleared before lobby items are set because setWaitingLobbyInventory
            // only fills slots 3 and 5 and would otherwise leave the stick, pickaxe and blocks in
            // place.
            winner.getInventory().clear();
            PlayerHandler.setWaitingLobbyInventory( winner );
            
            // Each player is shown every online player again, undoing the hidePlayer calls made
            // when the match started.
            for ( Player all : Bukkit.getOnlinePlayers() ) {
                winner.showPlayer( all );
                loser.showPlayer( all );
            }
            
            // The arena is cleared and freed, and both players leave the game maps before the
            // scoreboards are sent, so the winner gets the lobby scoreboard and can queue again.
            ArenaHandler.resetArena(arenaID);
            Data.freeArenas.add(arenaID);
            Data.ingame.remove( winner );
            Data.ingame.remove( loser );
            Data.team.remove(winner);
            Data.team.remove(loser);
            Data.arena.remove(winner);
            Data.arena.remove(loser);
            if ( Data.destroyedBeds.containsKey(winner) ) { Data.destroyedBeds.remove(winner); }
            if ( Data.destroyedBeds.containsKey(loser) ) { Data.destroyedBeds.remove(loser); }
            
            for( Player all : Bukkit.getOnlinePlayers()) {
                if( Data.isIngame( all ) ) {
                    ScoreBoard.sendIngameScoreboard( all );
                } else {
                    ScoreBoard.sendLobbyScoreboard( all );
                }
            }
        } else if( victoryType == VictoryType.BED_DESTROY ) {
            // After a win by beds, both players get the same message naming the winner, and both
            // are sent to the lobby with a cleared inventory and lobby items.
            String msg = Main.cfg.getString("Messages.End.BedDestroy");
            String title = Main.cfg.getString("Messages.End.Title.Title");
            String subtitle = Main.cfg.getString("Messages.End.Title.Subtitle");
            msg = msg.replaceAll("%player%", winner.getDisplayName());
            title = title.replaceAll("%player%", winner.getName());
            subtitle = subtitle.replaceAll("%player%", winner.getName());
            
            winner.sendTitle( ChatColor.translateAlternateColorCodes( '&', title ), ChatColor.translateAlternateColorCodes( '&', subtitle) );
            winner.sendMessage( ChatColor.translateAlternateColorCodes( '&', Main.prefix + msg ) );
            loser.sendMessage( ChatColor.translateAlternateColorCodes( '&', Main.prefix + msg ) );
            
            ArenaHandler.teleportToLobby( winner );
            winner.getInventory().clear();
            PlayerHandler.setWaitingLobbyInventory( winner );
            
            ArenaHandler.teleportToLobby( loser );
            loser.getInventory().clear();
            PlayerHandler.setWaitingLobbyInventory( loser );
            
            for ( Player all : Bukkit.getOnlinePlayers() ) {
                winner.showPlayer( all );
                loser.showPlayer( all );
            }
            
            // The scoreboard broadcast runs here before the two players are removed from the maps.
            // The sendLobbyScoreboard calls at the end therefore give both of them the lobby
            // board, whatever the broadcast sent them.
            Data.freeArenas.add(arenaID);
            for ( Player all : Bukkit.getOnlinePlayers() ) {
                if ( Data.isIngame( all ) ) {
                    ScoreBoard.sendIngameScoreboard( all );
                } else {
                    ScoreBoard.sendLobbyScoreboard( all );
                }
            }
            Data.ingame.remove( winner );
            Data.ingame.remove( loser );
            Data.team.remove(winner);
            Data.team.remove(loser);
            Data.arena.remove(winner);
            Data.arena.remove(loser);
            if ( Data.destroyedBeds.containsKey(winner) ) { Data.destroyedBeds.remove(winner); }
            if ( Data.destroyedBeds.containsKey(loser) ) { Data.destroyedBeds.remove(loser); }
            ScoreBoard.sendLobbyScoreboard( winner );
            ScoreBoard.sendLobbyScoreboard( loser );
        }
    }
    
}
