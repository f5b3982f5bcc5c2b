/*
 * Plays one game in arena 1 and checks bed scoring from the red player's side. Breaking one's own
 * bed is refused, and each blue bed break scores a point, sends both players back to their spawns,
 * restores the bed and clears placed blocks. The tenth break ends the game, returns both players
 * to the lobby and frees the arena.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.evtero.mlgrush.main.Data;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** A point for each opponent's bed, none for one's own, the tenth point wins. */
class BedsTest {

	@Test
	void bedPointsAndWin() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		CraftPlayer carol = f.join("Carol");
		f.startGame(alice, bob);
		Location redSpawn = alice.getLocation();
		Location blueSpawn = bob.getLocation();

		// Block 103,60,0 is half of the red bed, so red breaking it scores nothing and
		// destroyedBeds has no entry yet.
		f.server.breakBlock(alice, f.world().getBlockAt(103, 60, 0));
		assertEquals("[MLGRush] Du kannst dein eigenes Bett nicht zerstören.", ServerFixture.last(alice));
		assertEquals(null, Data.destroyedBeds.get(alice));

		// Slot 2 holds the sandstone under the default layout, so this places a block at x 110
		// that the bed break must remove.
		alice.getInventory().setHeldItemSlot(2);
		f.server.place(alice, f.world().getBlockAt(110, 60, 0));
		// Both players are moved off their spawns before the break, so the checks below show that
		// the bed break sent them back.
		alice.teleport(new Location(f.world(), 126.5, 60, 0.5));
		bob.teleport(new Location(f.world(), 110.5, 60, 0.5));
		f.server.breakBlock(alice, f.world().getBlockAt(128, 60, 0));
		assertEquals("[MLGRush] Alice hat das Bett von Team Blau zerstört.", ServerFixture.last(alice));
		assertEquals("[MLGRush] Alice hat das Bett von Team Blau zerstört.", ServerFixture.last(bob));
		assertEquals(redSpawn, alice.getLocation());
		assertEquals(blueSpawn, bob.getLocation());
		assertEquals(Material.AIR, f.world().getBlockAt(110, 60, 0).getType());
		// The broken bed is back afterwards, which is why the following breaks can hit the same
		// bed again.
		assertEquals(Material.BED_BLOCK, f.world().getBlockAt(128, 60, 0).getType());
		assertEquals(1, Data.destroyedBeds.get(alice));

		// The first break counted 1, so eight more bring the count to 9 and the game must still
		// run; the next break is the tenth and wins.
		for(int i = 0; i < 8; i++) f.server.breakBlock(alice, f.world().getBlockAt(127, 60, 0));
		assertTrue(Data.isIngame(alice));
		f.server.breakBlock(alice, f.world().getBlockAt(127, 60, 0));

		assertEquals(List.of("Alice / hat das Spiel gewonnen."), alice.getTitles());
		assertEquals("[MLGRush] Alice hat das Spiel gewonnen.", ServerFixture.last(alice));
		assertEquals("[MLGRush] Alice hat das Spiel gewonnen.", ServerFixture.last(bob));
		// The lobby as setUpArena stored it, with yaw 90 and pitch 10 from ServerFixture.run.
		Location lobby = new Location(f.world(), 0.5, 100, 0.5, 90, 10);
		assertEquals(lobby, alice.getLocation());
		assertEquals(lobby, bob.getLocation());
		assertEquals(Material.CHEST, bob.getInventory().getItem(3).getType());
		assertTrue(alice.canSee(carol) && bob.canSee(carol));
		assertFalse(Data.isIngame(alice) || Data.isIngame(bob));
		// Arena 1 is free again, and the line that a lobby player who never played sees on the
		// sidebar changes after the game.
		assertEquals(List.of(1), Data.freeArenas);
		assertEquals(" 1 / 1", ServerFixture.sidebar(carol).get(5));
	}
}
