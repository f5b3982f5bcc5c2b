package de.evtero.mlgrush.mysql;

import de.evtero.mlgrush.main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The one database connection, opened with the settings in mysql.yml. SQL errors are printed, and
 * a failed connect leaves no connection.
 */
public class MySQL {

	/**
	 * This is null before connect, after a failed connect and after disconnect. The query classes
	 * use it without a check, so calls then throw NullPointerException, which their SQLException
	 * handlers do not catch.
	 */
	private static Connection connection;

	public static void connect() {
		try {
			// A missing Port key reads as 0 through getInt.
			connection = DriverManager.getConnection("jdbc:mysql://" + Main.sql.getString("Host") + ":" + Main.sql.getInt("Port") + "/" + Main.sql.getString("Database"), Main.sql.getString("Username"), Main.sql.getString("Password"));
			System.out.println("[MLGRush] MySQL connected");
		} catch (SQLException e) {
			connection = null;
			e.printStackTrace();
		}
	}

	public static void disconnect() {
		if(connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The field is cleared even when close threw, so a later connect always opens a new
			// connection.
			connection = null;
		}
	}

	public static Connection getConnection() {
		return connection;
	}

	/**
	 * UUID comes first in MLGRushStatistics, because MySQLStatistics.getPlayerList reads column 1
	 * as the UUID.
	 */
	public static void createTable() {
		try {
			// IF NOT EXISTS lets this run on every start; it never changes the columns of a table
			// that already exists.
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS MLGRushStatistics (UUID VARCHAR(36) PRIMARY KEY, Player VARCHAR(16), Victories INT, Losses INT, Kills INT, DestroyedBeds INT)").executeUpdate();
			connection.prepareStatement("CREATE TABLE IF NOT EXISTS MLGRushInventory (UUID VARCHAR(36) PRIMARY KEY, Stick INT, Pickaxe INT, Blocks INT)").executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
