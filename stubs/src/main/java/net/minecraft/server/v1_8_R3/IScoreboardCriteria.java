// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package net.minecraft.server.v1_8_R3;

public class IScoreboardCriteria {

	/** The dummy criteria: scores set only by the server. */
	public static final IScoreboardCriteria b = new IScoreboardCriteria();
}
