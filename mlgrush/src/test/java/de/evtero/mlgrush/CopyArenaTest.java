/*
 * Sets arena 1 up, puts a region file and a uid.dat into the world folder, then runs /copyarena
 * and checks the copied folder, the loaded world and the arena 2 entries in locations.yml and
 * beds.yml. WorldHandler.copyWorld does the copy and leaves uid.dat and session.lock behind. The
 * test also checks the replies to an arena that isn't set up and to a non-numeric ID.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** /copyarena copies a complete arena's world and registers the copy as the next arena. */
class CopyArenaTest {

	@Test
	void copiesWorldAndArena() throws Exception {
		ServerFixture f = new ServerFixture();
		// Only start is used, so arena 1 exists only through the set-up commands of this run.
		f.start();
		CraftPlayer admin = f.admin();
		f.setUpArena(admin);
		File worldFolder = f.world().getWorldFolder();
		// The region file in a subfolder shows that the copy recurses into folders and copies file
		// contents; uid.dat must not be copied.
		Files.createDirectories(new File(worldFolder, "region").toPath());
		Files.writeString(new File(worldFolder, "region/r.0.0.mca").toPath(), "blocks");
		Files.writeString(new File(worldFolder, "uid.dat").toPath(), "uid");

		f.server.dispatchCommand(admin, "/copyarena 1 arena2");
		assertEquals("[MLGRush] Die Arena 1 wurde kopiert. Welt-Name: arena2 | Neue ID: 2", ServerFixture.last(admin));
		assertNotNull(f.server.getWorld("arena2"));
		// The test expects the copy in f.dir, the server's world container, beside the original
		// world.
		File copy = new File(f.dir, "arena2");
		assertEquals("blocks", Files.readString(new File(copy, "region/r.0.0.mca").toPath()));
		assertFalse(new File(copy, "uid.dat").exists());

		YamlConfiguration loc = YamlConfiguration.loadConfiguration(f.dataFile("locations.yml"));
		YamlConfiguration bd = YamlConfiguration.loadConfiguration(f.dataFile("beds.yml"));
		assertEquals(2, loc.getInt("Arenas"));
		assertEquals("arena2", loc.getString("2.World"));
		assertEquals("arena2", bd.getString("2.World"));
		// Each spawn coordinate and the Low and High values of arena 1 must reappear under key 2,
		// so the copy plays on the same layout.
		for(String key : new String[] { "Red.X", "Red.Y", "Red.Z", "Red.Yaw", "Red.Pitch", "Blue.X", "Blue.Y", "Blue.Z", "Blue.Yaw", "Blue.Pitch", "Low", "High" }) {
			assertEquals(loc.getDouble("1." + key), loc.getDouble("2." + key), key);
		}
		for(String key : new String[] { "Red.1.X", "Red.1.Y", "Red.1.Z", "Red.2.X", "Blue.1.X", "Blue.2.X", "Blue.2.Z" }) {
			assertEquals(bd.getDouble("1." + key), bd.getDouble("2." + key), key);
		}
		// This shows that the copied values are the set-up numbers and not two missing values that
		// both read 0: blue spawn x 130.5 and High 70.
		assertTrue(loc.getDouble("2.Blue.X") == 130.5 && loc.getInt("2.High") == 70);

		// Arena 3 was never set up, so it is refused with the incomplete-arena message.
		f.server.dispatchCommand(admin, "/copyarena 3 arena3");
		assertEquals("[MLGRush] Diese Arena ist noch nicht vollständig aufgesetzt.", ServerFixture.last(admin));
		// A non-numeric ID gets the usage message, and neither refused command creates an arena3
		// folder.
		f.server.dispatchCommand(admin, "/copyarena one arena3");
		assertEquals("[MLGRush] Verwende: /copyarena  < Arena-ID > < World-Name >", ServerFixture.last(admin));
		assertFalse(new File(f.dir, "arena3").exists());
	}
}
