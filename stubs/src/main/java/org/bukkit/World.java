// Bukkit API stand-in
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World
{
	Block getBlockAt(int x, int y, int z);

	Chunk getChunkAt(Location location);

	Item dropItem(Location location, ItemStack item);

	void playEffect(Location location, Effect effect, int data);
}
