package de.evtero.mlgrush.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Reads and writes each player's hotbar slots (0-8) for the knockback stick, the pickaxe and the
 * blocks in MLGRushInventory. A player without a saved layout gets 0, 1 and 2, the slots used
 * without MySQL.
 */
public class MySQLInventory {

	public static int getStickSlot(UUID uuid) {
		return getSlot(uuid, "Stick", 0);
	}

	public static int getPickaxeSlot(UUID uuid) {
		return getSlot(uuid, "Pickaxe", 1);
	}

	public static int getBlocksSlot(UUID uuid) {
		return getSlot(uuid, "Blocks", 2);
	}

	/**
	 * The column name is joined into the SQL text, so only the three fixed names from the getters
	 * above may be passed here.
	 */
	private static int getSlot(UUID uuid, String column, int defaultSlot) {
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT " + column + " FROM MLGRushInventory WHERE UUID = ?")) {
			ps.setString(1, uuid.toString());
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				// A stored slot is returned unchanged, with no check that it lies in 0-8. A SQL
				// NULL reads as 0.
				return rs.getInt(column);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The default is also returned when the query fails.
		return defaultSlot;
	}

	public static void updateInventory(UUID uuid, int stick, int pickaxe, int blocks) {
		// This relies on UUID being the primary key: a second save for the same player overwrites
		// the three slots instead of adding a row.
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO MLGRushInventory (UUID,Stick,Pickaxe,Blocks) VALUES (?,?,?,?) ON DUPLICATE KEY UPDATE Stick = VALUES(Stick), Pickaxe = VALUES(Pickaxe), Blocks = VALUES(Blocks)")) {
			ps.setString(1, uuid.toString());
			ps.setInt(2, stick);
			ps.setInt(3, pickaxe);
			ps.setInt(4, blocks);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
