// Bukkit API stand-in
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only six of Bukkit's colours.
	 */
	BLACK('0'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
