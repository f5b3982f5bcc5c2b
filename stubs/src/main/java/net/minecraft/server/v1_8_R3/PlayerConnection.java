// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Applies the scoreboard packets it is sent to the sidebar the player sees. */
public class PlayerConnection {

	private final Map<String, Map<String, Integer>> objectives = new HashMap<>();
	private String sidebar;

	public void sendPacket(Packet<?> packet) {
		if(packet instanceof PacketPlayOutScoreboardObjective) {
			PacketPlayOutScoreboardObjective p = (PacketPlayOutScoreboardObjective) packet;
			if(p.mode == 1) {
				objectives.remove(p.name);
				if(p.name.equals(sidebar)) sidebar = null;
			} else {
				// Mode 2 updates only the display name on a real client; here it clears the lines.
				objectives.put(p.name, new LinkedHashMap<>());
			}
		} else if(packet instanceof PacketPlayOutScoreboardDisplayObjective) {
			PacketPlayOutScoreboardDisplayObjective p = (PacketPlayOutScoreboardDisplayObjective) packet;
			if(p.slot == 1 && objectives.containsKey(p.name)) sidebar = p.name;
		} else if(packet instanceof PacketPlayOutScoreboardScore) {
			PacketPlayOutScoreboardScore p = (PacketPlayOutScoreboardScore) packet;
			if(objectives.containsKey(p.objective)) objectives.get(p.objective).put(p.line, p.score);
		}
	}

	/** The sidebar's title, or null when none is shown. */
	public String getSidebarTitle() {
		return sidebar;
	}

	/** The sidebar's lines, highest score first. */
	public List<String> getSidebarLines() {
		List<String> lines = new ArrayList<>();
		if(sidebar != null) {
			objectives.get(sidebar).entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> lines.add(e.getKey()));
		}
		return lines;
	}
}
