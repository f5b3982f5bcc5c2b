/*
 * Bootstraps an MLGRush minigame plugin for a Bukkit server and holds its shared configuration as
 * static fields. On enable it loads or creates the YAML files and fills in missing defaults,
 * registers commands and listeners, connects to MySQL when enabled, builds the chat prefix and
 * sets up arenas. It then starts a repeating main-thread task that pairs the first queued player
 * with a free arena. On disable it resets active arenas, kicks every player and disconnects from
 * MySQL. The File and FileConfiguration pairs are public and static, so other classes read them
 * through this class after loadFiles has run.
 */
package de.evtero.mlgrush.main;

import de.evtero.mlgrush.commands.CMD_CopyArena;
import de.evtero.mlgrush.commands.CMD_SetArenaHigh;
import de.evtero.mlgrush.commands.CMD_SetArenaLow;
import de.evtero.mlgrush.commands.CMD_SetBed;
import de.evtero.mlgrush.commands.CMD_SetLobby;
import de.evtero.mlgrush.commands.CMD_SetSpawn;
import de.evtero.mlgrush.commands.CMD_Stats;
import de.evtero.mlgrush.handler.ArenaHandler;
import de.evtero.mlgrush.listeners.EVT_ArenaWaitingEvents;
import de.evtero.mlgrush.listeners.EVT_BedBreakEvent;
import de.evtero.mlgrush.listeners.EVT_GameRunningEvents;
import de.evtero.mlgrush.listeners.EVT_GameStartEvents;
import de.evtero.mlgrush.listeners.EVT_ServerEvents;
import de.evtero.mlgrush.listeners.EVT_WaitingLobbyEvents;
import de.evtero.mlgrush.mysql.MySQL;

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
	 * Each File is paired with the FileConfiguration loaded from it; both are set only in
	 * loadFiles, so they stay null until onEnable reaches that call.
	 */
	public static File config;
	public static FileConfiguration cfg;
	public static File locations;
	public static FileConfiguration loc;
	public static File beds;
	public static FileConfiguration bd;
	public static File items;
	public static FileConfiguration it;
	public static File mysql;
	public static FileConfiguration sql;
	
	/**
	 * Holds the Prefix value plus a reset code and a space; the '&' colour codes are kept
	 * untranslated. With the default, it becomes "&7[&6MLGRush&7]&r ".
	 */
	public static String prefix;
	
	@Override
	public void onEnable() {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aLoading contents"));
		
		// Creates the plugin folder if it is absent; when it already exists, mkdir returns false
		// and the result is ignored.
		getDataFolder().mkdir();
		// Files must be loaded before the prefix line below, because cfg is null until loadFiles
		// assigns it.
		loadFiles();
		loadCommands();
		loadEvents();
		if(Data.mySQLEnabled) {
			MySQL.connect();
			MySQL.createTable();
		}
		
		// getString returns null for a missing key, but setConfig has already written a Prefix
		// default, so the key is present here unless its value was set to something non-string.
		prefix = cfg.getString("Prefix") + "&r ";
		
		// Runs after the files, commands and listeners are set up, so arena setup can use the
		// loaded configuration.
		ArenaHandler.setupArenas();
		
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aPlugin enabled - Version: &cv" + getDescription().getVersion()));
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aDeveloped by &cExampleDev"));
		
		// Every 10 seconds, move the first queued pair into a free arena
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			// Runs on the server thread, so the Data collections are read without racing the event
			// listeners that also change them.
			@Override
			public void run() {
				// Only the head of the queue is checked on each run, so at most one arena is
				// handed out every 200 ticks.
				if(Data.waitingForArena.size() > 0) {
					if(Data.freeArenas.size() > 0) {
						Player p1 = Data.waitingForArena.get(0);
						// If the first queued player is already in a game, nothing happens on this
						// run, and the later entries wait behind that player.
						if(!Data.isIngame(p1)) {
							// The opponent is looked up from the map keyed by the queued player
							// rather than taken from the next queue slot.
							Player p2 = Data.waitingForArenaOpponent.get(p1);
							ArenaHandler.arenaFound(Data.freeArenas.get(0), p1, p2);
						}
					}
				}
			}
			
		}, 200L, 200L);
		
	}
	
	/**
	 * Resets every active arena first, then kicks every online player with the reason "Server
	 * closed".
	 */
	@Override
	public void onDisable() {
		for(int arenaID : Data.activeArenas) {
			ArenaHandler.resetArena(arenaID);
		}
		
		for(Player all : Bukkit.getOnlinePlayers()) {
			all.kickPlayer("Server closed");
		}
		
		// Disconnects from MySQL regardless of whether MySQL was enabled at startup.
		MySQL.disconnect();
		
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aPlugin disabled"));
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6MLGRush&7] &aDeveloped by &cExampleDev"));
	}
	
	/**
	 * Each file sits in the plugin data folder. Bukkit's loadConfiguration returns an empty
	 * configuration when a file is missing, so a first start gets every default written by the set
	 * methods. locations.yml and beds.yml receive no defaults here and are only loaded, not saved.
	 */
	public void loadFiles() {
		config = new File(getDataFolder().toString(), "config.yml");
		cfg = YamlConfiguration.loadConfiguration(config);
		setConfig();
		
		locations = new File(getDataFolder().toString(), "locations.yml");
		loc = YamlConfiguration.loadConfiguration(locations);
		
		beds = new File(getDataFolder().toString(), "beds.yml");
		bd = YamlConfiguration.loadConfiguration(beds);
		
		items = new File(getDataFolder().toString(), "items.yml");
		it = YamlConfiguration.loadConfiguration(items);
		setItems();

		mysql = new File(getDataFolder().toString(), "mysql.yml");
		sql = YamlConfiguration.loadConfiguration(mysql);
		setMySQL();
		
		System.out.println("[MLGRush] Files loaded");
	}
	
	/**
	 * Each name must be declared as a command in the plugin description, because getCommand
	 * returns null for an undeclared name.
	 */
	public void loadCommands() {
		getCommand("SetSpawn").setExecutor(new CMD_SetSpawn());
		getCommand("SetBed").setExecutor(new CMD_SetBed());
		getCommand("SetLobby").setExecutor(new CMD_SetLobby());
		getCommand("SetArenaLow").setExecutor(new CMD_SetArenaLow());
		getCommand("SetArenaHigh").setExecutor(new CMD_SetArenaHigh());
		getCommand("CopyArena").setExecutor(new CMD_CopyArena());
		getCommand("Stats").setExecutor(new CMD_Stats());
		
		System.out.println("[MLGRush] Commands loaded");
	}
	
	public void loadEvents() {
		// The server-events listener is the only one given the plugin instance.
		Bukkit.getServer().getPluginManager().registerEvents(new EVT_ServerEvents(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EVT_WaitingLobbyEvents(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EVT_GameStartEvents(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EVT_ArenaWaitingEvents(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EVT_GameRunningEvents(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EVT_BedBreakEvent(), this);
		
		System.out.println("[MLGRush] Events loaded");
	}
	
	/**
	 * Writes a value only for keys that are absent, so edited texts survive restarts and new keys
	 * are added to older files. The file is saved on every start. Placeholder tokens such as
	 * %player% or %id% are stored as literal text.
	 */
	public void setConfig() {
		if(!cfg.contains("Prefix")) cfg.set("Prefix", "&7[&6MLGRush&7]");
		
		if(!cfg.contains("Messages.Queue.Join")) cfg.set("Messages.Queue.Join", "&7Du hast die Warteschlange betreten.");
		if(!cfg.contains("Messages.Queue.Quit")) cfg.set("Messages.Queue.Quit", "&7Du hast die Warteschlange verlassen.");
		if(!cfg.contains("Messages.Queue.Found")) cfg.set("Messages.Queue.Found", "&7Es wurde ein Spiel gefunden.");
		
		if(!cfg.contains("Messages.Challenge.SendChallenger")) cfg.set("Messages.Challenge.SendChallenger", "&7Du hast &e%player% &7herausgefordert. Warte auf seine Bestätigung.");
		if(!cfg.contains("Messages.Challenge.SendChallenged")) cfg.set("Messages.Challenge.SendChallenged", "&e%player% &7hat dich herausgefordert. Schlage ihn, um zu beginnen.");
		if(!cfg.contains("Messages.Challenge.AcceptedChallenger")) cfg.set("Messages.Challenge.AcceptedChallenger", "&e%player% &7hat deine Herausforderung angenommen.");
		if(!cfg.contains("Messages.Challenge.AcceptedChallenged")) cfg.set("Messages.Challenge.AcceptedChallenged", "&7Du hast die Herausforderung von &e%player% &7angenommen.");
		
		if(!cfg.contains("Messages.Arena.Searching")) cfg.set("Messages.Arena.Searching", "&7Es wird nach einer freien Arena gesucht.");
		if(!cfg.contains("Messages.Arena.Waiting")) cfg.set("Messages.Arena.Waiting", "&7Es wird auf eine freie Arena gewartet.");
		if(!cfg.contains("Messages.Arena.Found")) cfg.set("Messages.Arena.Found", "&7Es wurde eine freie Arena gefunden.");
		
		if(!cfg.contains("Messages.Bed.RedDestroyed")) cfg.set("Messages.Bed.RedDestroyed", "&e%player% &7hat das Bett von &cTeam Rot &7zerstört.");
		if(!cfg.contains("Messages.Bed.BlueDestroyed")) cfg.set("Messages.Bed.BlueDestroyed", "&e%player% &7hat das Bett von &9Team Blau &7zerstört.");
		
		if(!cfg.contains("Messages.End.Leave")) cfg.set("Messages.End.Leave", "&e%player% &7hat das Spiel verlassen. Du hast automatisch gewonnen.");
		if(!cfg.contains("Messages.End.BedDestroy")) cfg.set("Messages.End.BedDestroy", "&e%player% &7hat das Spiel gewonnen.");
		if(!cfg.contains("Messages.End.Title.Title")) cfg.set("Messages.End.Title.Title", "%player%");
		if(!cfg.contains("Messages.End.Title.Subtitle")) cfg.set("Messages.End.Title.Subtitle", "&7hat das Spiel gewonnen.");
		
		if(!cfg.contains("Messages.Death.Died")) cfg.set("Messages.Death.Died", "&7Du bist gestorben.");
		if(!cfg.contains("Messages.Death.Killed")) cfg.set("Messages.Death.Killed", "&7Du wurdest von &e%player% &7getötet.");
		if(!cfg.contains("Messages.Death.Killer")) cfg.set("Messages.Death.Killer", "&7Du hast &e%player% &7getötet.");
		
		if(!cfg.contains("Messages.InventorySortment.Save")) cfg.set("Messages.InventorySortment.Save", "&7Deine Inventarsortierung wurde gespeichert.");
		
		if(!cfg.contains("Messages.Commands.Spawn.SetRed")) cfg.set("Messages.Commands.Spawn.SetRed", "&7Du hast den &croten &7Spawn der Arena &e%id% &7gesetzt.");
		if(!cfg.contains("Messages.Commands.Spawn.SetBlue")) cfg.set("Messages.Commands.Spawn.SetBlue", "&7Du hast den &9blauen &7Spawn der Arena &e%id% &7gesetzt.");
		if(!cfg.contains("Messages.Commands.Spawn.SetLobby")) cfg.set("Messages.Commands.Spawn.SetLobby", "&7Du hast die Wartelobby gespeichert.");
		if(!cfg.contains("Messages.Commands.Bed.SetRed")) cfg.set("Messages.Commands.Bed.SetRed", "&7Du hast das Bett &e%bedid% &7von &cTeam Rot &7der Arena &e%id% &7gesetzt.");
		if(!cfg.contains("Messages.Commands.Bed.SetBlue")) cfg.set("Messages.Commands.Bed.SetBlue", "&7Du hast das Bett &e%bedid% &7von &9Team Blau &7der Arena &e%id% &7gesetzt.");
		if(!cfg.contains("Messages.Commands.Arena.SetLow")) cfg.set("Messages.Commands.Arena.SetLow", "&7Du hast den niedrigsten Punkt der Arena &e%id% &7gesetzt.");
		if(!cfg.contains("Messages.Commands.Arena.SetHigh")) cfg.set("Messages.Commands.Arena.SetHigh", "&7Du hast die maximale Bauhöhe der Arena &e%id% &7gesetzt.");
		if(!cfg.contains("Messages.Commands.Arena.CopyArena")) cfg.set("Messages.Commands.Arena.CopyArena", "&7Die Arena &e%copiedid% &7wurde kopiert. Welt-Name: &e%worldname% &7| Neue ID: &e%newid%");
		
		if(!cfg.contains("Errors.Commands.NoPermission")) cfg.set("Errors.Commands.NoPermission", "&cDu hast hierfür keine Berechtigung.");
		if(!cfg.contains("Errors.Commands.NoPlayer")) cfg.set("Errors.Commands.NoPlayer", "&cDu bist kein Spieler.");
		if(!cfg.contains("Errors.Commands.Usage")) cfg.set("Errors.Commands.Usage", "&cVerwende: &e%command%");
		
		if(!cfg.contains("Errors.Arena.OpponentQuit")) cfg.set("Errors.Arena.OpponentQuit", "&cDein Gegner hat das Spiel verlassen. Die Suche wurde abgebrochen.");
		
		if(!cfg.contains("Errors.Game.Bed.BreakOwnBed")) cfg.set("Errors.Game.Bed.BreakOwnBed", "&cDu kannst dein eigenes Bett nicht zerstören.");
		
		if(!cfg.contains("Errors.UnknownError")) cfg.set("Errors.UnknownError", "&cEin unbekannter Fehler ist aufgetreten.");
		if(!cfg.contains("Errors.InventorySortment.NotSet")) cfg.set("Errors.InventorySortment.NotSet", "&cDeine Inventarsortierung konnte nicht übernommen werden.");
		if(!cfg.contains("Errors.ArenaNotComplete")) cfg.set("Errors.ArenaNotComplete", "&cDiese Arena ist noch nicht vollständig aufgesetzt.");
		
		// The blank lines use one, two and three spaces so that no two lines are the same string,
		// because scoreboard entries are keyed by their text and identical entries would merge.
		ArrayList<String> lobbyLines = new ArrayList<String>();
		lobbyLines.add(" ");
		lobbyLines.add("&7Online:");
		lobbyLines.add(" &e%playercount%");
		lobbyLines.add("  ");
		lobbyLines.add("&7Freie Arenen:");
		lobbyLines.add(" &a%free% &7/ &e%max%");
		lobbyLines.add("   ");
		if(!cfg.contains("LobbyScoreboard.Title")) cfg.set("LobbyScoreboard.Title", "&6&lMLGRush");
		if(!cfg.contains("LobbyScoreboard.Lines")) cfg.set("LobbyScoreboard.Lines", lobbyLines);
		
		// The four blank lines again have different space counts, for the same reason as the lobby
		// lines.
		ArrayList<String> ingameLines = new ArrayList<String>();
		ingameLines.add(" ");
		ingameLines.add("&7Team:");
		ingameLines.add(" %team%");
		ingameLines.add("  ");
		ingameLines.add("&7Gegner:");
		ingameLines.add(" %opponent%");
		ingameLines.add("   ");
		ingameLines.add("&7Spielstand:");
		ingameLines.add(" &c%red% &7: &9%blue%");
		ingameLines.add("    ");
		if(!cfg.contains("IngameScoreboard.Title")) cfg.set("IngameScoreboard.Title", "&6&lMLGRush");
		if(!cfg.contains("IngameScoreboard.Lines")) cfg.set("IngameScoreboard.Lines", ingameLines);
		if(!cfg.contains("IngameScoreboard.RedTeamReplacement")) cfg.set("IngameScoreboard.RedTeamReplacement", "&cRot");
		if(!cfg.contains("IngameScoreboard.BlueTeamReplacement")) cfg.set("IngameScoreboard.BlueTeamReplacement", "&9Blau");
		
		ArrayList<String> statsLines = new ArrayList<String>();
		statsLines.add(" ");
		statsLines.add("&7Statistiken von &e%player%");
		statsLines.add("&7 Siege: &a%victories%");
		statsLines.add("&7 Niederlagen: &c%losses%");
		statsLines.add("&7 Kills: &e%kills%");
		statsLines.add("&7 Abgebaute Betten: &e%destroyedbeds%");
		statsLines.add("  ");
		if(!cfg.contains("Stats.Lines")) cfg.set("Stats.Lines", statsLines);
		
		// MySQL defaults to enabled when the key is missing.
		if(!cfg.contains("MySQL.Enabled")) cfg.set("MySQL.Enabled", true);
		
		if(!cfg.contains("GUI.Stats.DisplayName")) cfg.set("GUI.Stats.DisplayName", "&6&lRanking");
		if(!cfg.contains("GUI.InventorySortment.DisplayName")) cfg.set("GUI.InventorySortment.DisplayName", "&6&lInventarsortierung");
		
		if(!cfg.contains("GUI.Loading")) cfg.set("GUI.Loading", "&c&lWid geladen.");
		if(!cfg.contains("GUI.Confirm")) cfg.set("GUI.Confirm", "&aBestätigen");
		if(!cfg.contains("GUI.Abort")) cfg.set("GUI.Abort", "&cAbbrechen");
		
		ArrayList<String> rankingLore = new ArrayList<String>();
		rankingLore.add("&7Gewonnen: &a%victories%");
		rankingLore.add("&7Verloren : &c%losses%");
		rankingLore.add("&7Kills: &e%kills%");
		rankingLore.add("&7Abgebaute Betten: &e%destroyedBeds%");
		if(!cfg.contains("GUI.Stats.Skull.DisplayName")) cfg.set("GUI.Stats.Skull.DisplayName", "&6&l%rank%: &e&l%player%");
		if(!cfg.contains("GUI.Stats.Skull.Lore")) cfg.set("GUI.Stats.Skull.Lore", rankingLore);
		
		// If saving fails, the stack trace is printed and the defaults remain only in memory for
		// this run.
		try {
			cfg.save(config);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same rule as setConfig, adding only missing item display names and then saving
	 * items.yml.
	 */
	public void setItems() {
		if(!it.contains("Queue.DisplayName")) it.set("Queue.DisplayName", "&6&lWarteschlange");
		
		if(!it.contains("Challenge.DisplayName")) it.set("Challenge.DisplayName", "&6&lHerausfordern");
		
		if(!it.contains("Ranking.DisplayName")) it.set("Ranking.DisplayName", "&6&lRanking");
		
		if(!it.contains("InventorySorting.DisplayName")) it.set("InventorySorting.DisplayName", "&6&lInventarsortierung");
		
		if(!it.contains("KnockBackStick.DisplayName")) it.set("KnockBackStick.DisplayName", "&6&lStock");
		if(!it.contains("Pickaxe.DisplayName")) it.set("Pickaxe.DisplayName", "&6&lSpitzhacke");
		if(!it.contains("Blocks.DisplayName")) it.set("Blocks.DisplayName", "&6&lBlöcke");
		
		try {
			it.save(items);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes connection defaults only when keys are missing, with port 3306 as the default. Saving
	 * the file lets an operator edit the generated values before a later start.
	 */
	public void setMySQL() {
		if(!sql.contains("Host")) sql.set("Host", "localhost");
		if(!sql.contains("Port")) sql.set("Port", 3306);
		if(!sql.contains("Database")) sql.set("Database", "database");
		if(!sql.contains("Username")) sql.set("Username", "username");
		if(!sql.contains("Password")) sql.set("Password", "password");
		
		try {
			sql.save(mysql);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
