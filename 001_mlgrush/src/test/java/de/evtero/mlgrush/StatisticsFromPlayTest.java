package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** With MySQL: a kill, destroyed beds and a won game are counted in the table. */
class StatisticsFromPlayTest {

	@Test
	void killsBedsVictoriesAndLossesAreStored() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		f.startGame(alice, bob);

		bob.getInventory().setHeldItemSlot(0);
		f.server.hit(bob, alice);
		f.server.move(alice, new Location(f.world(), 100.5, 45, 0.5));
		assertArrayEquals(new int[] { 0, 0, 1, 0 }, ServerFixture.stats(bob));

		for(int i = 0; i < 10; i++) f.server.breakBlock(bob, f.world().getBlockAt(102, 60, 0));
		assertArrayEquals(new int[] { 1, 0, 1, 10 }, ServerFixture.stats(bob));
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, ServerFixture.stats(alice));
	}
}
