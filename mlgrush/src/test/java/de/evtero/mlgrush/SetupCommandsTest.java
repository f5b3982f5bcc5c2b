/*
 * Sets up arenas through the setup commands as an admin, reads locations.yml and beds.yml back to
 * check the stored keys, and restarts the server to see which arenas load as free. The second test
 * sends malformed, unauthorised and console commands, then makes the save fail.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.evtero.mlgrush.main.Data;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** The setup commands write their keys; an arena set up by them is free after a restart. */
class SetupCommandsTest {

	@Test
	void setupCommandsWriteArenaRegisteredAfterRestart() throws Exception {
		ServerFixture f = new ServerFixture();
		f.start();
		CraftPlayer admin = f.admin();
		admin.teleport(new Location(f.world(), 12.25, 101.5, -3.75, 45.5f, 12.5f));
		f.server.dispatchCommand(admin, "/setlobby");
		assertEquals("[MLGRush] Du hast die Wartelobby gespeichert.", ServerFixture.last(admin));
		// The reply names arena 1 although 7 was typed.
		f.run(admin, "/setspawn 7 red", 100.5, 60, 0.5);
		assertEquals("[MLGRush] Du hast den roten Spawn der Arena 1 gesetzt.", ServerFixture.last(admin));
		f.run(admin, "/setbed 1 red 1", 102.7, 60.2, -3.2);
		f.setUpArena(admin);

		YamlConfiguration loc = YamlConfiguration.loadConfiguration(f.dataFile("locations.yml"));
		assertEquals(List.of("world", 0.5, 100.0, 0.5, 90.0, 10.0), List.of(loc.getString("WaitingLobby.World"), loc.getDouble("WaitingLobby.X"), loc.getDouble("WaitingLobby.Y"), loc.getDouble("WaitingLobby.Z"), loc.getDouble("WaitingLobby.Yaw"), loc.getDouble("WaitingLobby.Pitch")));
		assertEquals(List.of(130.5, 60.0, 0.5, 90.0, 10.0), List.of(loc.getDouble("1.Blue.X"), loc.getDouble("1.Blue.Y"), loc.getDouble("1.Blue.Z"), loc.getDouble("1.Blue.Yaw"), loc.getDouble("1.Blue.Pitch")));
		assertEquals(List.of(1, 50, 70), List.of(loc.getInt("Arenas"), loc.getInt("1.Low"), loc.getInt("1.High")));
		YamlConfiguration bd = YamlConfiguration.loadConfiguration(f.dataFile("beds.yml"));
		assertEquals(List.of(128.0, 60.0, 0.0), List.of(bd.getDouble("1.Blue.2.X"), bd.getDouble("1.Blue.2.Y"), bd.getDouble("1.Blue.2.Z")));

		// Repeated after setUpArena and read back from disk, so the check below sees this
		// command's own write to Red.1.
		f.run(admin, "/setbed 1 red 1", 102.7, 60.2, -3.2);
		bd = YamlConfiguration.loadConfiguration(f.dataFile("beds.yml"));
		// Bed coordinates are floored to block coordinates: 102.7, 60.2, -3.2 become 102, 60, -4,
		// with -3.2 going down, not toward zero.
		assertEquals(List.of(102.0, 60.0, -4.0), List.of(bd.getDouble("1.Red.1.X"), bd.getDouble("1.Red.1.Y"), bd.getDouble("1.Red.1.Z")));
		f.run(admin, "/setspawn 2 blue", 200.5, 60, 0.5);
		assertEquals(2, YamlConfiguration.loadConfiguration(f.dataFile("locations.yml")).getInt("Arenas"));
		// Arena 2 now counts in Arenas, and a low bound taken at Y 48.9 is stored as block height
		// 48.
		f.run(admin, "/setarenalow 2", 200.5, 48.9, 0.5);
		assertEquals(48, YamlConfiguration.loadConfiguration(f.dataFile("locations.yml")).getInt("2.Low"));

		f.server.stop();
		f.start();
		// Only arena 1 loads as free; arena 2, set up with just a blue spawn and a low bound, is
		// left out.
		assertEquals(List.of(1), Data.freeArenas);
	}

	@Test
	void wrongArgumentsPermissionsConsoleAndSaveErrors() throws Exception {
		ServerFixture f = new ServerFixture();
		f.start();
		CraftPlayer admin = f.admin();
		String usage = "[MLGRush] Verwende: ";
		// Each malformed line gets the usage of its own command: an unknown colour with an extra
		// argument, a non-numeric arena ID, an argument /setlobby does not take, and a missing
		// arena ID.
		f.server.dispatchCommand(admin, "/setspawn 1 green x");
		assertEquals(usage + "/setspawn  < Arena-ID > [ Red | Blue ]", ServerFixture.last(admin));
		f.server.dispatchCommand(admin, "/setbed x red 1");
		assertEquals(usage + "/setbed  < Arena-ID > [ Red | Blue ] < 1 | 2 >", ServerFixture.last(admin));
		f.server.dispatchCommand(admin, "/setlobby now");
		assertEquals(usage + "/setlobby", ServerFixture.last(admin));
		f.server.dispatchCommand(admin, "/setarenahigh");
		assertEquals(usage + "/setarenahigh  < Arena-ID >", ServerFixture.last(admin));

		CraftPlayer guest = f.join("Guest");
		// For every setup command, a player without permission is refused and the console is told
		// it is not a player.
		for(String command : new String[] { "/setspawn 1 red", "/setbed 1 red 1", "/setlobby", "/setarenalow 1", "/setarenahigh 1" }) {
			f.server.dispatchCommand(guest, command);
			assertEquals("[MLGRush] Du hast hierfür keine Berechtigung.", ServerFixture.last(guest), command);
			f.server.dispatchCommand(f.server.getConsoleSender(), command);
			List<String> console = f.server.getConsoleSender().getMessages();
			assertEquals("[MLGRush] Du bist kein Spieler.", console.get(console.size() - 1), command);
		}
		// None of the rejected commands created locations.yml.
		assertFalse(f.dataFile("locations.yml").exists());

		// A directory at the path of locations.yml makes the save fail, and the plugin reports it
		// with its own message.
		f.dataFile("locations.yml").mkdir();
		f.server.dispatchCommand(admin, "/setlobby");
		assertEquals("[MLGRush] Ein unbekannter Fehler ist aufgetreten.", ServerFixture.last(admin));
	}
}
