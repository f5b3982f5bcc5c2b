/*
 * Reads and writes per-player statistics in the MLGRushStatistics table, one row per player keyed
 * by the UUID string. Every reader first calls userExists and then runs its own select, so each
 * lookup takes two queries on MySQL.getConnection(). Failures are printed and swallowed. Readers
 * then fall back to 0 (or null for the name), and userExists falls back to false. updateStats is
 * the only writer and chooses UPDATE or INSERT from userExists.
 */
package de.evtero.mlgrush.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;

public class MySQLStatistics {

	public static boolean userExists(UUID uuid)
	{
		// Try-with-resources closes the statement, which also closes the result set it produced. A
		// database error reads as "no row", which makes updateStats choose INSERT.
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Player FROM MLGRushStatistics WHERE UUID = ?")) {
			ps.setString(1, uuid.toString());
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getPlayer(UUID uuid)
	{
		// A missing row and a database error both give null.
		if(userExists(uuid)) {
			try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Player FROM MLGRushStatistics WHERE UUID = ?")) {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					return rs.getString("Player");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static Integer getVictories(UUID uuid)
	{
		if (userExists(uuid)) {
			try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Victories FROM MLGRushStatistics WHERE UUID = ?")) {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					// A SQL NULL in the column reads as 0 through getInt.
					return rs.getInt("Victories");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// A missing player, an empty result and a failed query all return 0, so callers cannot
		// tell them apart.
		return 0;
	}

	public static Integer getLosses(UUID uuid)
	{
		if (userExists(uuid)) {
			try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Losses FROM MLGRushStatistics WHERE UUID = ?")) {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					return rs.getInt("Losses");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static Integer getKills(UUID uuid)
	{
		if (userExists(uuid)) {
			try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT Kills FROM MLGRushStatistics WHERE UUID = ?")) {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					return rs.getInt("Kills");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static Integer getDestroyedBeds(UUID uuid)
	{
		if (userExists(uuid)) {
			try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT DestroyedBeds FROM MLGRushStatistics WHERE UUID = ?")) {
				ps.setString(1, uuid.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					return rs.getInt("DestroyedBeds");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Counts are written as given, not added, so callers must pass full totals. The name is
	 * fetched from Bukkit on every call, so an existing row picks up the current name.
	 */
	public static void updateStats(UUID uuid, int victories, int losses, int kills, int destroyedBeds)
	{
		String playerName = Bukkit.getOfflinePlayer(uuid).getName();
		if(userExists(uuid))
		{
			// The five updates run one after another. If one throws, the earlier ones have already
			// executed and the later ones are skipped.
			try {
				PreparedStatement psName = MySQL.getConnection().prepareStatement("UPDATE MLGRushStatistics SET Player = ? WHERE UUID = ?");
				psName.setString(1, playerName);
				psName.setString(2, uuid.toString());
				psName.executeUpdate();
				psName.close();
				PreparedStatement psVictories = MySQL.getConnection().prepareStatement("UPDATE MLGRushStatistics SET Victories = ? WHERE UUID = ?");
				psVictories.setInt(1, victories);
				psVictories.setString(2, uuid.toString());
				psVictories.executeUpdate();
				psVictories.close();
				PreparedStatement psLosses = MySQL.getConnection().prepareStatement("UPDATE MLGRushStatistics SET Losses = ? WHERE UUID = ?");
				psLosses.setInt(1, losses);
				psLosses.setString(2, uuid.toString());
				psLosses.executeUpdate();
				psLosses.close();
				PreparedStatement psKills = MySQL.getConnection().prepareStatement("UPDATE MLGRushStatistics SET Kills = ? WHERE UUID = ?");
				psKills.setInt(1, kills);
				psKills.setString(2, uuid.toString());
				psKills.executeUpdate();
				psKills.close();
				PreparedStatement psDestroyedBeds = MySQL.getConnection().prepareStatement("UPDATE MLGRushStatistics SET DestroyedBeds = ? WHERE UUID = ?");
				psDestroyedBeds.setInt(1, destroyedBeds);
				psDestroyedBeds.setString(2, uuid.toString());
				psDestroyedBeds.executeUpdate();
				psDestroyedBeds.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			// A new row gets every column at once; the UUID's string form is the key that the
			// readers query.
			try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO MLGRushStatistics (UUID,Player,Victories,Losses,Kills,DestroyedBeds) VALUES (?,?,?,?,?,?)")) {
				ps.setString(1, uuid.toString());
				ps.setString(2, playerName);
				ps.setInt(3, victories);
				ps.setInt(4, losses);
				ps.setInt(5, kills);
				ps.setInt(6, destroyedBeds);
				ps.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static ArrayList<String> getPlayerList()
	{
		ArrayList<String> playerList = new ArrayList<>();
		// Rows come back in no fixed order, and each adds its first column, which depends on the
		// table's column order. On an error the list holds the rows read so far.
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT * FROM MLGRushStatistics")) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				playerList.add(rs.getString(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return playerList;
	}

}
