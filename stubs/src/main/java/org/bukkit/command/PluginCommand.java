// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit.command;

/** A command that plugin.yml declares, run through the executor its plugin sets. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// With no executor this returns false; Bukkit's PluginCommand falls back to its owning
		// plugin.
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
