/*
 * Plays games between Alice and Bob through hits, falls and bed breaks and reads the stored
 * numbers after each step. The final arrays show their order: victories, losses, kills, destroyed
 * beds. The last check compares the connection's open statement count with its value before play.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mysql.cj.jdbc.JdbcConnection;

import de.evtero.mlgrush.mysql.MySQL;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/**
 * With MySQL: a kill, destroyed beds and a won game are counted in the table, a hit counts for one
 * fall only, and every statement is closed after use.
 */
class StatisticsFromPlayTest {

	@Test
	void killsBedsVictoriesAndLossesAreStored() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		JdbcConnection connection = MySQL.getConnection().unwrap(JdbcConnection.class);
		int openStatements = connection.getActiveStatementCount();
		f.startGame(alice, bob);

		bob.getInventory().setHeldItemSlot(0);
		f.server.hit(bob, alice);
		f.server.move(alice, new Location(f.world(), 100.5, 45, 0.5));
		assertArrayEquals(new int[] { 0, 0, 1, 0 }, ServerFixture.stats(bob));
		// A second fall without a new hit leaves Bob at one kill.
		f.server.move(alice, new Location(f.world(), 100.5, 45, 0.5));
		f.server.hit(bob, alice);
		f.server.breakBlock(bob, f.world().getBlockAt(102, 60, 0));
		f.server.move(alice, new Location(f.world(), 100.5, 45, 0.5));
		assertArrayEquals(new int[] { 0, 0, 1, 1 }, ServerFixture.stats(bob));

		f.server.hit(bob, alice);
		// One bed plus nine more makes ten, after which Bob's win and Alice's loss are counted.
		for(int i = 0; i < 9; i++) f.server.breakBlock(bob, f.world().getBlockAt(102, 60, 0));
		assertArrayEquals(new int[] { 1, 0, 1, 10 }, ServerFixture.stats(bob));
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, ServerFixture.stats(alice));

		f.startGame(alice, bob);
		// A fall in a new game, with no hit in it yet, adds no kill to Bob.
		f.server.move(alice, new Location(f.world(), 100.5, 45, 0.5));
		assertArrayEquals(new int[] { 1, 0, 1, 10 }, ServerFixture.stats(bob));
		assertEquals(openStatements, connection.getActiveStatementCount());
	}
}
