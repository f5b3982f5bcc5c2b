// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit.scheduler;

import java.util.ArrayList;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the ticks the server is told to run; nothing else moves time. */
public class BukkitScheduler {

	private static class Task {
		final Runnable runnable;
		long nextTick;
		final long period;

		Task(Runnable runnable, long nextTick, long period) {
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}

	private final ArrayList<Task> tasks = new ArrayList<>();
	private long currentTick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	/**
	 * The plugin argument is ignored and the id is the list size, so ids can repeat. CraftBukkit
	 * rejects a disabled plugin and gives unique ids. A zero period runs once here, but every tick
	 * there.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
		return tasks.size();
	}

	public void cancelAllTasks() {
		tasks.clear();
	}

	public void tick() {
		currentTick++;
		for(Task task : new ArrayList<>(tasks)) {
			if(task.nextTick == currentTick) {
				if(task.period > 0) task.nextTick += task.period;
				else tasks.remove(task);
				task.runnable.run();
			}
		}
	}
}
