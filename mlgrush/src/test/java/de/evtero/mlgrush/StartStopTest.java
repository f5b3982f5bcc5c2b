/*
 * Starts the plugin over hand-written config, locations and beds files. The checks are that
 * missing config keys get defaults while the written prefix stays, that only complete arenas load,
 * and that the statistics table exists. Stopping the server must kick every player and drop the
 * MySQL connection.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.evtero.mlgrush.main.Data;
import de.evtero.mlgrush.mysql.MySQL;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Start and stop. */
class StartStopTest {

	/**
	 * Templates for one arena whose ID fills %1$d; each is formatted for arenas 1 and 2.
	 */
	private static final String SPAWNS = "'%1$d':\n  World: world\n  Red: {X: 1.5, Y: 60.0, Z: 0.5, Yaw: 0.0, Pitch: 0.0}\n  Blue: {X: 9.5, Y: 60.0, Z: 0.5, Yaw: 0.0, Pitch: 0.0}\n  Low: 50\n  High: 70\n";
	private static final String BEDS = "'%1$d':\n  World: world\n  Red: {'1': {X: 2.0, Y: 60.0, Z: 0.0}, '2': {X: 3.0, Y: 60.0, Z: 0.0}}\n  Blue: {'1': {X: 7.0, Y: 60.0, Z: 0.0}, '2': {X: 8.0, Y: 60.0, Z: 0.0}}\n";

	@Test
	void enablesWithDefaultsAndStopsKickingEveryone() throws Exception {
		ServerFixture f = new ServerFixture();
		f.write("config.yml", "Prefix: '&7[&bTest&7]'\n");
		f.write("locations.yml", "Arenas: 2\n" + String.format(SPAWNS, 1) + String.format(SPAWNS, 2).replace("  Low: 50\n", ""));
		f.write("beds.yml", String.format(BEDS, 1) + String.format(BEDS, 2));
		f.start();

		YamlConfiguration config = YamlConfiguration.loadConfiguration(f.dataFile("config.yml"));
		assertEquals("&7[&bTest&7]", config.getString("Prefix"));
		assertEquals("&7Du hast die Warteschlange betreten.", config.getString("Messages.Queue.Join"));
		assertTrue(config.getBoolean("MySQL.Enabled"));
		assertEquals(7, config.getStringList("Stats.Lines").size());
		assertEquals("&6&lWarteschlange", YamlConfiguration.loadConfiguration(f.dataFile("items.yml")).getString("Queue.DisplayName"));
		assertEquals(3306, YamlConfiguration.loadConfiguration(f.dataFile("mysql.yml")).getInt("Port"));

		// Arena 2 was written without its Low line, so only arena 1 is free and active.
		assertEquals(List.of(1), Data.freeArenas);
		assertEquals(List.of(1), Data.activeArenas);
		assertNotNull(MySQL.getConnection());
		// The query fails unless the table exists with all six columns.
		ServerFixture.db().createStatement().executeQuery("SELECT UUID, Player, Victories, Losses, Kills, DestroyedBeds FROM MLGRushStatistics").close();

		CraftPlayer alice = f.join("Alice");
		// SetBed in mixed case still runs, since the stub server looks commands up in lower case.
		for(String command : List.of("setspawn", "SetBed", "setlobby", "setarenalow", "setarenahigh", "copyarena", "stats")) {
			int before = alice.getMessages().size();
			f.server.dispatchCommand(alice, "/" + command);
			assertTrue(alice.getMessages().size() > before, command + " answered nothing");
		}
		// The refusal carries the configured prefix, recorded without colour codes as [Test].
		assertTrue(alice.getMessages().contains("[Test] Du hast hierfür keine Berechtigung."));

		CraftPlayer bob = f.join("Bob");
		f.server.stop();
		assertEquals("Server closed", alice.getKickMessage());
		assertEquals("Server closed", bob.getKickMessage());
		assertTrue(f.server.getOnlinePlayers().isEmpty());
		assertNull(MySQL.getConnection());
	}
}
