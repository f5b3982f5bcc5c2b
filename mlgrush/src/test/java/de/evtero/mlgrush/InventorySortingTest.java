/*
 * Drives the sorting menu that the lobby torch opens and checks what Confirm stores in
 * MLGRushInventory. Menu slot 9 plus a hotbar index is the target, so moving the stick to 17 saves
 * hotbar slot 8. An incomplete layout and Abort leave the saved row as it was. The next game hands
 * out items at the saved slots, while an opponent without a row keeps the defaults 0, 1 and 2.
 */
package de.evtero.mlgrush;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** The torch opens the game items in row 9-17; Confirm saves the layout for the next game. */
class InventorySortingTest {

	/**
	 * Reads the saved stick, pickaxe and blocks slots straight from the database as
	 * "stick,pickaxe,blocks", or null when the player has no row.
	 */
	private static String layout(CraftPlayer player) throws Exception {
		try (Connection c = ServerFixture.db()) {
			PreparedStatement ps = c.prepareStatement("SELECT Stick, Pickaxe, Blocks FROM MLGRushInventory WHERE UUID = ?");
			ps.setString(1, player.getUniqueId().toString());
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) + "," + rs.getInt(2) + "," + rs.getInt(3) : null;
		}
	}

	/**
	 * The torch sits in hotbar slot 0 of the lobby hotbar, so a right-click with slot 0 held opens
	 * the menu.
	 */
	private static void openSorting(ServerFixture f, CraftPlayer player) {
		player.getInventory().setHeldItemSlot(0);
		f.server.rightClick(player);
	}

	@Test
	void confirmSavesLayoutAbortAndIncompleteLayoutsDoNot() throws Exception {
		ServerFixture f = new ServerFixture();
		f.startWithArena();
		CraftPlayer alice = f.join("Alice");
		CraftPlayer bob = f.join("Bob");

		openSorting(f, alice);
		assertEquals("Inventarsortierung", net.md_5.bungee.api.ChatColor.stripColor(alice.getOpenInventory().getName()));
		assertEquals(Material.STICK, alice.getOpenInventory().getItem(9).getType());
		assertEquals(Material.WOOD_PICKAXE, alice.getOpenInventory().getItem(10).getType());
		assertEquals(Material.SANDSTONE, alice.getOpenInventory().getItem(11).getType());
		assertEquals(true, f.server.click(alice, 0));
		// Picks the stick up at 9 and puts it down at 17, which is hotbar slot 8; slot 30 is
		// Confirm, which saves 8,1,2 and closes the menu.
		f.server.click(alice, 9);
		f.server.click(alice, 17);
		f.server.click(alice, 30);
		assertEquals("[MLGRush] Deine Inventarsortierung wurde gespeichert.", ServerFixture.last(alice));
		assertNull(alice.getOpenInventory());
		assertEquals("8,1,2", layout(alice));
		// Once saved, the lobby hotbar is back, with the chest in slot 3.
		assertEquals(Material.CHEST, alice.getInventory().getItem(3).getType());

		openSorting(f, alice);
		// The menu reopens with the saved layout.
		assertEquals(Material.STICK, alice.getOpenInventory().getItem(17).getType());
		// The pickaxe is picked up and still held when Confirm is pressed, so it is missing from
		// the row, the layout is refused and the saved row stays 8,1,2.
		f.server.click(alice, 10);
		f.server.click(alice, 30);
		assertEquals("[MLGRush] Deine Inventarsortierung konnte nicht übernommen werden.", ServerFixture.last(alice));
		assertEquals("8,1,2", layout(alice));

		openSorting(f, alice);
		// Moves the blocks to 15 and presses 32, which closes the menu without saving.
		f.server.click(alice, 11);
		f.server.click(alice, 15);
		f.server.click(alice, 32);
		assertNull(alice.getOpenInventory());
		assertEquals("8,1,2", layout(alice));

		f.startGame(alice, bob);
		// The saved layout applies in the game; the opponent has no row and so gets the stick at
		// slot 0, the default from MySQLInventory.getStickSlot.
		assertEquals(Material.STICK, alice.getInventory().getItem(8).getType());
		assertEquals(Material.WOOD_PICKAXE, alice.getInventory().getItem(1).getType());
		assertEquals(Material.SANDSTONE, alice.getInventory().getItem(2).getType());
		assertEquals(Material.STICK, bob.getInventory().getItem(0).getType());
	}
}
