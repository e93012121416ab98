// Bukkit API stand-in
package org.bukkit;

import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * There is no yaw or pitch, so equals compares only world and position, unlike Bukkit.
 */
public class Location
{
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location add(double x, double y, double z)
	{
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location add(Vector vector)
	{
		return add(vector.getX(), vector.getY(), vector.getZ());
	}

	public Block getBlock()
	{
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public Chunk getChunk()
	{
		return world.getChunkAt(this);
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	public int getBlockX()
	{
		return (int) Math.floor(x);
	}

	public int getBlockY()
	{
		return (int) Math.floor(y);
	}

	public int getBlockZ()
	{
		return (int) Math.floor(z);
	}

	/**
	 * Ignores the worlds; Bukkit throws for locations in different worlds.
	 */
	public double distance(Location o)
	{
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Location && world == ((Location) o).world && distance((Location) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(new double[]{x, y, z});
	}
}
