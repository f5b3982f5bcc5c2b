/*
 * Checks what the plugin does to a joining player two ticks later: teleport to the lobby, the
 * lobby hotbar with other items cleared, full health and food, level reset, and hidden from
 * players in a game while still seeing them. Without a lobby, the player only gets a hint and no
 * hotbar.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Two ticks after joining the player is in the lobby with the lobby hotbar; without a lobby, a hint. */
class JoinTest {

	@Test
	void joinPutsPlayerInLobbyHiddenFromGames() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		f.startGame(alice, bob);

		// server.join instead of f.join, so the player's state can be changed before the delayed
		// set-up runs.
		CraftPlayer carol = f.server.join("Carol");
		carol.setHealth(5);
		carol.setFoodLevel(3);
		carol.setLevel(7);
		carol.getInventory().setItem(4, new org.bukkit.inventory.ItemStack(Material.STONE));
		// After one tick the level is still 7, so the set-up only runs on the second tick.
		f.server.tick(1);
		assertEquals(7, carol.getLevel());
		f.server.tick(1);

		assertEquals(new Location(f.world(), 0.5, 100, 0.5, 90, 10), carol.getLocation());
		assertEquals(Material.REDSTONE_TORCH_ON, carol.getInventory().getItem(0).getType());
		assertEquals(Material.CHEST, carol.getInventory().getItem(3).getType());
		assertNull(carol.getInventory().getItem(4));
		assertEquals(Material.IRON_SWORD, carol.getInventory().getItem(5).getType());
		assertEquals(Material.SKULL_ITEM, carol.getInventory().getItem(8).getType());
		assertEquals(20, carol.getHealth());
		assertEquals(20, carol.getFoodLevel());
		assertEquals(0, carol.getLevel());
		// Players in a game can't see the new lobby player, but the lobby player sees them.
		assertFalse(alice.canSee(carol));
		assertFalse(bob.canSee(carol));
		assertTrue(carol.canSee(alice));
		assertEquals(" 3", ServerFixture.sidebar(carol).get(2));
		assertEquals("Team:", ServerFixture.sidebar(alice).get(1));
	}

	@Test
	void withoutLobbyOnlyHint() throws Exception {
		ServerFixture f = new ServerFixture();
		// start without any set-up, so no lobby exists and join only sends the hint and leaves the
		// chest slot empty.
		f.start();
		CraftPlayer alice = f.join("Alice");
		assertEquals("[MLGRush] Waiting Lobby istn't set - set waitinglobby with /setlobby", ServerFixture.last(alice));
		assertNull(alice.getInventory().getItem(3));
	}
}
