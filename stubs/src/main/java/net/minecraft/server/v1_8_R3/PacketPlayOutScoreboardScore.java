// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutScoreboardScore implements Packet<PlayerConnection> {

	final String objective;
	final String line;
	final int score;

	public PacketPlayOutScoreboardScore(ScoreboardScore score) {
		this.objective = score.objective.getName();
		this.line = score.playerName;
		this.score = score.score;
	}
}
