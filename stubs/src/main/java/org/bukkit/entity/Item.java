// Bukkit API stand-in
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public interface Item
{
	ItemStack getItemStack();

	boolean isOnGround();

	Location getLocation();

	World getWorld();

	void setVelocity(Vector velocity);

	void setPickupDelay(int delay);

	void remove();
}
