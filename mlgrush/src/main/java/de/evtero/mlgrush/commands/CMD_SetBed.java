/*
 * Handles the /setbed command, which lets a permitted player store the block they stand on as bed
 * 1 or bed 2 of the red or blue team in a numbered arena. The arena ID is checked against the
 * arena count held under "Arenas" in Main.loc. An existing ID is overwritten, the ID one past the
 * count creates a new arena and raises the count, and with no count yet the bed always goes to
 * arena 1. Coordinates and the arena's world name are written through Main.bd and saved to
 * Main.beds, and the count is saved to Main.locations. Every reply text comes from Main.cfg with
 * Main.prefix in front.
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

/**
 * Has no fields; every value it reads or writes goes through static members of Main, shared across
 * all calls of this command.
 */
public class CMD_SetBed implements CommandExecutor {

    /**
     * Every path but success returns false, so Bukkit may also send the command's usage text from
     * plugin.yml after the plugin's own error message.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players have a location to take, so any other sender, such as the console, gets the
        // NoPlayer error at the end.
        if(sender instanceof Player) {
            Player p = (Player) sender;

            // Without the mlgrush.setbed permission nothing is parsed or written, and the
            // NoPermission message is sent instead.
            if(p.hasPermission("mlgrush.setbed")) {
                // Exactly three arguments are required: arena ID, team and bed number. Any other
                // count skips straight to the usage message near the end.
                if(args.length == 3) {
                    String idString = args[0];

                    try {
                        // A non-numeric ID such as "abc" throws NumberFormatException, which is
                        // caught further down to send the usage text. A negative or zero ID parses
                        // fine and is rejected by the range checks instead.
                        int arenaID = Integer.parseInt(idString);
                        // Snaps the position to the corner of the block the player's feet are in,
                        // so X, Y and Z are whole numbers and yaw and pitch are dropped. A player
                        // at 10.7, 64.0, -3.2 is stored as 10.0, 64.0, -4.0.
                        Location loc = p.getLocation().getBlock().getLocation();

                        // With an arena count present, the ID is validated against it; without
                        // one, the whole else branch further down ignores the given ID.
                        if(Main.loc.contains("Arenas")) {
                            int arenas = Main.loc.getInt("Arenas");

                            // With Arenas set to 3, IDs 1 to 3 pass here and overwrite that
                            // arena's bed. Zero, negatives and 4 or more go to the else branch.
                            if(arenaID <= arenas && arenaID > 0) {
                                // Team names match in any letter case, so "RED", "Red" and "red"
                                // all select the Red keys, while the bed number must be exactly
                                // "1" or "2".
                                if(args[1].equalsIgnoreCase("red")) {
                                    if(args[2].equalsIgnoreCase("1")) {
                                        // Keys are the arena ID joined with team and bed, so arena
                                        // 2, red, bed 1 writes "2.Red.1.X", "2.Red.1.Y" and
                                        // "2.Red.1.Z".
                                        Main.bd.set(arenaID + ".Red.1.X", loc.getX());
                                        Main.bd.set(arenaID + ".Red.1.Y", loc.getY());
                                        Main.bd.set(arenaID + ".Red.1.Z", loc.getZ());
                                        // The world name is stored once per arena, not per bed, so
                                        // each bed set overwrites it and the world of the last bed
                                        // set holds for the whole arena.
                                        Main.bd.set(arenaID + ".World", loc.getWorld().getName());

                                        // Writing to disk may throw IOException, which is handled
                                        // by the catch at the end; the values set above stay in
                                        // memory even when the save fails.
                                        Main.bd.save(Main.beds);

                                        String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");

                                        // replaceAll treats its first argument as a regular
                                        // expression, but "%id%" and "%bedid%" contain no special
                                        // characters and match literally. Every occurrence in the
                                        // message is replaced.
                                        msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                        msg = msg.replaceAll("%bedid%", "1");

                                        // The prefix is joined before colour translation, so '&'
                                        // codes in both the prefix and the message become chat
                                        // colours.
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                        // Only a saved bed returns true; every message-only path
                                        // falls through to the final return false.
                                        return true;
                                    } else if(args[2].equalsIgnoreCase("2")) {
                                        Main.bd.set(arenaID + ".Red.2.X", loc.getX());
                                        Main.bd.set(arenaID + ".Red.2.Y", loc.getY());
                                        Main.bd.set(arenaID + ".Red.2.Z", loc.getZ());
                                        Main.bd.set(arenaID + ".World", loc.getWorld().getName());

                                        Main.bd.save(Main.beds);

                                        String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");

                                        msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                        msg = msg.replaceAll("%bedid%", "2");

                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                        return true;
                                    } else {
                                        // Reached when the bed number is anything but 1 or 2, for
                                        // example "3" or "one".
                                        String msg = Main.cfg.getString("Errors.Commands.Usage");
                                        msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    }
                                } else if(args[1].equalsIgnoreCase("blue")) {
                                    if(args[2].equalsIgnoreCase("1")) {
                                        Main.bd.set(arenaID + ".Blue.1.X", loc.getX());
                                        Main.bd.set(arenaID + ".Blue.1.Y", loc.getY());
                                        Main.bd.set(arenaID + ".Blue.1.Z", loc.getZ());
                                        Main.bd.set(arenaID + ".World", loc.getWorld().getName());

                                        Main.bd.save(Main.beds);

                                        // Blue beds use the SetBlue message key while the red
                                        // paths use SetRed; the placeholders filled in are the
                                        // same.
                                        String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");

                                        msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                        msg = msg.replaceAll("%bedid%", "1");

                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                        return true;
                                    } else if(args[2].equalsIgnoreCase("2")) {
                                        Main.bd.set(arenaID + ".Blue.2.X", loc.getX());
                                        Main.bd.set(arenaID + ".Blue.2.Y", loc.getY());
                                        Main.bd.set(arenaID + ".Blue.2.Z", loc.getZ());
                                        Main.bd.set(arenaID + ".World", loc.getWorld().getName());

                                        Main.bd.save(Main.beds);

                                        String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");

                                        msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                        msg = msg.replaceAll("%bedid%", "2");

                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                        return true;
                                    } else {
                                        String msg = Main.cfg.getString("Errors.Commands.Usage");
                                        msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    }
                                } else {
                                    // Reached when the team is neither red nor blue, after the
                                    // arena ID has already passed the range check.
                                    String msg = Main.cfg.getString("Errors.Commands.Usage");
                                    msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                }
                            } else {
                                // The next free ID registers a new arena
                                if((arenaID-1) == arenas) {
                                    if(args[1].equalsIgnoreCase("red")) {
                                        if(args[2].equalsIgnoreCase("1")) {
                                            Main.bd.set(arenaID + ".Red.1.X", loc.getX());
                                            Main.bd.set(arenaID + ".Red.1.Y", loc.getY());
                                            Main.bd.set(arenaID + ".Red.1.Z", loc.getZ());
                                            Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                            // The new count is set before either save, so it
                                            // already holds in memory when a later save fails.
                                            Main.loc.set("Arenas", arenaID);

                                            // The bed data is saved before the arena count. If
                                            // this first save throws, the second is not reached
                                            // and the count change exists only in memory.
                                            Main.bd.save(Main.beds);
                                            Main.loc.save(Main.locations);

                                            String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");

                                            msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                            msg = msg.replaceAll("%bedid%", "1");

                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                            return true;
                                        } else if(args[2].equalsIgnoreCase("2")) {
                                            Main.bd.set(arenaID + ".Red.2.X", loc.getX());
                                            Main.bd.set(arenaID + ".Red.2.Y", loc.getY());
                                            Main.bd.set(arenaID + ".Red.2.Z", loc.getZ());
                                            Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                            Main.loc.set("Arenas", arenaID);

                                            Main.bd.save(Main.beds);
                                            Main.loc.save(Main.locations);

                                            String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");

                                            msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                            msg = msg.replaceAll("%bedid%", "2");

                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                            return true;
                                        } else {
                                            String msg = Main.cfg.getString("Errors.Commands.Usage");
                                            msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                        }
                                    } else if(args[1].equalsIgnoreCase("blue")) {
                                        if(args[2].equalsIgnoreCase("1")) {
                                            Main.bd.set(arenaID + ".Blue.1.X", loc.getX());
                                            Main.bd.set(arenaID + ".Blue.1.Y", loc.getY());
                                            Main.bd.set(arenaID + ".Blue.1.Z", loc.getZ());
                                            Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                            Main.loc.set("Arenas", arenaID);

                                            Main.bd.save(Main.beds);
                                            Main.loc.save(Main.locations);

                                            String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");

                                            msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                            msg = msg.replaceAll("%bedid%", "1");

                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                            return true;
                                        } else if(args[2].equalsIgnoreCase("2")) {
                                            Main.bd.set(arenaID + ".Blue.2.X", loc.getX());
                                            Main.bd.set(arenaID + ".Blue.2.Y", loc.getY());
                                            Main.bd.set(arenaID + ".Blue.2.Z", loc.getZ());
                                            Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                            Main.loc.set("Arenas", arenaID);

                                            Main.bd.save(Main.beds);
                                            Main.loc.save(Main.locations);

                                            String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");

                                            msg = msg.replaceAll("%id%", String.valueOf(arenaID));
                                            msg = msg.replaceAll("%bedid%", "2");

                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                            return true;
                                        } else {
                                            String msg = Main.cfg.getString("Errors.Commands.Usage");
                                            msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                        }
                                    } else {
                                        String msg = Main.cfg.getString("Errors.Commands.Usage");
                                        msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    }
                                } else {
                                    // Reached when the ID is neither an existing arena nor the
                                    // next free one.
                                    String msg = Main.cfg.getString("Errors.Commands.Usage");
                                    msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                }
                            }
                        } else {
                            // No arenas yet: always start with arena 1
                            arenaID = 1;

                            if(args[1].equalsIgnoreCase("red")) {
                                if(args[2].equalsIgnoreCase("1")) {
                                    Main.bd.set(arenaID + ".Red.1.X", loc.getX());
                                    Main.bd.set(arenaID + ".Red.1.Y", loc.getY());
                                    Main.bd.set(arenaID + ".Red.1.Z", loc.getZ());
                                    Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                    // Every path in this branch fixes the count at 1, matching the
                                    // forced ID.
                                    Main.loc.set("Arenas", 1);

                                    Main.bd.save(Main.beds);
                                    Main.loc.save(Main.locations);

                                    String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");

                                    // The literal "1" equals arenaID here, since it was forced to
                                    // 1 above.
                                    msg = msg.replaceAll("%id%", "1");
                                    msg = msg.replaceAll("%bedid%", "1");

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    return true;
                                } else if(args[2].equalsIgnoreCase("2")) {
                                    Main.bd.set(arenaID + ".Red.2.X", loc.getX());
                                    Main.bd.set(arenaID + ".Red.2.Y", loc.getY());
                                    Main.bd.set(arenaID + ".Red.2.Z", loc.getZ());
                                    Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                    Main.loc.set("Arenas", 1);

                                    Main.bd.save(Main.beds);
                                    Main.loc.save(Main.locations);

                                    String msg = Main.cfg.getString("Messages.Commands.Bed.SetRed");

                                    msg = msg.replaceAll("%id%", "1");
                                    msg = msg.replaceAll("%bedid%", "2");

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    return true;
                                } else {
                                    String msg = Main.cfg.getString("Errors.Commands.Usage");
                                    msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                }
                            } else if(args[1].equalsIgnoreCase("blue")) {
                                if(args[2].equalsIgnoreCase("1")) {
                                    Main.bd.set(arenaID + ".Blue.1.X", loc.getX());
                                    Main.bd.set(arenaID + ".Blue.1.Y", loc.getY());
                                    Main.bd.set(arenaID + ".Blue.1.Z", loc.getZ());
                                    Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                    Main.loc.set("Arenas", 1);

                                    Main.bd.save(Main.beds);
                                    Main.loc.save(Main.locations);

                                    String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");

                                    msg = msg.replaceAll("%id%", "1");
                                    msg = msg.replaceAll("%bedid%", "1");

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    return true;
                                } else if(args[2].equalsIgnoreCase("2")) {
                                    Main.bd.set(arenaID + ".Blue.2.X", loc.getX());
                                    Main.bd.set(arenaID + ".Blue.2.Y", loc.getY());
                                    Main.bd.set(arenaID + ".Blue.2.Z", loc.getZ());
                                    Main.bd.set(arenaID + ".World", loc.getWorld().getName());
                                    Main.loc.set("Arenas", 1);

                                    Main.bd.save(Main.beds);
                                    Main.loc.save(Main.locations);

                                    String msg = Main.cfg.getString("Messages.Commands.Bed.SetBlue");

                                    msg = msg.replaceAll("%id%", "1");
                                    msg = msg.replaceAll("%bedid%", "2");

                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                    return true;
                                } else {
                                    String msg = Main.cfg.getString("Errors.Commands.Usage");
                                    msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                                }
                            } else {
                                String msg = Main.cfg.getString("Errors.Commands.Usage");
                                msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                            }
                        }

                    } catch (NumberFormatException e) {
                        String msg = Main.cfg.getString("Errors.Commands.Usage");
                        msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                    } catch (IOException e) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.UnknownError")));

                        e.printStackTrace();
                    }
                } else {
                    String msg = Main.cfg.getString("Errors.Commands.Usage");
                    msg = msg.replaceAll("%command%", "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + msg));
                }
            } else {
                // Sent only to players lacking the permission; non-player senders are turned away
                // by the outer check.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPermission")));
            }

        } else {
            // Uses sender rather than p because no Player cast happens on this path.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.prefix + Main.cfg.getString("Errors.Commands.NoPlayer")));
        }

        // Success paths return earlier, so reaching this line means an error or usage message has
        // already been sent.
        return false;
    }
}
