// Bukkit API stand-in
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInServer.Meta;

/**
 * No equals or hashCode, so stacks compare by identity, unlike Bukkit; durability can't be
 * changed.
 */
public class ItemStack
{
	private final Material type;
	private int amount;
	private final short durability;
	private Meta meta = new Meta();

	public ItemStack(Material type)
	{
		this(type, 1);
	}

	public ItemStack(Material type, int amount)
	{
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage)
	{
		this.type = type;
		this.amount = amount;
		durability = damage;
	}

	public Material getType()
	{
		return type;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public short getDurability()
	{
		return durability;
	}

	public ItemMeta getItemMeta()
	{
		return meta.copy();
	}

	public boolean setItemMeta(ItemMeta itemMeta)
	{
		meta = ((Meta) itemMeta).copy();
		return true;
	}

	@Override
	public ItemStack clone()
	{
		ItemStack clone = new ItemStack(type, amount, durability);
		clone.meta = meta.copy();
		return clone;
	}
}
