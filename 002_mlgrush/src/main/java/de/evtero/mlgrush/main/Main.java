/*
 * Bukkit plugin entry point that prepares the static configuration handles, registers commands and
 * listeners, and runs a matchmaking loop. onEnable loads four YAML files into the static
 * File/FileConfiguration fields and fills in missing defaults. It then builds the chat prefix from
 * the loaded config, sets up arenas, and schedules a repeating task. That task pairs the first
 * queued player with their opponent in the first free arena, using the shared Data collections.
 * The static fields are read from anywhere and stay null until onEnable has run, so loadFiles must
 * come before anything that reads cfg; onDisable resets every arena still marked active.
 */
package de.evtero.mlgrush.main;

import de.evtero.mlgrush.commands.CMD_SetBed;
import de.evtero.mlgrush.commands.CMD_SetLobby;
import de.evtero.mlgrush.commands.CMD_SetSpawn;
import de.evtero.mlgrush.handler.ArenaHandler;
import de.evtero.mlgrush.listeners.EVT_ArenaWaitingEvents;
import de.evtero.mlgrush.listeners.EVT_BedBreakEvent;
import de.evtero.mlgrush.listeners.EVT_GameRunningEvents;
import de.evtero.mlgrush.listeners.EVT_GameStartEvents;
import de.evtero.mlgrush.listeners.EVT_ServerEvents;
import de.evtero.mlgrush.listeners.EVT_WaitingLobbyEvents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * File handles for the four YAML files under plugins/MLGRush, assigned in loadFiles; a save
     * must target the File that matches its configuration.
     */
    public static File config, locations, beds, items;
    /**
     * Parsed contents of the files above, in the same order (cfg from config, loc from locations,
     * bd from beds, it from items).
     */
    public static FileConfiguration cfg, loc, bd, it;
    /**
     * Configured Prefix plus "&r " so prefixed text starts with reset formatting, e.g.
     * "&7[&6MLGRush&7]" becomes "&7[&6MLGRush&7]&r "; the & codes are left untranslated here.
     */
    public static String prefix;

    @Override
    public void onEnable(){
        // translateAlternateColorCodes turns each &-code into a Minecraft colour code before the
        // text reaches the console.
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aLoading contents"));
        // mkdir creates only the last folder and returns false if it already exists; that result
        // is ignored.
        this.getDataFolder().mkdir();
        loadFiles();
        loadCommands();
        loadEvents();
        // Must run after loadFiles, because cfg is null before then and getString would throw.
        prefix = cfg.getString("Prefix")+"&r ";
        ArenaHandler.setupArenas();
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aPlugin enabled - Version: &cv"+this.getDescription().getVersion()));
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aDeveloped by &cExampleDev"));

        // Runs on the main server thread, first after 200 ticks and then every 200 ticks (10
        // seconds at the nominal 20 ticks per second), so it never runs at the same time as event
        // handlers. Each run starts at most one match.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // Both the queue and the free-arena list must be non-empty; otherwise this run
                // does nothing.
                if (Data.waitingForArena.size() > 0) {
                    if (Data.freeArenas.size() > 0) {
                        Player player1 = Data.waitingForArena.get(0);
                        // If the head of the queue is already in a game, this run skips
                        // matchmaking entirely. The same player is checked again on the next run
                        // unless other code removes them from the queue.
                        if (!Data.isIngame(player1)) {
                            // The opponent comes from the map keyed by the queued player and is
                            // passed on without a check.
                            Player player2 = Data.waitingForArenaOpponent.get(player1);
                            // Always takes the first free arena ID, so arenas are handed out in
                            // list order.
                            int arena = Data.freeArenas.get(0);
                            ArenaHandler.arenaFound(arena, player1, player2);
                        }
                    }
                }
            }
        }, 200, 200);
    }

    /**
     * Resets each arena listed in Data.activeArenas so none is left mid-game on shutdown or
     * reload.
     */
    @Override
    public void onDisable(){
        for (int arenaID : Data.activeArenas) {
            ArenaHandler.resetArena(arenaID);
        }
        System.out.println("[MLGRush] Cleared all arenas");
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aPlugin disabled"));
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aDeveloped by &cExampleDev"));
    }
    
    /**
     * YamlConfiguration.loadConfiguration yields an empty configuration when the file does not
     * exist yet, so the first start works without files. Only config.yml and items.yml get
     * defaults and are saved here; locations.yml and beds.yml are just read.
     */
    public void loadFiles() {
        config = new File("plugins/MLGRush", "config.yml");
        cfg = YamlConfiguration.loadConfiguration(config);
        // Called right after cfg is loaded so that defaults are merged into the file's current
        // contents rather than replacing them.
        setConfig();
        locations = new File("plugins/MLGRush", "locations.yml");
        loc = YamlConfiguration.loadConfiguration(locations);
        beds = new File("plugins/MLGRush", "beds.yml");
        bd = YamlConfiguration.loadConfiguration(beds);
        items = new File("plugins/MLGRush", "items.yml");
        it = YamlConfiguration.loadConfiguration(items);
        setItems();
        System.out.println("[MLGRush] Files loaded");
    }

    /**
     * Every name must be declared in the plugin description, because getCommand returns null for
     * unknown commands and setExecutor would then throw.
     */
    public void loadCommands(){
        this.getCommand("SetSpawn").setExecutor(new CMD_SetSpawn());
        this.getCommand("SetBed").setExecutor(new CMD_SetBed());
        this.getCommand("SetLobby").setExecutor(new CMD_SetLobby());
        System.out.println("[MLGRush] Commands loaded");
    }

    public void loadEvents(){
        // EVT_ServerEvents is the only listener constructed with the plugin instance.
        Bukkit.getPluginManager().registerEvents(new EVT_ServerEvents(this), this);
        Bukkit.getPluginManager().registerEvents(new EVT_WaitingLobbyEvents(), this);
        Bukkit.getPluginManager().registerEvents(new EVT_GameStartEvents(), this);
        Bukkit.getPluginManager().registerEvents(new EVT_ArenaWaitingEvents(), this);
        Bukkit.getPluginManager().registerEvents(new EVT_GameRunningEvents(), this);
        Bukkit.getPluginManager().registerEvents(new EVT_BedBreakEvent(), this);
        System.out.println("[MLGRush] Events loaded");
    }

    /**
     * Each message key is written only when it is missing, so values an admin has edited survive a
     * restart. The file is saved again on every enable.
     */
    public void setConfig() {

        if(!cfg.contains("Prefix")) {
            cfg.set("Prefix", "&7[&6MLGRush&7]");
        }


        if(!cfg.contains("Messages.Queue.Join")) {
            cfg.set("Messages.Queue.Join", "&7Du hast die Warteschlange betreten.");
        }

        if(!cfg.contains("Messages.Queue.Quit")) {
            cfg.set("Messages.Queue.Quit", "&7Du hast die Warteschlange verlassen.");
        }

        if(!cfg.contains("Messages.Queue.Found")) {
            cfg.set("Messages.Queue.Found", "&7Es wurde ein Spiel gefunden.");
        }


        if(!cfg.contains("Messages.Challenge.SendChallenger")) {
            cfg.set("Messages.Challenge.SendChallenger", "&7Du hast &e%player% &7herausgefordert. Warte auf seine Bestätigung.");
        }

        if(!cfg.contains("Messages.Challenge.SendChallenged")) {
            cfg.set("Messages.Challenge.SendChallenged", "&e%player% &7hat dich herausgefordert. Schlage ihn, um zu beginnen.");
        }

        if(!cfg.contains("Messages.Challenge.AcceptedChallenger")) {
            cfg.set("Messages.Challenge.AcceptedChallenger", "&e%player% &7hat deine Herausforderung angenommen.");
        }

        if(!cfg.contains("Messages.Challenge.AcceptedChallenged")) {
            cfg.set("Messages.Challenge.AcceptedChallenged", "&7Du hast die Herausforderung von &e%player% &7angenommen.");
        }


        if(!cfg.contains("Messages.Arena.Searching")) {
            cfg.set("Messages.Arena.Searching", "&7Es wird nach einer freien Arena gesucht.");
        }

        if(!cfg.contains("Messages.Arena.Waiting")) {
            cfg.set("Messages.Arena.Waiting", "&7Es wird auf eine freie Arena gewartet.");
        }

        if(!cfg.contains("Messages.Arena.Found")) {
            cfg.set("Messages.Arena.Found", "&7Es wurde eine freie Arena gefunden.");
        }


        if(!cfg.contains("Messages.Bed.RedDestroyed")) {
            cfg.set("Messages.Bed.RedDestroyed", "&e%player% &7hat das Bett von &cTeam Rot &7zerstört.");
        }

        if(!cfg.contains("Messages.Bed.BlueDestroyed")) {
            cfg.set("Messages.Bed.BlueDestroyed", "&e%player% &7hat das Bett von &9Team Blau &7zerstört.");
        }


        if(!cfg.contains("Messages.End.Leave")) {
            cfg.set("Messages.End.Leave", "&e%player% &7hat das Spiel verlassen. Du hast automatisch gewonnen.");
        }

        if(!cfg.contains("Messages.End.BedDestroy")) {
            cfg.set("Messages.End.BedDestroy", "&e%player% &7hat das Spiel gewonnen.");
        }

        if(!cfg.contains("Messages.End.Title.Title")) {
            cfg.set("Messages.End.Title.Title", "%player%");
        }

        if(!cfg.contains("Messages.End.Title.Subtitle")) {
            cfg.set("Messages.End.Title.Subtitle", "&7hat das Spiel gewonnen.");
        }


        if(!cfg.contains("Messages.Death.Died")) {
            cfg.set("Messages.Death.Died", "&7Du bist gestorben.");
        }

        if(!cfg.contains("Messages.Death.Killed")) {
            cfg.set("Messages.Death.Killed", "&7Du wurdest von &e%player% &7getötet.");
        }

        if(!cfg.contains("Messages.Death.Killer")) {
            cfg.set("Messages.Death.Killer", "&7Du hast &e%player% &7getötet.");
        }


        if(!cfg.contains("Messages.Commands.Spawn.SetRed")) {
            cfg.set("Messages.Commands.Spawn.SetRed", "&7Du hast den &croten &7Spawn der Arena &e%id% &7gesetzt.");
        }

        if(!cfg.contains("Messages.Commands.Spawn.SetBlue")) {
            cfg.set("Messages.Commands.Spawn.SetBlue", "&7Du hast den &9blauen &7Spawn der Arena &e%id% &7gesetzt.");
        }

        if(!cfg.contains("Messages.Commands.Spawn.SetLobby")) {
            cfg.set("Messages.Commands.Spawn.SetLobby", "&7Du hast die Wartelobby gespeichert.");
        }


        if(!cfg.contains("Messages.Commands.Bed.SetRed")) {
            cfg.set("Messages.Commands.Bed.SetRed", "&7Du hast das Bett &e%bedid% &7von &cTeam Rot &7der Arena &e%id% &7gesetzt.");
        }

        if(!cfg.contains("Messages.Commands.Bed.SetBlue")) {
            cfg.set("Messages.Commands.Bed.SetBlue", "&7Du hast das Bett &e%bedid% &7von &9Team Blau &7der Arena &e%id% &7gesetzt.");
        }


        if(!cfg.contains("Errors.Commands.NoPermission")) {
            cfg.set("Errors.Commands.NoPermission", "&cDu hast hierfür keine Berechtigung.");
        }

        if(!cfg.contains("Errors.Commands.NoPlayer")) {
            cfg.set("Errors.Commands.NoPlayer", "&cDu bist kein Spieler.");
        }

        if(!cfg.contains("Errors.Commands.Usage")) {
            cfg.set("Errors.Commands.Usage", "&cVerwende: &e%command%");
        }


        if(!cfg.contains("Errors.Arena.OpponentQuit")) {
            cfg.set("Errors.Arena.OpponentQuit", "&cDein Gegner hat das Spiel verlassen. Die Suche wurde abgebrochen.");
        }


        if(!cfg.contains("Errors.Game.Bed.BreakOwnBed")) {
            cfg.set("Errors.Game.Bed.BreakOwnBed", "&cDu kannst dein eigenes Bett nicht zerstören.");
        }


        if(!cfg.contains("Errors.UnknownPlayer")) {
            cfg.set("Errors.UnknownPlayer", "&cEin unbekannter Fehler ist aufgetreten.");
        }


        // Unlike the messages above, both scoreboard sections are set unconditionally, so edits to
        // them in config.yml are overwritten on every enable. The blank lines use one, two and
        // three spaces so that no two lines are equal strings.
        ArrayList<String> lobbyScoreboardLines = new ArrayList<String>();
        lobbyScoreboardLines.add(" ");
        lobbyScoreboardLines.add("&7Online:");
        lobbyScoreboardLines.add(" &e%playercount%");
        lobbyScoreboardLines.add("  ");
        lobbyScoreboardLines.add("&7Freie Arenen:");
        // "%free% / %max%" shows the count of free arenas against the total.
        lobbyScoreboardLines.add(" &a%free% &7/ &e%max%");
        lobbyScoreboardLines.add("   ");
        cfg.set("LobbyScoreboard.Title", "&6&lMLGRush");
        cfg.set("LobbyScoreboard.Lines", lobbyScoreboardLines);

        // Ten lines. The blank lines again grow by one space each (up to four) to stay distinct;
        // %red% and %blue% sit side by side as the score.
        ArrayList<String> ingameScoreboardLines = new ArrayList<String>();
        ingameScoreboardLines.add(" ");
        ingameScoreboardLines.add("&7Team:");
        ingameScoreboardLines.add(" %team%");
        ingameScoreboardLines.add("  ");
        ingameScoreboardLines.add("&7Gegner:");
        ingameScoreboardLines.add(" %opponent%");
        ingameScoreboardLines.add("   ");
        ingameScoreboardLines.add("&7Spielstand:");
        ingameScoreboardLines.add(" &c%red% &7: &9%blue%");
        ingameScoreboardLines.add("    ");
        cfg.set("IngameScoreboard.Title", "&6&lMLGRush");
        cfg.set("IngameScoreboard.Lines", ingameScoreboardLines);
        // Team names used in the in-game scoreboard; like the lines, they are overwritten on each
        // start.
        cfg.set("IngameScoreboard.RedTeamReplacement", "&cRot");
        cfg.set("IngameScoreboard.BlueTeamReplacement", "&9Blau");


        // A failed save only prints the stack trace; the plugin keeps running with the defaults
        // held in memory, and they are written again on the next start.
        try {
            cfg.save(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same missing-key-only pattern as setConfig, applied to the display names in items.yml.
     */
    public void setItems() {

        if (!it.contains("Queue.DisplayName")) {
            it.set("Queue.DisplayName", "&6&lWarteschlange");
        }
        if (!it.contains("Challenge.DisplayName")) {
            it.set("Challenge.DisplayName", "&6&lHerausfordern");
        }
        if (!it.contains("KnockBackStick.DisplayName")) {
            it.set("KnockBackStick.DisplayName", "&6&lStock");
        }
        if (!it.contains("Pickaxe.DisplayName")) {
            it.set("Pickaxe.DisplayName", "&6&lSpitzhacke");
        }
        if (!it.contains("Blocks.DisplayName")) {
            it.set("Blocks.DisplayName", "&6&lBlöcke");
        }


        // As with config.yml, an IOException here is printed and startup continues with the
        // in-memory names.
        try {
            it.save(items);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
