/*
 * Draws a per-player sidebar by building NMS scoreboard packets by hand and writing them straight
 * to the player's connection, so no Bukkit scoreboard is created or stored. Both send methods
 * follow the same sequence. They register an objective titled from config on a throwaway
 * Scoreboard, send the remove, create and display packets, then send one score packet per
 * configured line after filling its placeholders. The lobby variant fills statistics from
 * MySQLStatistics when MySQL is enabled. The ingame variant needs the player's opponent from
 * Data.ingame and fills in team, opponent and bed counts.
 */
package de.evtero.mlgrush.main;

import de.evtero.mlgrush.mysql.MySQLStatistics;

import java.util.List;

import net.minecraft.server.v1_8_R3.IScoreboardCriteria;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardDisplayObjective;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardObjective;
import net.minecraft.server.v1_8_R3.PacketPlayOutScoreboardScore;
import net.minecraft.server.v1_8_R3.Scoreboard;
import net.minecraft.server.v1_8_R3.ScoreboardObjective;
import net.minecraft.server.v1_8_R3.ScoreboardScore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ScoreBoard {

	public static void sendLobbyScoreboard(Player p)
	{
		Scoreboard board = new Scoreboard();
		// The objective's name is the translated title, so every call addresses the same
		// objective; that is why the remove packet goes out before the create packet.
		ScoreboardObjective obj = board.registerObjective(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("LobbyScoreboard.Title")), IScoreboardCriteria.b);
		PacketPlayOutScoreboardObjective removepacket = new PacketPlayOutScoreboardObjective(obj, 1);
		PacketPlayOutScoreboardObjective createpacket = new PacketPlayOutScoreboardObjective(obj, 0);
		PacketPlayOutScoreboardDisplayObjective display = new PacketPlayOutScoreboardDisplayObjective(1,obj);
		sendPacket(p, removepacket);
		sendPacket(p, createpacket);
		sendPacket(p, display);
		List<String> lines = Main.cfg.getStringList("LobbyScoreboard.Lines");
		for(int i = 0; i < lines.size(); i++)
		{
			String lineString = lines.get(i);
			// Placeholders are passed to replaceAll as regex patterns, but none contains a
			// metacharacter, so each matches literally. Substitution runs before colour
			// translation, so '&' codes inside substituted values are converted too.
			lineString = lineString.replaceAll("%playercount%", String.valueOf(Bukkit.getOnlinePlayers().size()));
			lineString = lineString.replaceAll("%free%", String.valueOf(Data.freeArenas.size()));
			lineString = lineString.replaceAll("%max%", String.valueOf(Data.activeArenas.size()));
			// Without MySQL the four statistic placeholders stay in the line as literal text. With
			// it, each getter runs its own existence check and select, so every line costs eight
			// queries on the calling thread.
			if(Data.mySQLEnabled) {
				lineString = lineString.replaceAll("%victories%", String.valueOf(MySQLStatistics.getVictories(p.getUniqueId())));
				lineString = lineString.replaceAll("%losses%", String.valueOf(MySQLStatistics.getLosses(p.getUniqueId())));
				lineString = lineString.replaceAll("%kills%", String.valueOf(MySQLStatistics.getKills(p.getUniqueId())));
				lineString = lineString.replaceAll("%destroyedbeds%", String.valueOf(MySQLStatistics.getDestroyedBeds(p.getUniqueId())));
			}
			// Earlier lines get higher scores so they are shown on top
			ScoreboardScore score = new ScoreboardScore(board, obj, ChatColor.translateAlternateColorCodes('&', lineString));
			// With three lines the scores are 2, 1, 0. Lines that end up with identical text share
			// one entry name, so the later score replaces the earlier one.
			score.setScore(lines.size() - i - 1);
			PacketPlayOutScoreboardScore packetPlayOutScoreboardScore = new PacketPlayOutScoreboardScore(score);
			sendPacket(p, packetPlayOutScoreboardScore);
		}
	}

	public static void sendIngameScoreboard(Player p)
	{
		Scoreboard board = new Scoreboard();
		ScoreboardObjective obj = board.registerObjective(ChatColor.translateAlternateColorCodes('&', Main.cfg.getString("IngameScoreboard.Title")), IScoreboardCriteria.b);
		PacketPlayOutScoreboardObjective removepacket = new PacketPlayOutScoreboardObjective(obj, 1);
		PacketPlayOutScoreboardObjective createpacket = new PacketPlayOutScoreboardObjective(obj, 0);
		PacketPlayOutScoreboardDisplayObjective display = new PacketPlayOutScoreboardDisplayObjective(1,obj);
		sendPacket(p, removepacket);
		sendPacket(p, createpacket);
		sendPacket(p, display);
		List<String> lines = Main.cfg.getStringList("IngameScoreboard.Lines");
		// Any team value other than red (case ignored) gets the blue replacement text.
		String team = null;
		if (Data.getTeam(p).equalsIgnoreCase("red")) {
			team = Main.cfg.getString("IngameScoreboard.RedTeamReplacement");
		} else {
			team = Main.cfg.getString("IngameScoreboard.BlueTeamReplacement");
		}
		String opponent = null;
		// The opponent comes from Data.ingame, so the player must have an entry there. The '&c' or
		// '&9' prefix becomes a colour only because translation runs after substitution below.
		if (Data.getTeam(Data.ingame.get(p)).equalsIgnoreCase("red")) {
			opponent = "&c" + Data.ingame.get(p).getDisplayName();
		} else {
			opponent = "&9" + Data.ingame.get(p).getDisplayName();
		}
		int redDestroyedBeds = 0;
		int blueDestroyedBeds = 0;
		// Counts are placed by the viewer's team: if red has destroyed 2 beds and blue 1, both
		// viewers see %red% as 2 and %blue% as 1.
		if (Data.getTeam(p).equalsIgnoreCase("red")) {
			redDestroyedBeds = Data.getDestroyedBeds(p);
			blueDestroyedBeds = Data.getDestroyedBeds(Data.ingame.get(p));
		} else {
			blueDestroyedBeds = Data.getDestroyedBeds(p);
			redDestroyedBeds = Data.getDestroyedBeds(Data.ingame.get(p));
		}
		for(int i = 0; i < lines.size(); i++)
		{
			String lineString = lines.get(i);
			lineString = lineString.replaceAll("%playercount%", String.valueOf(Bukkit.getOnlinePlayers().size()));
			lineString = lineString.replaceAll("%free%", String.valueOf(Data.freeArenas.size()));
			lineString = lineString.replaceAll("%max%", String.valueOf(Data.activeArenas.size()));
			lineString = lineString.replaceAll("%team%", team);
			lineString = lineString.replaceAll("%opponent%", opponent);
			lineString = lineString.replaceAll("%red%", String.valueOf(redDestroyedBeds));
			lineString = lineString.replaceAll("%blue%", String.valueOf(blueDestroyedBeds));
			ScoreboardScore score = new ScoreboardScore(board, obj, ChatColor.translateAlternateColorCodes('&', lineString));
			score.setScore(lines.size() - i - 1);
			PacketPlayOutScoreboardScore packetPlayOutScoreboardScore = new PacketPlayOutScoreboardScore(score);
			sendPacket(p, packetPlayOutScoreboardScore);
		}
	}

	/**
	 * Casting to CraftPlayer reaches the NMS connection, so the packet goes to this player only.
	 */
	public static void sendPacket(Player p, Packet<?> packet)
	{
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	}

}
