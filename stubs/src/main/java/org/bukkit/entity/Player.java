// Bukkit API stand-in
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender
{
	PlayerInventory getInventory();

	boolean isSneaking();

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	World getWorld();
}
