/*
 * Holds one grill recipe whose type, raw and finished stacks, time in seconds and two messages are
 * all fixed at construction. generateRecipeBookPage turns it into coloured book text. It names
 * each stack by its material in lower case with spaces, and adds the data value only when that
 * value is not zero. The three factor getters read the plugin's configuration again on every call,
 * so they return whatever config is currently loaded.
 */
package me.Jalritix.WurmBarbecue;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

/**
 * A grill recipe: the educt becomes the product after the cooking time.
 */
public class WurmBarbecueRecipe
{
	public enum WurmBarbecueRecipeType
	{
		COOK, MELT
	}

	private WurmBarbecueRecipeType type;
	private ItemStack eductItemStack;
	private ItemStack productItemStack;
	private int cookingTime;
	private String eductMessage;
	private String productMessage;

	public WurmBarbecueRecipe(WurmBarbecueRecipeType type, ItemStack eductItemStack, ItemStack productItemStack, int cookingTime, String eductMessage, String productMessage)
	{
		this.type = type;
		this.eductItemStack = eductItemStack;
		this.productItemStack = productItemStack;
		this.cookingTime = cookingTime;
		this.eductMessage = eductMessage;
		this.productMessage = productMessage;
	}

	public WurmBarbecueRecipeType getType()
	{
		return type;
	}

	public ItemStack getEductItemStack()
	{
		return eductItemStack;
	}

	public ItemStack getProductItemStack()
	{
		return productItemStack;
	}

	//Cooking time in seconds
	public int getCookingTime()
	{
		return cookingTime;
	}

	public String getEductMessage()
	{
		return eductMessage;
	}

	public String getProductMessage()
	{
		return productMessage;
	}

	public String generateRecipeBookPage()
	{
		// For RAW_BEEF to COOKED_BEEF in 10 seconds, the page shows "raw beef", "becomes", "cooked
		// beef" and "after 10 seconds" on separate lines, below three near-blank lines.
		return ChatColor.GOLD + "\n \n \n" + getItemName(eductItemStack) + ChatColor.BLACK + "\n  becomes\n" + ChatColor.GREEN + getItemName(productItemStack) + ChatColor.BLACK + "\n  after " + cookingTime + " seconds";
	}

	//e.g. "raw fish:1" for salmon
	private static String getItemName(ItemStack stack)
	{
		return stack.getType().name().toLowerCase().replace('_', ' ') + (stack.getDurability() == 0 ? "" : ":" + stack.getDurability());
	}

	//Seconds added for more than 3, 10 and 32 items
	public static int getFactor1()
	{
		return WurmBarbecue.getPlugin().getConfig().getInt("factor1");
	}

	public static int getFactor2()
	{
		return WurmBarbecue.getPlugin().getConfig().getInt("factor2");
	}

	public static int getFactor3()
	{
		return WurmBarbecue.getPlugin().getConfig().getInt("factor3");
	}
}
