// Bukkit API stand-in
package org.bukkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	// Set by the stand-in server
	public static PluginManager pluginManager;
	public static final List<Recipe> recipes = new ArrayList<Recipe>();

	public static PluginManager getPluginManager()
	{
		// Null until assigned; real Bukkit asks its server.
		return pluginManager;
	}

	public static Iterator<Recipe> recipeIterator()
	{
		return recipes.iterator();
	}
}
