/*
 * Matches lobby players for games in two ways: right-clicking with a chest toggles a place in the
 * shared Data.queue, and hitting another player with an iron sword sends or accepts a challenge
 * stored in Data.challenge. Both paths end the same way once a pair is found. The two players get
 * the search and wait messages and their inventories are cleared. They are then added to
 * Data.waitingForArena, and each is recorded as the other's opponent in
 * Data.waitingForArenaOpponent.
 */
package de.evtero.mlgrush.listeners;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.main.Main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class EVT_GameStartEvents
implements Listener {
    private ArrayList<Player> noVelocity = new ArrayList<>();

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Right-clicks on air and on blocks both count, but only while a chest is held;
        // left-clicks and other items leave the queue untouched.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && p.getItemInHand().getType() == Material.CHEST) {
            // The chest works as a toggle: a player already in the queue is removed, and anyone
            // else is added.
            if (Data.queue.contains(p)) {
                Data.queue.remove(p);
                p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Queue.Quit")));
            } else {
                Data.queue.add(p);
                p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Queue.Join")));
                // Pairing is checked only right after a join. For example, with A already queued,
                // B's click makes the size 2, so A at index 0, the longest-waiting entry, is
                // paired with B; p was absent before being appended, so index 0 is never p.
                if (Data.queue.size() >= 2) {
                    Player o = Data.queue.get(0);
                    o.playSound(o.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                    // Both players leave the queue before entering the waiting state, so a later
                    // click cannot pair either of them again.
                    Data.queue.remove(o);
                    Data.queue.remove(p);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Queue.Found")));
                    o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Queue.Found")));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Searching")));
                    o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Searching")));
                    p.getInventory().clear();
                    o.getInventory().clear();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Waiting")));
                    o.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Waiting")));
                    Data.waitingForArena.add(p);
                    Data.waitingForArena.add(o);
                    // The opponent map is filled in both directions so either player can look up
                    // the other.
                    Data.waitingForArenaOpponent.put(p, o);
                    Data.waitingForArenaOpponent.put(o, p);
                }
            }
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        // Only player-on-player hits are handled, and only while the attacker holds an iron sword;
        // all other damage passes through unchanged.
        if (e.getEntity() instanceof Player && e.getDamager() instanceof Player) {
            Player p = (Player)e.getEntity();
            Player d = (Player)e.getDamager();
            if (d.getItemInHand().getType() == Material.IRON_SWORD) {
                // Using the sword drops the attacker's queue place before any challenge logic
                // runs, with the same quit message the chest toggle sends.
                if (Data.queue.contains(d)) {
                    Data.queue.remove(d);
                    d.playSound(d.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                    d.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Queue.Quit")));
                }
                // Between two in-game players the hit is normal combat: returning here leaves the
                // event uncancelled, so the damage applies.
                if (Data.isIngame(p) && Data.isIngame(d)) {
                    return;
                }
                // Data.challenge maps a challenged player to their challenger (see the put below),
                // so this matches when p hit d earlier and d now hits back to accept. Example: A
                // hits B, which stores B→A; then B hits A, and challenge.get(B) == A.
                if (Data.challenge.containsKey(d) && Data.challenge.get(d) == p) {
                    p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                    d.playSound(d.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                    // Removing d's key clears the accepted entry, and removing p's key drops any
                    // challenge still pending against p.
                    Data.challenge.remove(p);
                    Data.challenge.remove(d);
                    String msgChallenged = Main.cfg.getString("Messages.Challenge.AcceptedChallenged");
                    String msgChallenger = Main.cfg.getString("Messages.Challenge.AcceptedChallenger");
                    // Each player is sent a message naming the other: d receives text carrying p's
                    // name, and p receives text carrying d's name.
                    msgChallenged = msgChallenged.replaceAll("%player%", p.getDisplayName());
                    msgChallenger = msgChallenger.replaceAll("%player%", d.getDisplayName());
                    d.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgChallenged));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgChallenger));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Searching")));
                    d.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Searching")));
                    p.getInventory().clear();
                    d.getInventory().clear();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Waiting")));
                    d.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Arena.Waiting")));
                    Data.waitingForArena.add(p);
                    Data.waitingForArena.add(d);
                    Data.waitingForArenaOpponent.put(p, d);
                    Data.waitingForArenaOpponent.put(d, p);
                } else {
                    // A hit that does not accept records p as challenged by d and replaces any
                    // earlier challenger of p. Only this branch cancels the damage, so the
                    // accepting hit still lands.
                    Data.challenge.put(p, d);
                    String msgChallenger = Main.cfg.getString("Messages.Challenge.SendChallenger");
                    String msgChallenged = Main.cfg.getString("Messages.Challenge.SendChallenged");
                    msgChallenger = msgChallenger.replaceAll("%player%", p.getDisplayName());
                    msgChallenged = msgChallenged.replaceAll("%player%", d.getDisplayName());
                    d.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgChallenger));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msgChallenged));
                    p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                    d.playSound(d.getLocation(), Sound.NOTE_PLING, 1.0f, 1.0f);
                    e.setCancelled(true);
                }
            }
        }
    }
}
