/*
 * Joins three players to a server with one arena and starts a game between two of them. It then
 * compares each player's sidebar lines, as the stub PlayerConnection rebuilds them from scoreboard
 * packets, before and after a bed is broken.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** The lobby and in-game sidebars, line by line, as the scoreboard packets set them. */
class SidebarTest {

	@Test
	void lobbyAndIngameSidebars() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");
		CraftPlayer carol = f.join("Carol");
		assertEquals("MLGRush", ChatColor.stripColor(alice.getHandle().playerConnection.getSidebarTitle()));
		// The blank lines differ in their number of spaces because the stub keys sidebar lines by
		// text, so equal blanks would merge into one.
		assertEquals(List.of(" ", "Online:", " 3", "  ", "Freie Arenen:", " 1 / 1", "   "), ServerFixture.sidebar(alice));

		f.startGame(alice, bob);
		assertEquals(List.of(" ", "Team:", " Rot", "  ", "Gegner:", " Bob", "   ", "Spielstand:", " 0 : 0", "    "), ServerFixture.sidebar(alice));
		assertEquals(List.of(" ", "Team:", " Blau", "  ", "Gegner:", " Alice", "   ", "Spielstand:", " 0 : 0", "    "), ServerFixture.sidebar(bob));
		assertEquals(" 0 / 1", ServerFixture.sidebar(carol).get(5));

		f.server.breakBlock(bob, f.world().getBlockAt(102, 60, 0));
		// Bob, on blue, scores, and both sidebars read 0 : 1, so the score shows red's points
		// first, not the viewer's own.
		assertEquals(" 0 : 1", ServerFixture.sidebar(alice).get(8));
		assertEquals(" 0 : 1", ServerFixture.sidebar(bob).get(8));
	}
}
