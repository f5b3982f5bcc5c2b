// Stand-in for the Bukkit 1.8.8 server (CraftBukkit v1_8_R3), not the server: only what the MLGRush plugin calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to a YAML file through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		return new Yaml(options);
	}

	/** A missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if(file.exists()) {
				Object data = yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
				if(data instanceof Map) config.root = withStringKeys((Map<?, ?>) data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	/** Keys read back are strings, as in a server's configuration ("1", not the number 1). */
	private static Map<String, Object> withStringKeys(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<>();
		for(Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return result;
	}

	@Override
	public void save(File file) throws IOException {
		// Unlike Bukkit, the parent folder is not created first, so a missing one throws.
		Files.writeString(file.toPath(), yaml().dump(root), StandardCharsets.UTF_8);
	}
}
