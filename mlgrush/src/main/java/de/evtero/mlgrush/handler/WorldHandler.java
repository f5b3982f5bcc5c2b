package de.evtero.mlgrush.handler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;

public class WorldHandler {

	/**
	 * Copies the world's folder under the new name into the server's world folder and loads the
	 * copy. uid.dat and session.lock stay behind, since a server will not load a world twice.
	 */
	public static void copyWorld(World world, String name) {
		copyFolder(world.getWorldFolder(), new File(Bukkit.getWorldContainer(), name));
		Bukkit.createWorld(new WorldCreator(name));
	}

	/**
	 * Copies recursively, depth first. A source that cannot be listed leaves only the empty target
	 * folder. A file that fails to copy is skipped after its stack trace is printed, and the rest
	 * still copy.
	 */
	private static void copyFolder(File source, File target) {
		target.mkdirs();
		File[] files = source.listFiles();
		// listFiles returns null when the source is not a directory or cannot be read.
		if(files == null) return;
		for(File file : files) {
			if(file.getName().equals("uid.dat") || file.getName().equals("session.lock")) continue;
			if(file.isDirectory()) {
				copyFolder(file, new File(target, file.getName()));
			} else {
				try {
					// REPLACE_EXISTING lets a copy into an existing folder overwrite files of the
					// same name instead of failing.
					Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
