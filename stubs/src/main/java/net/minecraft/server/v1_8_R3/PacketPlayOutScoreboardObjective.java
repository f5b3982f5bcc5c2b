// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package net.minecraft.server.v1_8_R3;

/** Mode 0 creates the objective, 1 removes it. */
public class PacketPlayOutScoreboardObjective implements Packet<PlayerConnection> {

	final String name;
	final int mode;

	public PacketPlayOutScoreboardObjective(ScoreboardObjective objective, int mode) {
		// Only the name is kept; the server's packet also carries the display name.
		this.name = objective.getName();
		this.mode = mode;
	}
}
