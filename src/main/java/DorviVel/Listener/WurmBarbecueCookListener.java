package DorviVel.Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Jalritix.WurmBarbecue.WurmBarbecue;
import me.Jalritix.WurmBarbecue.WurmBarbecueRecipe;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Handles grill cooking: tags cookable items, waits for them to land on a grill, then swaps them
 * for the recipe product once the cooking time has passed.
 */
public class WurmBarbecueCookListener implements Listener
{
	//Supported BBQ Grill blocks
	public static final Material[] SUPPORTED_GRILL_SURFACES = new Material[]{Material.STEP, Material.DOUBLE_STEP, Material.TRAP_DOOR, Material.IRON_TRAPDOOR};
	public static final Material[] SUPPORTED_GRILL_FIRES = new Material[]{Material.FIRE};
	
	private int antiStackCounter = 0; //Appended to the cooking lore so that items on the grill don't stack with each other
	
	//Chunks with items currently cooking and the number of cooking items in them; these chunks are kept from unloading
	private Map<Chunk, Integer> lockedChunks = new HashMap<Chunk, Integer>();
	//This will save all locations where food is dropped on a grill. On cook finish this location is validated
	private Map<ItemStack, Location> savedDropLocations = new HashMap<ItemStack, Location>();

	public WurmBarbecueCookListener()
	{
		// The constructor registers the listener itself, so each instance created receives every
		// event once more.
		Bukkit.getPluginManager().registerEvents(this, WurmBarbecue.getPlugin());
	}
	
	//Check if one material is a supported grill surface
	private static boolean isSupportedGrillSurface(Material searchedType)
	{
		for(Material mat : SUPPORTED_GRILL_SURFACES)
			if(searchedType == mat)
				return true;
		return false;
	}
	
	//Check if one material is a supported grill fire
	private static boolean isSupportedGrillFire(Material searchedType)
	{
		for(Material mat : SUPPORTED_GRILL_FIRES)
			if(searchedType == mat)
				return true;
		return false;
	}

	//Check if a block is part of a BBQ grill
	private static boolean isOnGrill(Block itemBlock)
	{
		Block relative = null;
		// A grill is a surface block with fire directly under it. The item may be inside the
		// surface block's space or in the block above it, so fire is looked for one or two blocks
		// down.
		if(isSupportedGrillSurface(itemBlock.getType()))
			relative = itemBlock.getRelative(BlockFace.DOWN);
		else if(isSupportedGrillSurface(itemBlock.getRelative(BlockFace.DOWN).getType()))
			relative = itemBlock.getRelative(BlockFace.DOWN, 2);
		if(relative != null && isSupportedGrillFire(relative.getType()))
			return true;
		return false;
	}
	
	//Search for recipe with selected itemstack
	public WurmBarbecueRecipe findRecipe(ItemStack searchedStack)
	{
		WurmBarbecueRecipe finalRecipe = null;
		// Recipes match on type and durability only. With duplicate educts the first recipe in
		// list order wins; null means nothing matches.
		Material type = searchedStack.getType();
		short durability = searchedStack.getDurability();
		for(WurmBarbecueRecipe searchRecipe : WurmBarbecue.getPlugin().getAllRecipes())
		{
			if(searchRecipe.getEductItemStack().getType() == type && searchRecipe.getEductItemStack().getDurability() == durability)
			{
				finalRecipe = searchRecipe;
				break;
			}
		}
		return finalRecipe;
	}
	
	//If the thrown item has a recipe then tag it and start cooking on land
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e)
	{
		Item drop = e.getItemDrop();
		ItemStack dropStack = drop.getItemStack();
		WurmBarbecueRecipe recipe = findRecipe(dropStack);
		if (recipe != null)
		{
			Player player = e.getPlayer();
			ItemMeta meta = dropStack.getItemMeta();
			List<String> lore = new ArrayList<String>();
			// Every tagged stack gets its own number, e.g. "BBQ-Item 0", "BBQ-Item 1", so stacks
			// lying on the same grill never merge. The counter is never reset.
			lore.add("BBQ-Item " + antiStackCounter);
			antiStackCounter++;
			meta.setLore(lore);
			dropStack.setItemMeta(meta);
			// This constructor leaves amount at 0, so the amount is read from the stack once it
			// has landed.
			BukkitRunnable precookingRunnable = new PrecookingRunnable(drop, recipe, player);
			// Checks once per second (20 ticks), starting one second after the drop.
			precookingRunnable.runTaskTimer(WurmBarbecue.getPlugin(), 20L, 20L);
		}
	}
	
	//Right-clicking a grill with a cookable item puts one item on the grill
	//In sneak mode the whole stack is put on the grill
	@EventHandler
	public void onPlayerClickOnGrill(PlayerInteractEvent e)
	{
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getItem() != null)
		{
			if (isOnGrill(e.getClickedBlock()))
			{
				WurmBarbecueRecipe recipe = findRecipe(e.getItem());
				if (recipe != null)
				{
					// Denying both keeps the click from using the held item and from acting on the
					// clicked block, e.g. toggling a trapdoor.
					e.setUseItemInHand(Event.Result.DENY);
					e.setUseInteractedBlock(Event.Result.DENY);
					Player player = e.getPlayer();
					Location grillDropLocation = e.getClickedBlock().getLocation();
					// Block centre, 1.3 blocks up, so the item falls onto the grill surface.
					grillDropLocation.add(0.5, 1.3, 0.5);
					ItemStack cookingStack;
					if (player.isSneaking())
					{
						cookingStack = player.getItemInHand();
						player.setItemInHand(new ItemStack(Material.AIR));
					}
					else
					{
						ItemStack handStack = player.getItemInHand();
						cookingStack = new ItemStack(handStack.getType(), 1, handStack.getDurability());
						handStack.setAmount(handStack.getAmount()-1);
						player.setItemInHand(handStack.getAmount() > 0 ? handStack : new ItemStack(Material.AIR));
					}
					Item item = player.getWorld().dropItem(grillDropLocation, cookingStack);
					ItemMeta meta = item.getItemStack().getItemMeta();
					List<String> lore = new ArrayList<String>();
					lore.add("BBQ-Item " + antiStackCounter);
					antiStackCounter++;
					meta.setLore(lore);
					item.getItemStack().setItemMeta(meta);
					item.setVelocity(new Vector(0, 0.1, 0));
					// 40 ticks (2 seconds) until pickup. The pre-cook task raises this to cover
					// the cooking time once the item has landed.
					item.setPickupDelay(40);
					BukkitRunnable precookingRunnable = new PrecookingRunnable(item, recipe, item.getItemStack().getAmount(), player);
					precookingRunnable.runTaskTimer(WurmBarbecue.getPlugin(), 20L, 20L);
				}
			}
		}
	}
	
	//Delete the cooking indicator lore from the picked up item's itemmeta, so it stacks normally again
	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent e)
	{
		ItemStack stack = e.getItem().getItemStack();
		ItemMeta meta = stack.getItemMeta();
		// Clearing the tag lets the item stack normally again. Only the first lore line is
		// checked.
		if (meta.hasLore())
		{
			if (meta.getLore().get(0).contains("BBQ-Item"))
			{
				meta.setLore(new ArrayList<String>());
				stack.setItemMeta(meta);
			}
		}
	}
	
	//Prevent chunk unloading if there are items cooking so that they can't get lost
	@EventHandler
	public void onLockedChunkUnload(ChunkUnloadEvent e)
	{
		Chunk chunk = e.getChunk();
		// A chunk stays loaded while it has an entry. Entries are removed only when a cook
		// ends.
		if (lockedChunks.containsKey(chunk))
			e.setCancelled(true);
	}
	
	public class PrecookingRunnable extends BukkitRunnable
	{
		//Waits until the dropped item has landed, then starts a CookingRunnable if the item lies on a grill
		
		private int counter;
		private Item item;
		private WurmBarbecueRecipe recipe;
		private int amount;
		private Player player;
		
		//Called from thrown cook event
		public PrecookingRunnable(Item item, WurmBarbecueRecipe recipe, Player player)
		{
			this.item = item;
			this.recipe = recipe;
			this.player = player;
		}
		
		//Called from right-clicking the grill
		public PrecookingRunnable(Item item, WurmBarbecueRecipe recipe, int amount, Player player)
		{
			this.item = item;
			this.recipe = recipe;
			this.player = player;
			this.amount = amount;
		}
		
		@Override
		public void run()
		{
			// Even if the item is still in the air, the grill check happens on the fourth run at
			// the latest, about four seconds after scheduling.
			if(item.isOnGround() || counter >= 3) //stop waiting for the item to land after three checks
			{
				Block block = item.getLocation().getBlock();
				if (isOnGrill(block))
				{
					CookingRunnable cooking;
					if(amount == 0)
						amount = item.getItemStack().getAmount();
					int cookingTime = recipe.getCookingTime();
					// Bulk surcharge: 1 to 3 items use the base time, 4 to 10 add factor 1, 11 to
					// 32 add factor 2, more than 32 add factor 3.
					if(amount > 3 && amount <= 10)
						cookingTime += WurmBarbecueRecipe.getFactor1();
					else if(amount > 10 && amount <= 32)
						cookingTime += WurmBarbecueRecipe.getFactor2();
					else if(amount > 32)
						cookingTime += WurmBarbecueRecipe.getFactor3();
					String eductMessage = recipe.getEductMessage();
					// Cooking time is in seconds. At 25 ticks per second the pickup delay outlasts
					// the 20-tick-per-second cook delay: 10 s gives 250 ticks of protection
					// against a finish at tick 200.
					item.setPickupDelay(cookingTime*25);
					if(eductMessage != null && eductMessage.length() > 0)
						player.sendMessage(WurmBarbecue.BBQ + eductMessage);
					Chunk chunk = item.getLocation().getChunk();
					int incrementedLocks;
					if(lockedChunks.containsKey(chunk))
						incrementedLocks = lockedChunks.get(chunk)+1;
					else
						incrementedLocks = 1;
					lockedChunks.put(chunk, incrementedLocks);
					// The landing block is stored under the stack. CookingRunnable compares the
					// item's block against it when the cooking time is up.
					savedDropLocations.put(item.getItemStack(), block.getLocation());
					cooking = new CookingRunnable(item, recipe, amount, player);
					// Seconds to ticks, e.g. 10 s becomes 200 ticks.
					cooking.runTaskLater(WurmBarbecue.getPlugin(), cookingTime * 20);
				}
				// The waiting task ends here whether or not the item landed on a grill.
				cancel();
			}
			else
				counter++;
		}
	}

	public class CookingRunnable extends BukkitRunnable
	{
		private Item item;
		private int amount;
		private WurmBarbecueRecipe recipe;
		private Player player;
		
		public CookingRunnable(Item item, WurmBarbecueRecipe recipe, int amount, Player player)
		{
			this.item = item;
			this.amount = amount;
			this.recipe = recipe;
			this.player = player;
		}
		
		@Override
		public void run()
		{
			Location blocLoc = item.getLocation().getBlock().getLocation();
			ItemStack droppedStack = item.getItemStack();
			// The product is made only if the item is still in the block where it landed.
			if(savedDropLocations.containsKey(droppedStack) && blocLoc.equals(savedDropLocations.get(droppedStack)))
			{
				String productMessage = recipe.getProductMessage();
				if(productMessage != null && productMessage.length() > 0)
					player.sendMessage(WurmBarbecue.BBQ + productMessage);
				World world = item.getWorld();
				ItemStack productStack = recipe.getProductItemStack().clone();
				// The product count equals the number of raw items, whatever amount the product
				// template holds.
				productStack.setAmount(amount);
				Item product = world.dropItem(item.getLocation().add(new Vector(0, 0.35, 0)), productStack);
				product.setVelocity(new Vector(0, 0.2, 0));
				world.playEffect(item.getLocation(), Effect.EXTINGUISH, 1);
				item.remove();
			}
			else
				player.sendMessage(WurmBarbecue.BBQ + ChatColor.RED + "Some items were removed from the grill");
			savedDropLocations.remove(droppedStack);
			Chunk chunk = item.getLocation().getChunk();
			if(lockedChunks.containsKey(chunk))
			{
				int decrementedLocks = lockedChunks.get(chunk)-1;
				// When the last cook in a chunk ends, its entry is removed so the chunk can
				// unload again.
				if(decrementedLocks <= 0)
					lockedChunks.remove(chunk);
				else
					lockedChunks.put(chunk, decrementedLocks);
			}
		}
	}
}
