/*
 * Stores numbers for Alice directly, then checks the seven lines /stats prints for one's own name,
 * for another player's name and for a player with no stored row. It also checks the console's
 * reply when no name is given.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** /stats and /stats <name> print the stored numbers. */
class StatsTest {

	private static final List<String> ALICE = List.of(" ", "Statistiken von Alice", " Siege: 4", " Niederlagen: 3", " Kills: 12", " Abgebaute Betten: 7", "  ");

	@Test
	void printsStoredStatistics() throws Exception {
		ServerFixture f = new ServerFixture();
		f.start();
		ServerFixture.insertStats("Alice", 4, 3, 12, 7);
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");

		alice.getMessages().clear();
		f.server.dispatchCommand(alice, "/stats");
		assertEquals(ALICE, alice.getMessages());

		bob.getMessages().clear();
		f.server.dispatchCommand(bob, "/stats Alice");
		assertEquals(ALICE, bob.getMessages());

		bob.getMessages().clear();
		f.server.dispatchCommand(bob, "/stats");
		// Bob has no stored row, so every number reads 0.
		assertEquals(List.of(" ", "Statistiken von Bob", " Siege: 0", " Niederlagen: 0", " Kills: 0", " Abgebaute Betten: 0", "  "), bob.getMessages());
	}

	@Test
	void consoleWithoutNameGetsNoPlayer() throws Exception {
		ServerFixture f = new ServerFixture();
		f.start();
		// Without a name the console has no statistics of its own to show, so it gets the
		// not-a-player reply.
		f.server.dispatchCommand(f.server.getConsoleSender(), "/stats");
		assertEquals("[MLGRush] Du bist kein Spieler.", f.server.getConsoleSender().getMessages().get(f.server.getConsoleSender().getMessages().size() - 1));
	}
}
