// Bukkit API stand-in
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Not cancellable, unlike Bukkit's.
 */
public class PlayerDropItemEvent extends Event
{
	private final Player player;
	private final Item drop;

	public PlayerDropItemEvent(Player player, Item drop)
	{
		this.player = player;
		this.drop = drop;
	}

	public Player getPlayer()
	{
		return player;
	}

	public Item getItemDrop()
	{
		return drop;
	}
}
