// Stand-in for the Minecraft server behind the Bukkit API: one world and one player, driven by console lines.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

// The server is the console too, a command sender that is no player
public class StandInServer implements World, PluginManager, CommandSender
{
	private final File folder;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final Map<String, Chunk> chunks = new HashMap<String, Chunk>();
	private final List<Dropped> items = new ArrayList<Dropped>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final OnlinePlayer player = new OnlinePlayer();

	// The server folder holds plugins/
	public StandInServer(File folder)
	{
		this.folder = folder;
		Bukkit.pluginManager = this;
		// Resets static state shared by all instances, so a new server in the same JVM starts with
		// no earlier tasks or recipes.
		BukkitRunnable.scheduled.clear();
		Bukkit.recipes.clear();
		// The vanilla furnace recipes among the stand-in's materials
		String[] vanilla = "RAW_BEEF COOKED_BEEF PORK GRILLED_PORK RAW_CHICKEN COOKED_CHICKEN RAW_FISH COOKED_FISH RAW_FISH:1 COOKED_FISH:1 POTATO_ITEM BAKED_POTATO IRON_ORE IRON_INGOT GOLD_ORE GOLD_INGOT SAND GLASS COBBLESTONE STONE".split(" ");
		for (int i = 0; i < vanilla.length; i += 2)
		{
			ItemStack input = stack(vanilla[i], 1);
			Bukkit.recipes.add(new FurnaceRecipe(stack(vanilla[i + 1], 1), input.getType(), input.getDurability()));
		}
	}

	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(new File("."));
		for (File jar : new File("plugins").listFiles())
			if (jar.getName().endsWith(".jar"))
			{
				URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader());
				server.load(loader, loader.findResource("plugin.yml"));
			}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
			server.run(line.trim());
		server.stop();
	}

	// Loads and enables the plugin that plugin.yml names
	public void load(ClassLoader loader, URL pluginYml) throws Exception
	{
		PluginDescriptionFile description = new PluginDescriptionFile(pluginYml.openStream());
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop()
	{
		// Only calls onDisable; scheduled tasks and listeners remain, whereas Bukkit cancels and
		// unregisters them.
		for (JavaPlugin plugin : plugins)
			plugin.onDisable();
	}

	// One console line
	public void run(String line)
	{
		String[] a = line.split(" +");
		if (line.startsWith("/"))
			command(player, line.substring(1));
		else if (a[0].equals("op"))
			player.op = true;
		else if (a[0].equals("perm"))
			player.permissions.add(a[1]);
		else if (a[0].equals("set"))
			blocks.put(a[1] + " " + a[2] + " " + a[3], Material.valueOf(a[4]));
		else if (a[0].equals("tp"))
			player.location = new Location(this, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
		else if (a[0].equals("hold"))
			player.hand = stack(a[1], Integer.parseInt(a[2]));
		else if (a[0].equals("sneak"))
			player.sneaking = !player.sneaking;
		else if (a[0].equals("drop"))
		{
			Dropped drop = (Dropped) dropItem(player.location, player.hand);
			drop.delay = 40;
			player.hand = new ItemStack(Material.AIR);
			callEvent(new PlayerDropItemEvent(player, drop));
		}
		else if (a[0].equals("click"))
		{
			// The clicked face is always UP.
			PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.hand.getType() == Material.AIR ? null : player.hand, getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), BlockFace.UP);
			callEvent(event);
			print("click: block " + event.useInteractedBlock() + ", item " + event.useItemInHand());
		}
		else if (a[0].equals("tick"))
			for (int n = Integer.parseInt(a[1]); n > 0; n--)
			{
				BukkitRunnable.tick();
				for (Dropped drop : new ArrayList<Dropped>(items))
					drop.tick();
			}
		else if (a[0].equals("pickup"))
		{
			for (Dropped drop : new ArrayList<Dropped>(items))
				if (drop.delay <= 0 && drop.getLocation().distance(player.location) <= 2)
				{
					callEvent(new PlayerPickupItemEvent(player, drop, 0));
					player.addItem(drop.stack);
					drop.remove();
				}
		}
		else if (a[0].equals("unload"))
		{
			ChunkUnloadEvent event = new ChunkUnloadEvent(getChunkAt(player.location));
			callEvent(event);
			print(event.isCancelled() ? "chunk stayed loaded" : "chunk unloaded");
		}
		else if (a[0].equals("look"))
		{
			print("hand " + describe(player.hand));
			for (ItemStack stack : player.inventory)
				print("inventory " + describe(stack));
			for (Dropped drop : items)
				print("item " + describe(drop.stack) + " at " + block(drop.getLocation()));
		}
		else if (a[0].equals("furnace"))
			for (Recipe recipe : Bukkit.recipes)
				print("furnace " + describe(((FurnaceRecipe) recipe).getInput()) + " -> " + describe(recipe.getResult()));
		else
			command(this, line);
	}

	private void command(CommandSender sender, String line)
	{
		String[] a = line.split(" +");
		for (JavaPlugin plugin : plugins)
		{
			PluginCommand command = plugin.getCommand(a[0]);
			if (command != null)
			{
				command.getExecutor().onCommand(sender, command, a[0], Arrays.copyOfRange(a, 1, a.length));
				return;
			}
		}
	}

	private static ItemStack stack(String spec, int amount)
	{
		String[] parts = spec.split(":");
		return new ItemStack(Material.valueOf(parts[0]), amount, parts.length > 1 ? Short.parseShort(parts[1]) : 0);
	}

	private static String describe(ItemStack stack)
	{
		return stack.getType() + ":" + stack.getDurability() + " x" + stack.getAmount() + stack.getItemMeta();
	}

	private static String block(Location location)
	{
		return location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
	}

	// Colour codes left out, one line a message
	private static void print(String text)
	{
		System.out.println(text.replaceAll("\u00a7.", "").replaceAll("\\s+", " ").trim());
	}

	public void sendMessage(String message)
	{
		print(message);
	}

	public boolean isOp()
	{
		return true;
	}

	public boolean hasPermission(String name)
	{
		return true;
	}

	public Block getBlockAt(final int x, final int y, final int z)
	{
		return new Block()
		{
			public Material getType()
			{
				Material type = blocks.get(x + " " + y + " " + z);
				return type == null ? Material.AIR : type;
			}

			public Block getRelative(BlockFace face)
			{
				return getRelative(face, 1);
			}

			public Block getRelative(BlockFace face, int distance)
			{
				return getBlockAt(x, y + face.getModY() * distance, z);
			}

			public Location getLocation()
			{
				return new Location(StandInServer.this, x, y, z);
			}
		};
	}

	public Chunk getChunkAt(Location location)
	{
		return chunks.computeIfAbsent((location.getBlockX() >> 4) + " " + (location.getBlockZ() >> 4), key -> new Chunk()
		{
		});
	}

	public Item dropItem(Location location, ItemStack item)
	{
		Dropped drop = new Dropped(location, item);
		items.add(drop);
		return drop;
	}

	public void playEffect(Location location, Effect effect, int data)
	{
		print("effect " + effect + " at " + block(location));
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new Object[]{listener, method});
	}

	public void callEvent(Event event)
	{
		// Calls handlers in registration order, with no priorities, for every handler whose
		// parameter type fits the event.
		for (Object[] handler : handlers)
			if (((Method) handler[1]).getParameterTypes()[0].isInstance(event))
				try
				{
					((Method) handler[1]).invoke(handler[0], event);
				}
				catch (ReflectiveOperationException e)
				{
					// A failing handler stops the dispatch and throws, whereas Bukkit logs the
					// error and goes on to the other handlers.
					throw new RuntimeException(e.getCause());
				}
	}

	private class OnlinePlayer implements Player, PlayerInventory
	{
		private boolean op, sneaking;
		private final Set<String> permissions = new HashSet<String>();
		private final List<ItemStack> inventory = new ArrayList<ItemStack>();
		private ItemStack hand = new ItemStack(Material.AIR);
		private Location location = new Location(StandInServer.this, 0.5, 65, 0.5);

		public void sendMessage(String message)
		{
			print(message);
		}

		public boolean isOp()
		{
			return op;
		}

		public boolean hasPermission(String name)
		{
			return permissions.contains(name);
		}

		public PlayerInventory getInventory()
		{
			return this;
		}

		public boolean isSneaking()
		{
			return sneaking;
		}

		public ItemStack getItemInHand()
		{
			return hand;
		}

		public void setItemInHand(ItemStack item)
		{
			hand = item;
		}

		public World getWorld()
		{
			return StandInServer.this;
		}

		public HashMap<Integer, ItemStack> addItem(ItemStack... stacks)
		{
			// Takes everything with no stacking or size limit and never returns leftovers, unlike
			// Bukkit's inventory.
			inventory.addAll(Arrays.asList(stacks));
			return new HashMap<Integer, ItemStack>();
		}
	}

	private class Dropped implements Item
	{
		private final ItemStack stack;
		private final double x, z;
		private double y, velocity;
		private int delay = 10;
		private boolean onGround;

		Dropped(Location location, ItemStack stack)
		{
			x = location.getX();
			y = location.getY();
			z = location.getZ();
			this.stack = stack;
		}

		public ItemStack getItemStack()
		{
			return stack;
		}

		public boolean isOnGround()
		{
			return onGround;
		}

		public Location getLocation()
		{
			return new Location(StandInServer.this, x, y, z);
		}

		public World getWorld()
		{
			return StandInServer.this;
		}

		public void setVelocity(Vector velocity)
		{
			// Only the vertical part is kept, so items never move sideways.
			this.velocity = velocity.getY();
		}

		public void setPickupDelay(int delay)
		{
			this.delay = delay;
		}

		public void remove()
		{
			items.remove(this);
		}

		// Falls until it rests on a block that is neither air nor fire, or reaches y 0
		void tick()
		{
			if (delay > 0)
				delay--;
			// The fall is vertical only, 0.04 per tick with no drag; an item dropped at y 65 over
			// a STEP at y 64 reaches 64.96 on the first tick and rests at y 65.
			velocity -= 0.04;
			double next = y + velocity;
			Material below = getBlockAt((int) Math.floor(x), (int) Math.floor(next), (int) Math.floor(z)).getType();
			onGround = next <= 0 || velocity < 0 && below != Material.AIR && below != Material.FIRE;
			if (onGround)
				velocity = 0;
			y = next <= 0 ? 0 : onGround ? Math.floor(next) + 1 : next;
		}
	}

	/**
	 * One meta class serves every stack, so any item's meta casts to BookMeta, unlike Bukkit.
	 */
	public static class Meta implements BookMeta
	{
		private String name, author;
		private List<String> lore = new ArrayList<String>();
		private final List<String> pages = new ArrayList<String>();

		public void setDisplayName(String name)
		{
			this.name = name;
		}

		public boolean hasLore()
		{
			return !lore.isEmpty();
		}

		public List<String> getLore()
		{
			return new ArrayList<String>(lore);
		}

		public void setLore(List<String> lore)
		{
			this.lore = new ArrayList<String>(lore);
		}

		public void setAuthor(String author)
		{
			this.author = author;
		}

		public void addPage(String... pages)
		{
			this.pages.addAll(Arrays.asList(pages));
		}

		public Meta copy()
		{
			Meta copy = new Meta();
			copy.name = name;
			copy.author = author;
			copy.lore = getLore();
			copy.pages.addAll(pages);
			return copy;
		}

		@Override
		public String toString()
		{
			return (name == null ? "" : " name " + name) + (lore.isEmpty() ? "" : " lore " + lore) + (author == null ? "" : " by " + author) + (pages.isEmpty() ? "" : " pages " + String.join(" | ", pages));
		}
	}
}
