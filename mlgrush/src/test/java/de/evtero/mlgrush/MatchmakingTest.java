/*
 * Queues two pairs with a single arena and checks that nothing starts until the matchmaking run.
 * The first pair then gets teams, spawns and the game hotbar, can see only each other, and takes
 * the only free arena. The second pair is still waiting after a later run.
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
import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;

/** Every 200 ticks the first waiting pair goes to the first free arena. */
class MatchmakingTest {

	@Test
	void waitingPairStartsGameInFreeArena() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		CraftPlayer carol = f.join("Carol");
		CraftPlayer dave = f.join("Dave");
		f.queue(alice, bob);
		f.queue(carol, dave);
		// Nothing starts within 180 ticks of queuing; 20 more ticks start the game.
		f.server.tick(180);
		assertTrue(Data.ingame.isEmpty());
		f.server.tick(20);

		// The first to queue plays red and is keyed to the second, who plays blue.
		assertEquals(bob, Data.ingame.get(alice));
		assertEquals("blue", Data.team.get(bob));
		assertEquals("red", Data.team.get(alice));
		assertEquals(new Location(f.world(), 130.5, 60, 0.5, 90, 10), bob.getLocation());
		assertEquals(new Location(f.world(), 100.5, 60, 0.5, 90, 10), alice.getLocation());
		assertEquals(Material.STICK, alice.getInventory().getItem(0).getType());
		// The stick carries knockback level 1.
		assertEquals(1, alice.getInventory().getItem(0).getEnchantments().get(Enchantment.KNOCKBACK));
		assertEquals(Material.WOOD_PICKAXE, alice.getInventory().getItem(1).getType());
		assertEquals(64, alice.getInventory().getItem(2).getAmount());
		assertEquals(Material.SANDSTONE, bob.getInventory().getItem(2).getType());
		assertFalse(alice.canSee(carol));
		assertFalse(bob.canSee(dave));
		assertTrue(alice.canSee(bob));
		// The only arena is now taken, which is why the second pair can't start.
		assertEquals(List.of(), Data.freeArenas);
		assertEquals("[MLGRush] Es wurde eine freie Arena gefunden.", ServerFixture.last(alice));

		f.server.tick(200);
		assertFalse(Data.isIngame(carol));
		// The second pair keeps waiting, listed as the second to queue first.
		assertEquals(List.of(dave, carol), Data.waitingForArena);
	}
}
