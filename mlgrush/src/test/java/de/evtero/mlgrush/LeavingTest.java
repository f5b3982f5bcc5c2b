/*
 * Makes the red player quit after a hit and checks that blue wins by default, goes to the lobby
 * and frees the arena, with a victory and a loss stored. A new game in the same arena then ends in
 * a fall, and the quitter's earlier hit earns no kill.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.evtero.mlgrush.main.Data;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Quitting in a game makes the opponent win and frees the arena; its hits count in no later game. */
class LeavingTest {

	@Test
	void quitInGameMakesOpponentWin() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		f.startGame(alice, bob);

		// The hit makes alice bob's last attacker, which a later fall could credit if it were
		// kept.
		f.server.hit(alice, bob);
		f.server.quit(alice);
		assertEquals("[MLGRush] Alice hat das Spiel verlassen. Du hast automatisch gewonnen.", ServerFixture.last(bob));
		assertEquals(List.of("Bob / hat das Spiel gewonnen."), bob.getTitles());
		assertEquals(new Location(f.world(), 0.5, 100, 0.5, 90, 10), bob.getLocation());
		assertTrue(Data.ingame.isEmpty());
		assertEquals(List.of(1), Data.freeArenas);
		// Stats are victories, losses, kills and destroyed beds, in that order.
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, ServerFixture.stats(bob));
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, ServerFixture.stats(alice));

		f.startGame(bob, f.join("Carol"));
		// y 45 is below Low 50, so this is a fall in the new game.
		f.server.move(bob, new Location(f.world(), 100.5, 45, 0.5));
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, ServerFixture.stats(alice));
	}
}
