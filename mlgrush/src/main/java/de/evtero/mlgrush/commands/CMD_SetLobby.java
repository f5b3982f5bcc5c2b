/*
 * Handles /setlobby, storing a permitted player's exact position and view direction under
 * "WaitingLobby" in Main.loc and saving it to Main.locations. Any argument, a non-player sender or
 * a missing permission yields only an error message.
 */
package de.evtero.mlgrush.commands;

import de.evtero.mlgrush.main.Main;

import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_SetLobby implements CommandExecutor {

    /**
     * Returns false on every path but success, so Bukkit may also show the plugin.yml usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;

            if(p.hasPermission("mlgrush.setlobby")) {
                // Takes no arguments, so "/setlobby x" gets the usage text instead of moving the
                // lobby.
                if(args.length == 0) {
                    // Unlike bed positions, the raw location is kept, so fractional coordinates
                    // such as 10.7 survive.
                    Location loc = p.getLocation();

                    Main.loc.set("WaitingLobby.World", loc.getWorld().getName());
                    Main.loc.set("WaitingLobby.X", loc.getX());
                    Main.loc.set("WaitingLobby.Y", loc.getY());
                    Main.loc.set("WaitingLobby.Z", loc.getZ());
                    // Yaw and pitch are stored too, keeping the direction the player faced.
                    Main.loc.set("WaitingLobby.Yaw", loc.getYaw());
                    Main.loc.set("WaitingLobby.Pitch", loc.getPitch());

                    try {
                        Main.loc.save(Main.locations);

                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Messages.Commands.Spawn.SetLobby")));
                        return true;
                    } catch (IOException e) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.UnknownError")));

                        e.printStackTrace();
                    }
                } else {
                    String msg = Main.cfg.getString("Errors.Commands.Usage");
                    msg = msg.replaceAll("%command%", "/setlobby");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPermission")));
            }

        } else {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
        }

        return false;
    }
}
