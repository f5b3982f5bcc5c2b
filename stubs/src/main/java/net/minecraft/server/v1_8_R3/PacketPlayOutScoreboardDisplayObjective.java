// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package net.minecraft.server.v1_8_R3;

/** Shows an objective in a display slot; slot 1 is the sidebar. */
public class PacketPlayOutScoreboardDisplayObjective implements Packet<PlayerConnection> {

	final int slot;
	final String name;

	public PacketPlayOutScoreboardDisplayObjective(int slot, ScoreboardObjective objective) {
		this.slot = slot;
		// A null objective throws here; the server's packet takes null to clear the slot.
		this.name = objective.getName();
	}
}
