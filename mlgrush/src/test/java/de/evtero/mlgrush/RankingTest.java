/*
 * Inserts eleven statistics rows with victories 0 to 10. The skull then opens a Ranking menu with
 * the top ten in two rows of five, each skull showing rank, name and the four stats in its lore.
 * The viewer's own skull sits at slot 25.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import net.md_5.bungee.api.ChatColor;

/** The skull opens the top ten by victories with their stats, and the viewer's own skull. */
class RankingTest {

	@Test
	void showsTopTenByVictories() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithLobby();
		int[] victories = { 3, 10, 7, 0, 9, 1, 5, 4, 2, 8, 6 };
		// Row i gets losses i, kills 2i and beds 3i, so each player's other stats follow from its
		// index in the array; P0 ranks eleventh and is left out.
		for(int i = 0; i < victories.length; i++) ServerFixture.insertStats("P" + victories[i], victories[i], i, 2 * i, 3 * i);
		CraftPlayer alice = f.join("Alice");
		alice.getInventory().setHeldItemSlot(8);
		f.server.rightClick(alice);

		Inventory view = alice.getOpenInventory();
		assertEquals("Ranking", ChatColor.stripColor(view.getName()));
		int[] slots = { 10, 11, 12, 13, 14, 28, 29, 30, 31, 32 };
		for(int rank = 0; rank < 10; rank++) {
			SkullMeta meta = (SkullMeta) view.getItem(slots[rank]).getItemMeta();
			// Rank r (counted from 0) holds P(10 - r), since the victories 10 down to 1 fill the
			// ten places.
			assertEquals("P" + (10 - rank), meta.getOwner());
			assertEquals((rank + 1) + ": P" + (10 - rank), ChatColor.stripColor(meta.getDisplayName()));
		}
		// P7 is at index 2 of the array, so it has losses 2, kills 4 and beds 6, and it ranks
		// fourth, at slots[3].
		int row = 2;
		ItemMeta p7 = view.getItem(slots[10 - 7]).getItemMeta();
		assertEquals(List.of("Gewonnen: 7", "Verloren : " + row, "Kills: " + 2 * row, "Abgebaute Betten: " + 3 * row), strip(p7.getLore()));
		SkullMeta own = (SkullMeta) view.getItem(25).getItemMeta();
		assertEquals("Alice", own.getOwner());
		// The viewer has no inserted stats, so all four values read 0.
		assertEquals(List.of("Gewonnen: 0", "Verloren : 0", "Kills: 0", "Abgebaute Betten: 0"), strip(own.getLore()));
	}

	/**
	 * Removes colour codes so the lore compares as plain text.
	 */
	private static List<String> strip(List<String> lines) {
		return lines.stream().map(ChatColor::stripColor).toList();
	}
}
