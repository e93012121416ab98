// Bukkit API stand-in
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin
{
	private PluginDescriptionFile description;
	private File dataFolder;
	private final List<PluginCommand> commands = new ArrayList<PluginCommand>();
	private FileConfiguration config;

	// Called by the stand-in server before onEnable
	public final void init(PluginDescriptionFile description, File dataFolder)
	{
		this.description = description;
		this.dataFolder = dataFolder;
		for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet())
		{
			List<String> aliases = new ArrayList<String>();
			// Each command must list aliases, because a missing list throws here, while Bukkit
			// accepts commands without aliases.
			for (Object alias : (List<?>) command.getValue().get("aliases"))
				aliases.add(alias.toString().toLowerCase());
			commands.add(new PluginCommand(command.getKey(), aliases));
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public PluginCommand getCommand(String name)
	{
		for (PluginCommand command : commands)
			if (command.getName().equalsIgnoreCase(name) || command.getAliases().contains(name.toLowerCase()))
				return command;
		return null;
	}

	public FileConfiguration getConfig()
	{
		// Read once from the data folder with no jar defaults; a missing file throws instead of
		// giving an empty config.
		if (config == null)
			try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml")))
			{
				config = new FileConfiguration(new Yaml().<Map<?, ?>>load(in))
				{
				};
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		return config;
	}

	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if (!file.exists())
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
			{
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
	}
}
