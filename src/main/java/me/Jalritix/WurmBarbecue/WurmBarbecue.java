/*
 * Plugin entry point. On enable it stores itself in a static field and applies configuration
 * defaults. It then registers the cook listener and loads cook and/or melt recipes into one shared
 * list. It can also remove matching furnace recipes from the server, binds the barbecue command
 * and builds the recipe book once. The listener reaches the recipe list through the static
 * getPlugin accessor. The command executor hands out clones of the prebuilt book.
 */
package me.Jalritix.WurmBarbecue;

import DorviVel.Listener.WurmBarbecueCookListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.Jalritix.WurmBarbecue.WurmBarbecueRecipe.WurmBarbecueRecipeType;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class WurmBarbecue extends JavaPlugin
{
	public static final String BBQ = ChatColor.GOLD + "[BBQ] " + ChatColor.YELLOW;
	
	/**
	 * Set in onEnable and read by the static getPlugin; it is null until the plugin has been
	 * enabled.
	 */
	private static WurmBarbecue plugin;
	private ItemStack recipeBook;
	/**
	 * Holds both cook and melt recipes in load order; getAllRecipes returns this same list, not a
	 * copy.
	 */
	private List<WurmBarbecueRecipe> recipes = new ArrayList<WurmBarbecueRecipe>();
	private boolean cookingEnabled = true;
	private boolean meltingEnabled = false;
	private boolean disableFurnaceCooking = false;
	private boolean disableFurnaceMelting = false;

	@SuppressWarnings("deprecation")
	@Override
	public void onEnable()
	{
		// Must come before the listener is created, because the listener's constructor registers
		// its events through getPlugin, which would otherwise return null.
		plugin = this;
		WurmBarbecueConfigurationManager.handleConfigDefaults();
		new WurmBarbecueCookListener();
		cookingEnabled = WurmBarbecueConfigurationManager.getEnableFoodCooking();
		meltingEnabled = WurmBarbecueConfigurationManager.getEnableOreMelting();
		// The enable flags are read before any recipes are loaded, so a disabled type contributes
		// no recipes at all.
		if(cookingEnabled)
			recipes.addAll(WurmBarbecueConfiguration.loadAllRecipes(WurmBarbecueRecipeType.COOK));
		if(meltingEnabled)
			recipes.addAll(WurmBarbecueConfiguration.loadAllRecipes(WurmBarbecueRecipeType.MELT));
		disableFurnaceCooking = WurmBarbecueConfigurationManager.getDisableFoodCookingInFurnaces();
		disableFurnaceMelting = WurmBarbecueConfigurationManager.getDisableOreCookingInFurnaces();
		// Runs after loading because disableRecipesInFurnaces only scans the loaded list. If
		// melting is disabled in config, no melt recipes are loaded, so disabling furnace melting
		// removes nothing.
		if(disableFurnaceCooking)
			disableRecipesInFurnaces(WurmBarbecueRecipeType.COOK);
		if(disableFurnaceMelting)
			disableRecipesInFurnaces(WurmBarbecueRecipeType.MELT);
		getCommand("barbecue").setExecutor(new WurmBarbecueCommandExecutor());
		// Built once here, after the flags and recipes are set, since generateRecipeBook reads
		// both.
		recipeBook = generateRecipeBook();
		System.out.println("[WurmBarbecue] You are now able to use \"WurmBarbecue\" optimized for minecraft version " + getDescription().getVersion() + " !");
	}
	
	@Override
	public void onDisable()
	{
		System.out.println("[WurmBarbecue] Plugin deactivated!");
	}
	
	/**
	 * Works by product material, not by input. For each loaded recipe of the type, every furnace
	 * recipe yielding the same material is removed, even ones with a different input.
	 */
	private void disableRecipesInFurnaces(WurmBarbecueRecipeType type)
	{
		for(WurmBarbecueRecipe recipe : recipes)
			if(recipe.getType() == type)
				disableCraftingRecipe(recipe.getProductItemStack().getType());
	}
	
	private void disableCraftingRecipe(Material material)
	{
		// The recipe is removed through the iterator itself while walking the server's recipes, so
		// no second lookup is needed.
		Iterator<Recipe> iterator = Bukkit.recipeIterator();
		while(iterator.hasNext())
		{
			Recipe recipe = iterator.next();
			if(recipe instanceof FurnaceRecipe)
				if(recipe.getResult().getType() == material)
					iterator.remove();
		}
	}
	
	/**
	 * Page order is a cover for meat and vegetables, then one page per cook recipe or a disabled
	 * notice. A cover for ores and stones follows, then melt pages or a notice, and finally a
	 * closing page.
	 */
	private ItemStack generateRecipeBook()
	{
		ItemStack is = new ItemStack(Material.WRITTEN_BOOK);
		BookMeta im = (BookMeta)is.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "BBQ Recipes");
		im.setAuthor(ChatColor.GREEN + "WurmBarbecue");
		im.addPage(ChatColor.GOLD + "\n \n \n \n \n       BBQ Recipes \n " + ChatColor.BLACK + "  Meat & Vegetables");
		if(cookingEnabled)
		{
			List<WurmBarbecueRecipe> recipesForThisCathegory = getRecipes(WurmBarbecueRecipeType.COOK);
			for(WurmBarbecueRecipe recipe : recipesForThisCathegory)
				im.addPage(recipe.generateRecipeBookPage());
		}
		else
			im.addPage(ChatColor.RED + "\n \n \n \n \nBBQ cooking is disabled\n    on this server!\n " + ChatColor.GOLD + "\n        Sorry :(");
		im.addPage(ChatColor.GOLD + "\n \n \n \n \n      BBQ Recipes \n " + ChatColor.BLACK + "   Ores & Stones");
		if(meltingEnabled)
		{
			List<WurmBarbecueRecipe> recipesForThisCathegory = getRecipes(WurmBarbecueRecipeType.MELT);
			for(WurmBarbecueRecipe recipe : recipesForThisCathegory)
				im.addPage(recipe.generateRecipeBookPage());
		}
		else
			im.addPage(ChatColor.RED + "\n \n \n \n \nBBQ melting is disabled\n    on this server!\n " + ChatColor.GOLD + "\n        Sorry :(");
		im.addPage(ChatColor.GOLD + "\n \n \n \n  More to come soon... \n\n" + ChatColor.BLACK + "      Search for " + ChatColor.GREEN + "\n    'WurmBarbecue'" + ChatColor.BLACK + "\n  on bukkit/spigot for\n    more information");
		is.setItemMeta(im);
		return is;
	}
	
	public static WurmBarbecue getPlugin()
	{
		return plugin;
	}
	
	public List<WurmBarbecueRecipe> getAllRecipes()
	{
		return recipes;
	}
	
	/**
	 * Builds a fresh filtered list on each call, keeping load order; a type with no loaded recipes
	 * yields an empty list.
	 */
	public List<WurmBarbecueRecipe> getRecipes(WurmBarbecueRecipeType type)
	{
		List<WurmBarbecueRecipe> list = new ArrayList<WurmBarbecueRecipe>();
		for(WurmBarbecueRecipe recipe : recipes)
			if(recipe.getType() == type)
				list.add(recipe);
		return list;
	}
	
	public boolean isCookingEnabled()
	{
		return cookingEnabled;
	}
	
	public boolean isMeltingEnabled()
	{
		return meltingEnabled;
	}

	public boolean isFurnaceCookingDisabled()
	{
		return disableFurnaceCooking;
	}

	public boolean isFurnaceMeltingDisabled()
	{
		return disableFurnaceMelting;
	}

	public class WurmBarbecueCommandExecutor implements CommandExecutor
	{
		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args)
		{
			// Non-player senders get no reply; returning true keeps Bukkit from printing the usage
			// text.
			if (!(sender instanceof Player))
				return true;
			Player p = (Player) sender;
			// getName is the registered command name, not the typed label, so any alias of these
			// commands passes this check.
			if (cmd.getName().equalsIgnoreCase("Barbecue") || cmd.getName().equalsIgnoreCase("BBQ"))
			{
				if(args.length == 0)
				{
					p.sendMessage(BBQ + "WurmBarbecue Plugin Info:");
					p.sendMessage(BBQ + ChatColor.GRAY + "Plugin created by " + ChatColor.YELLOW + "GrillMaster21");
					p.sendMessage(BBQ + ChatColor.GRAY + "Use " + ChatColor.YELLOW + "/bbq how" + ChatColor.GRAY + " for further information");
					p.sendMessage(BBQ + ChatColor.GRAY + "Use " + ChatColor.YELLOW + "/bbq recipes" + ChatColor.GRAY + " for a recipe book");
					p.sendMessage(BBQ + ChatColor.GRAY + "Contact me on bukkit or spigot for help!");
					return true;
				}
				else if(args.length == 1)
				{
					if(args[0].equalsIgnoreCase("how"))
					{
						p.sendMessage(BBQ + "WurmBarbecue allows you to cook on cool BBQ grills");
						p.sendMessage(BBQ + "instead of using furnaces!");
						p.sendMessage(BBQ + ChatColor.GRAY + "A grill consists of a half-slab / trapdoor + fire under it");
						p.sendMessage(BBQ + ChatColor.GRAY + "Drop your food onto the grill with the " + ChatColor.YELLOW + "q" + ChatColor.GRAY + "-button");
						p.sendMessage(BBQ + ChatColor.GRAY + "or right-click the grill with the food in your hand");
						return true;
					}
					else if(args[0].equalsIgnoreCase("recipes") || args[0].equalsIgnoreCase("recipe"))
					{
						// Operators receive the book even without the permission.
						if(p.isOp() || p.hasPermission("bbq.recipebook"))
						{
							p.sendMessage(BBQ + ChatColor.GREEN + "Here's the magic recipe book!");
							// A clone is given so the shared template stays unchanged by whatever
							// happens to the player's copy.
							p.getInventory().addItem(recipeBook.clone());
						}
						else
							p.sendMessage(BBQ + ChatColor.RED + "You're not permitted to see the recipes :(");
						return true;
					}
				}
			}
			// Reached for two or more arguments, for an unrecognised single argument, and for any
			// other command name.
			p.sendMessage(BBQ + ChatColor.RED + "This is not a valid command. View " + ChatColor.GOLD + "/bbq" + ChatColor.RED + " for help!");
			return true;
		}
	}
}
