// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}
