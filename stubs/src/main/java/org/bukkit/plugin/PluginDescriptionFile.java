// Bukkit API stand-in
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile
{
	private final Map<?, ?> values;

	public PluginDescriptionFile(InputStream stream)
	{
		// Keys are unchecked; Bukkit rejects a file lacking name, main or version.
		values = new Yaml().load(stream);
	}

	public String getName()
	{
		return String.valueOf(values.get("name"));
	}

	public String getMain()
	{
		return String.valueOf(values.get("main"));
	}

	public String getVersion()
	{
		return String.valueOf(values.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) values.get("commands");
	}
}
