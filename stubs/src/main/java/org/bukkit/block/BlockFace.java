// Bukkit API stand-in
package org.bukkit.block;

public enum BlockFace
{
	/**
	 * Only two faces here.
	 */
	DOWN(-1), UP(1);

	private final int modY;

	BlockFace(int modY)
	{
		this.modY = modY;
	}

	public int getModY()
	{
		return modY;
	}
}
