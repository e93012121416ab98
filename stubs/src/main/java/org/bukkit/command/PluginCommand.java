// Bukkit API stand-in
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command
{
	private CommandExecutor executor;

	public PluginCommand(String name, List<String> aliases)
	{
		super(name, aliases);
	}

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	/**
	 * Null until set; Bukkit defaults to the plugin.
	 */
	public CommandExecutor getExecutor()
	{
		return executor;
	}
}
