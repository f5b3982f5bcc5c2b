/*
 * Covers both ways of forming a pair that waits for an arena. The chest in slot 3 toggles the
 * queue, and the second player to join it makes the pair. The sword in slot 5 sends a challenge,
 * and a hit back accepts it. Both fill Data.waitingForArena and waitingForArenaOpponent and empty
 * the queue or the challenge map. A quit by one player ends the wait and gives the other the chest
 * back.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.evtero.mlgrush.main.Data;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Queue and challenge make a pair waiting for an arena; a quit ends the wait. */
class QueueChallengeTest {

	@Test
	void queuePairsAndSecondClickLeaves() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithLobby();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		alice.getInventory().setHeldItemSlot(3);
		f.server.rightClick(alice);
		assertEquals("[MLGRush] Du hast die Warteschlange betreten.", ServerFixture.last(alice));
		// A second right-click while queued leaves the queue.
		f.server.rightClick(alice);
		assertEquals("[MLGRush] Du hast die Warteschlange verlassen.", ServerFixture.last(alice));
		assertTrue(Data.queue.isEmpty());

		f.queue(alice, bob);
		// The later player is listed first and keyed to the earlier one, and the queue is empty
		// again.
		assertEquals(List.of(bob, alice), Data.waitingForArena);
		assertEquals(alice, Data.waitingForArenaOpponent.get(bob));
		assertTrue(Data.queue.isEmpty());
		assertTrue(alice.getMessages().contains("[MLGRush] Es wurde ein Spiel gefunden."));
		assertEquals("[MLGRush] Es wird auf eine freie Arena gewartet.", ServerFixture.last(bob));
		// The chest is taken from a waiting player, so they can't queue twice.
		assertNull(alice.getInventory().getItem(3));

		// Bob's quit clears both lists and gives alice the chest back.
		f.server.quit(bob);
		assertEquals("[MLGRush] Dein Gegner hat das Spiel verlassen. Die Suche wurde abgebrochen.", ServerFixture.last(alice));
		assertEquals(Material.CHEST, alice.getInventory().getItem(3).getType());
		assertTrue(Data.waitingForArena.isEmpty());
		assertTrue(Data.waitingForArenaOpponent.isEmpty());
	}

	@Test
	void swordHitChallengesAndHitBackAccepts() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithLobby();
		CraftPlayer carol = f.join("Carol");
		CraftPlayer dave = f.join("Dave");
		carol.getInventory().setHeldItemSlot(5);
		dave.getInventory().setHeldItemSlot(5);

		// The sword hit is cancelled and only records the challenge.
		assertTrue(f.server.hit(carol, dave));
		assertEquals("[MLGRush] Du hast Dave herausgefordert. Warte auf seine Bestätigung.", ServerFixture.last(carol));
		assertEquals("[MLGRush] Carol hat dich herausgefordert. Schlage ihn, um zu beginnen.", ServerFixture.last(dave));
		// A challenge alone does not start the wait.
		assertFalse(Data.waitingForArena.contains(carol));

		// Hitting back accepts: the challenger is listed first, the challenge map empties, and
		// health stays 20.
		f.server.hit(dave, carol);
		assertTrue(dave.getMessages().contains("[MLGRush] Du hast die Herausforderung von Carol angenommen."));
		assertTrue(carol.getMessages().contains("[MLGRush] Dave hat deine Herausforderung angenommen."));
		assertEquals(List.of(carol, dave), Data.waitingForArena);
		assertEquals(dave, Data.waitingForArenaOpponent.get(carol));
		assertTrue(Data.challenge.isEmpty());
		assertEquals(20, carol.getHealth());
	}
}
