// Bukkit API stand-in
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block
{
	Material getType();

	Block getRelative(BlockFace face);

	Block getRelative(BlockFace face, int distance);

	Location getLocation();
}
