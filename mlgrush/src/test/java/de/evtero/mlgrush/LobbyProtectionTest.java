/*
 * Puts two players in the lobby with no arena and tries each protected action. Each simulated
 * event returns true because it was cancelled, and the world and player state are then checked as
 * unchanged.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

/** Outside a game nothing is broken or placed, and there is no damage, hunger, drop, pickup or XP. */
class LobbyProtectionTest {

	@Test
	void lobbyIsProtected() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithLobby();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		f.world().getBlockAt(1, 99, 0).setType(Material.STONE);

		assertTrue(f.server.breakBlock(alice, f.world().getBlockAt(1, 99, 0)));
		// Slot 3 holds the chest, the queue item, used here as the block to place.
		alice.getInventory().setHeldItemSlot(3);
		assertTrue(f.server.place(alice, f.world().getBlockAt(2, 99, 0)));
		assertTrue(f.server.damage(alice, DamageCause.FALL));
		assertTrue(f.server.hit(bob, alice));
		assertTrue(f.server.hunger(alice));
		assertTrue(f.server.drop(alice));
		assertTrue(f.server.pickup(alice));
		// Gaining experience returns no result, so it is checked by the total staying 0.
		f.server.giveExp(alice, 5);

		assertEquals(Material.STONE, f.world().getBlockAt(1, 99, 0).getType());
		assertEquals(Material.AIR, f.world().getBlockAt(2, 99, 0).getType());
		assertEquals(20, alice.getHealth());
		assertEquals(20, alice.getFoodLevel());
		assertEquals(Material.CHEST, alice.getInventory().getItem(3).getType());
		assertEquals(0, alice.getTotalExperience());
	}
}
