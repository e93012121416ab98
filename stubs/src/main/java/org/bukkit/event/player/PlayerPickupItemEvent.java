// Bukkit API stand-in
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerPickupItemEvent extends Event
{
	private final Item item;

	/**
	 * Player and remaining aren't kept.
	 */
	public PlayerPickupItemEvent(Player player, Item item, int remaining)
	{
		this.item = item;
	}

	public Item getItem()
	{
		return item;
	}
}
