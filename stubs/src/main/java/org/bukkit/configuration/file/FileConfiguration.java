// Bukkit API stand-in
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration
{
	private final Map<?, ?> values;

	protected FileConfiguration(Map<?, ?> values)
	{
		this.values = values;
	}

	/**
	 * Top-level keys only, with no dotted paths or defaults.
	 */
	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(values.get(path));
	}

	public int getInt(String path)
	{
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public List<Map<?, ?>> getMapList(String path)
	{
		Object value = values.get(path);
		return value instanceof List ? (List<Map<?, ?>>) value : new ArrayList<Map<?, ?>>();
	}
}
