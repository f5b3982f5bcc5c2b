package de.evtero.mlgrush;

import de.evtero.mlgrush.main.Main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * A stand-in server in a fresh folder that loads the plugin from its build output through
 * plugin.yml, as a server loads a plugin, plus the arena layout the game tests play in.
 */
class ServerFixture {

	static final String DB = "jdbc:mysql://localhost:3306/database";

	final File dir;
	Server server;

	/** A fresh server folder, and a database without the plugin's tables. */
	ServerFixture() throws IOException, SQLException {
		dir = Files.createTempDirectory("mlgrush").toFile();
		clearDatabase();
	}

	File dataFile(String name) {
		return new File(dir, "plugins/MLGRush/" + name);
	}

	void write(String name, String text) throws IOException {
		dataFile(name).getParentFile().mkdirs();
		Files.writeString(dataFile(name).toPath(), text, StandardCharsets.UTF_8);
	}

	String read(String name) throws IOException {
		return Files.readString(dataFile(name).toPath(), StandardCharsets.UTF_8);
	}

	Server start() throws Exception {
		server = new Server(dir);
		if(server.loadPlugin(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI())) == null) {
			throw new IllegalStateException("plugin not enabled");
		}
		return server;
	}

	World world() {
		return server.getWorld("world");
	}

	/** Joins and lets the two ticks pass after which the plugin sets the player up. */
	CraftPlayer join(String name) {
		CraftPlayer player = server.join(name);
		server.tick(2);
		return player;
	}

	CraftPlayer admin() {
		CraftPlayer admin = join("Admin");
		admin.setOp(true);
		return admin;
	}

	/** Starts with the waiting lobby at the world spawn and no arena. */
	void startWithLobby() throws Exception {
		start();
		run(admin(), "/setlobby", 0.5, 100, 0.5);
	}

	void run(CraftPlayer player, String command, double x, double y, double z) {
		player.teleport(new Location(world(), x, y, z, 90, 10));
		server.dispatchCommand(player, command);
	}

	/**
	 * Lobby at the world spawn; arena 1 with red spawn at x 100, blue at x 130, the red bed at
	 * x 102-103 and the blue bed at x 127-128 (y 60, z 0), Low 50 and High 70.
	 */
	void setUpArena(CraftPlayer admin) {
		run(admin, "/setlobby", 0.5, 100, 0.5);
		run(admin, "/setspawn 1 red", 100.5, 60, 0.5);
		run(admin, "/setspawn 1 blue", 130.5, 60, 0.5);
		run(admin, "/setbed 1 red 1", 102.5, 60, 0.5);
		run(admin, "/setbed 1 red 2", 103.5, 60, 0.5);
		run(admin, "/setbed 1 blue 1", 127.5, 60, 0.5);
		run(admin, "/setbed 1 blue 2", 128.5, 60, 0.5);
		run(admin, "/setarenalow 1", 100.5, 50, 0.5);
		run(admin, "/setarenahigh 1", 100.5, 70, 0.5);
	}

	/** Starts with an arena set up and restarts so the plugin registers it; then places the beds. */
	void startWithArena() throws Exception {
		start();
		setUpArena(admin());
		server.stop();
		start();
		for(int x : new int[] { 102, 103, 127, 128 }) world().getBlockAt(x, 60, 0).setType(Material.BED_BLOCK);
	}

	/** Both right-click with the chest; the second click makes the pair that waits for an arena. */
	void queue(CraftPlayer first, CraftPlayer second) {
		for(CraftPlayer player : new CraftPlayer[] { first, second }) {
			player.getInventory().setHeldItemSlot(3);
			server.rightClick(player);
		}
	}

	/** Queues the two and lets matchmaking run: the second plays blue, the first red. */
	void startGame(CraftPlayer red, CraftPlayer blue) {
		queue(red, blue);
		server.tick(200);
	}

	/** The sidebar's lines as the player sees them, colour codes removed. */
	static List<String> sidebar(CraftPlayer player) {
		return player.getHandle().playerConnection.getSidebarLines().stream().map(ChatColor::stripColor).toList();
	}

	static String last(CraftPlayer player) {
		List<String> messages = player.getMessages();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	static Connection db() throws SQLException {
		return DriverManager.getConnection(DB, "username", "password");
	}

	static void clearDatabase() throws SQLException {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("DROP TABLE IF EXISTS MLGRushStatistics");
			c.createStatement().executeUpdate("DROP TABLE IF EXISTS MLGRushInventory");
		}
	}

	static void insertStats(String name, int victories, int losses, int kills, int destroyedBeds) throws SQLException {
		try (Connection c = db()) {
			PreparedStatement ps = c.prepareStatement("INSERT INTO MLGRushStatistics (UUID,Player,Victories,Losses,Kills,DestroyedBeds) VALUES (?,?,?,?,?,?)");
			ps.setString(1, CraftPlayer.offlineUUID(name).toString());
			ps.setString(2, name);
			ps.setInt(3, victories);
			ps.setInt(4, losses);
			ps.setInt(5, kills);
			ps.setInt(6, destroyedBeds);
			ps.executeUpdate();
		}
	}

	/** Victories, Losses, Kills and DestroyedBeds stored for the player, or null without a row. */
	static int[] stats(CraftPlayer player) throws SQLException {
		try (Connection c = db()) {
			PreparedStatement ps = c.prepareStatement("SELECT Victories, Losses, Kills, DestroyedBeds FROM MLGRushStatistics WHERE UUID = ?");
			ps.setString(1, player.getUniqueId().toString());
			ResultSet rs = ps.executeQuery();
			return rs.next() ? new int[] { rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4) } : null;
		}
	}
}
