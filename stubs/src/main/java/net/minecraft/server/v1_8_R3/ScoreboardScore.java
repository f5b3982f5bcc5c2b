// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package net.minecraft.server.v1_8_R3;

public class ScoreboardScore {

	final ScoreboardObjective objective;
	final String playerName;
	int score;

	public ScoreboardScore(Scoreboard board, ScoreboardObjective objective, String playerName) {
		this.objective = objective;
		this.playerName = playerName;
	}

	/**
	 * Only stores the value; the server's version also reports the change to its scoreboard.
	 */
	public void setScore(int score) {
		this.score = score;
	}
}
