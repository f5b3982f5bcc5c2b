/*
 * Runs a game in arena 1 and checks the in-game rules. Falls and hits are let through but cost no
 * health. Reaching Low counts as a kill for the last hitter and restores the hotbar. Blocks can
 * only be placed below High, and only placed blocks can be broken. Stopping the server removes
 * placed blocks but keeps map blocks.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

/** Falls, building below High, breaking only placed blocks, no damage; stopping clears placed blocks. */
class PlayingTest {

	@Test
	void fallsBuildingAndDamageInGame() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		f.startGame(alice, bob);
		Location redSpawn = alice.getLocation();

		// Both events return false, yet health stays 20.
		assertFalse(f.server.damage(alice, DamageCause.FALL));
		bob.getInventory().setHeldItemSlot(0);
		assertFalse(f.server.hit(bob, alice));
		assertEquals(20, alice.getHealth());
		alice.getInventory().clear();
		// y 51 is above Low 50 and the player stays; at y 50 the player respawns with a fresh
		// hotbar, and bob, who hit last, gets the kill.
		f.server.move(alice, new Location(f.world(), 100.5, 51, 0.5));
		assertEquals(51, alice.getLocation().getY());
		f.server.move(alice, new Location(f.world(), 100.5, 50, 0.5));
		assertEquals(redSpawn, alice.getLocation());
		assertEquals(Material.STICK, alice.getInventory().getItem(0).getType());
		assertEquals("[MLGRush] Du wurdest von Bob getötet.", ServerFixture.last(alice));
		assertEquals("[MLGRush] Du hast Alice getötet.", ServerFixture.last(bob));

		bob.getInventory().setHeldItemSlot(2);
		// y 69 is below High 70, so the block is placed; at y 70 the placement is cancelled.
		assertFalse(f.server.place(bob, f.world().getBlockAt(120, 69, 0)));
		assertEquals(Material.SANDSTONE, f.world().getBlockAt(120, 69, 0).getType());
		assertTrue(f.server.place(bob, f.world().getBlockAt(121, 70, 0)));
		assertEquals(Material.AIR, f.world().getBlockAt(121, 70, 0).getType());
		f.server.place(bob, f.world().getBlockAt(122, 60, 0));

		// A block set directly belongs to the map, so breaking it is cancelled, while the placed
		// block at 120,69 can be broken.
		f.world().getBlockAt(110, 59, 0).setType(Material.STONE);
		f.server.breakBlock(alice, f.world().getBlockAt(110, 59, 0));
		assertEquals(Material.STONE, f.world().getBlockAt(110, 59, 0).getType());
		f.server.breakBlock(alice, f.world().getBlockAt(120, 69, 0));
		assertEquals(Material.AIR, f.world().getBlockAt(120, 69, 0).getType());

		// Stopping removes the placed block at 122,60 that is still standing and leaves the map
		// block alone.
		f.server.stop();
		assertEquals(Material.AIR, f.world().getBlockAt(122, 60, 0).getType());
		assertEquals(Material.STONE, f.world().getBlockAt(110, 59, 0).getType());
	}
}
