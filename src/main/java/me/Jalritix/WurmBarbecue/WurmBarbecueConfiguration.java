package me.Jalritix.WurmBarbecue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.Jalritix.WurmBarbecue.WurmBarbecueRecipe.WurmBarbecueRecipeType;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Reads the recipes from config.yml.
 */
public class WurmBarbecueConfiguration
{
	//The recipes of one type in file order: "cooking" holds COOK, "melting" holds MELT
	public static List<WurmBarbecueRecipe> loadAllRecipes(WurmBarbecueRecipeType type)
	{
		List<WurmBarbecueRecipe> recipes = new ArrayList<WurmBarbecueRecipe>();
		for(Map<?, ?> entry : WurmBarbecue.getPlugin().getConfig().getMapList(type == WurmBarbecueRecipeType.COOK ? "cooking" : "melting"))
			recipes.add(new WurmBarbecueRecipe(type, toItemStack(entry.get("educt")), toItemStack(entry.get("product")), ((Number)entry.get("time")).intValue(), (String)entry.get("eductMessage"), (String)entry.get("productMessage")));
		return recipes;
	}

	//"RAW_FISH:1" is the type with its data value, "RAW_BEEF" has data value 0
	private static ItemStack toItemStack(Object name)
	{
		String[] parts = String.valueOf(name).split(":");
		return new ItemStack(Material.valueOf(parts[0]), 1, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
	}
}
