/*
 * Starts the plugin on a StandInServer rooted in a temporary folder and checks what the console
 * and the player are shown. start can write an edited copy of the shipped config.yml, then
 * redirects System.out into a buffer and loads the plugin from plugin.yml. run empties that buffer
 * before each batch, so each assertion sees only its own output. grill first builds the grill at 0
 * 64 0, a STEP above FIRE.
 */
package me.Jalritix.WurmBarbecue;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

//Players and the admin at the console of the stand-in server
public class WurmBarbecueTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private StandInServer server;

	//Settings are replacements in the shipped config.yml: from, to, ...
	private void start(String... settings) throws Exception
	{
		File config = new File(folder.getRoot(), "plugins/WurmBarbecue/config.yml");
		// With no settings nothing is written here, so the check at the end expects enabling the
		// plugin to create config.yml by itself.
		if(settings.length > 0)
		{
			String text = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")));
			// Settings come in pairs, and an odd count throws at settings[i + 1]; replace changes
			// every occurrence, so a short text such as "ing: true" alters each line that contains
			// it.
			for(int i = 0; i < settings.length; i += 2)
				text = text.replace(settings[i], settings[i + 1]);
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), text.getBytes());
		}
		System.setOut(new PrintStream(printed));
		server = new StandInServer(folder.getRoot());
		server.load(getClass().getClassLoader(), getClass().getClassLoader().getResource("plugin.yml"));
		assertTrue(config.exists());
	}

	@After
	public void restoreConsole()
	{
		System.setOut(console);
	}

	//What the console lines print
	private String run(String... lines)
	{
		printed.reset();
		for(String line : lines)
			server.run(line);
		return printed.toString();
	}

	private String grill(String... lines)
	{
		// The player starts at 0.5 65 0.5, so a drop comes to rest on this STEP at y 65.
		run("set 0 64 0 STEP", "set 0 63 0 FIRE");
		return run(lines);
	}

	@Test
	public void enableAndDisable() throws Exception
	{
		start();
		assertTrue(printed.toString().endsWith("optimized for minecraft version 1.8 !\n"));
		printed.reset();
		server.stop();
		assertEquals("[WurmBarbecue] Plugin deactivated!\n", printed.toString());
	}

	@Test
	public void infoHowAndErrorLinesGoToPlayersOnly() throws Exception
	{
		start();
		assertTrue(run("/bbq").startsWith("[BBQ] WurmBarbecue Plugin Info:\n"));
		assertTrue(run("/barbecue how").contains("[BBQ] A grill consists of"));
		String error = "[BBQ] This is not a valid command. View /bbq for help!\n";
		// The bare "bbq" goes to the console, which is expected to print no error, so three lines
		// give only two errors.
		assertEquals(error + error, run("/bbq grill", "/bbq how now", "bbq"));
	}

	@Test
	public void recipeBookForOperatorsAndPermittedPlayersOnly() throws Exception
	{
		start();
		assertEquals("[BBQ] You're not permitted to see the recipes :(\nhand AIR:0 x1\n", run("/bbq recipes", "look"));
		assertTrue(run("perm bbq.recipebook", "/bbq recipe", "look").contains("pages BBQ Recipes Meat & Vegetables | raw beef becomes cooked beef after 10 seconds |"));
		// A second start builds a fresh player, so the permission granted above is gone and op is
		// needed to see the book.
		start();
		assertTrue(run("op", "/bbq recipes", "look").contains("15 seconds | BBQ Recipes Ores & Stones | BBQ melting is disabled on this server! Sorry :( | More"));
	}

	@Test
	public void droppedFoodCooksOnTheGrill() throws Exception
	{
		start();
		assertTrue(grill("hold COOKED_BEEF 1", "drop", "hold RAW_BEEF 3", "drop", "look").endsWith("COOKED_BEEF:0 x1 at 0 65 0\nitem RAW_BEEF:0 x3 lore [BBQ-Item 0] at 0 65 0\n"));
		assertEquals("[BBQ] The beef is sizzling\n", run("tick 20"));
		assertEquals("[BBQ] Your beef is done!\neffect EXTINGUISH at 0 65 0\n", run("tick 200"));
		assertTrue(run("look").endsWith("COOKED_BEEF:0 x3 at 0 65 0\n"));
	}

	@Test
	public void rightClickPutsOneOrTheSneakedStackOnTheGrillMatchingTheDataValue() throws Exception
	{
		start();
		String denied = "click: block DENY, item DENY\n";
		// A normal click places one fish and a sneaking click places the other four, each click
		// being denied for both block and item.
		assertEquals(denied + denied, grill("hold RAW_FISH:1 5", "click 0 64 0", "sneak", "click 0 64 0"));
		assertTrue(run("look").endsWith("AIR:0 x1\nitem RAW_FISH:1 x1 lore [BBQ-Item 0] at 0 65 0\nitem RAW_FISH:1 x4 lore [BBQ-Item 1] at 0 65 0\n"));
		assertTrue(run("tick 280", "look").endsWith("COOKED_FISH:1 x1 at 0 65 0\nitem COOKED_FISH:1 x4 at 0 65 0\n"));
		String allowed = "click: block ALLOW, item DEFAULT\n";
		// RAW_FISH:2 is expected to match no recipe and 0 60 0 is no grill, so both clicks keep
		// the default results.
		assertEquals(allowed + allowed, run("hold RAW_FISH:2 1", "click 0 64 0", "hold RAW_FISH 1", "click 0 60 0"));
	}

	@Test
	public void itemRemovedFromTheGrillGivesNoProduct() throws Exception
	{
		start();
		// Removing the STEP lets the item fall to y 0, where it keeps its tag and yields no
		// product.
		grill("hold RAW_BEEF 1", "drop", "tick 20", "set 0 64 0 AIR");
		assertEquals("[BBQ] Some items were removed from the grill\n", run("tick 200"));
		assertTrue(run("look", "unload").endsWith("RAW_BEEF:0 x1 lore [BBQ-Item 0] at 0 0 0\nchunk unloaded\n"));
	}

	@Test
	public void itemOffTheGrillStaysRawAndPickupClearsItsTag() throws Exception
	{
		start();
		assertTrue(run("set 0 64 0 STONE", "hold RAW_BEEF 2", "drop", "tick 400", "look").endsWith("RAW_BEEF:0 x2 lore [BBQ-Item 0] at 0 65 0\n"));
		assertEquals("hand AIR:0 x1\ninventory RAW_BEEF:0 x2\n", run("pickup", "look"));
	}

	@Test
	public void chunkStaysLoadedUntilTheLastCookFinishes() throws Exception
	{
		start();
		// No tick has run yet, so the item is still falling and the unload is expected to go
		// through.
		assertEquals("chunk unloaded\n", grill("hold RAW_BEEF 2", "drop", "unload"));
		// The beef clicked on at 20 ticks is expected to be still cooking here, which keeps the
		// chunk loaded.
		assertTrue(run("tick 20", "hold RAW_BEEF 1", "click 0 64 0", "tick 200", "unload").endsWith("chunk stayed loaded\n"));
		assertTrue(run("tick 20", "unload").endsWith("chunk unloaded\n"));
	}

	@Test
	public void settingsSwitchCategoriesAndFurnaceRecipes() throws Exception
	{
		// Expected result: BBQ cooking is off and melting is on, and the ore, sand and stone
		// furnace recipes are removed while the COOKED_FISH:1 one stays.
		start("ing: true", "ing: false", "enableOreMelting: false", "enableOreMelting: true", "InFurnaces: false", "InFurnaces: true");
		assertTrue(run("op", "/bbq recipes", "look").contains("Vegetables | BBQ cooking is disabled on this server! Sorry :( | BBQ Recipes Ores & Stones | iron ore becomes"));
		String furnace = run("furnace");
		assertTrue(furnace.contains("COOKED_FISH:1") && !furnace.matches("(?s).*(INGOT|GLASS|STONE).*"));
		assertEquals("[BBQ] The cobblestone is melting\n", grill("hold RAW_BEEF 1", "drop", "hold COBBLESTONE 1", "drop", "tick 20"));
	}

	@Test
	public void editedRecipesAndSurchargesTakeEffect() throws Exception
	{
		// Sets the three factors to 1, 2 and 3 and inserts a one-second beef-to-gold recipe as the
		// first cooking entry.
		start("r1: 5", "r1: 1", "r2: 10", "r2: 2", "r3: 20", "r3: 3", "cooking:", "cooking:\n- {educt: RAW_BEEF, product: GOLD_INGOT, time: 1}");
		int[] amounts = {3, 4, 10, 11, 32, 33};
		for(int x = 0; x < amounts.length; x++)
			run("set " + x + " 64 0 STEP", "set " + x + " 63 0 FIRE", "tp " + x + " 65 0", "hold RAW_BEEF " + amounts[x], "drop");
		// Compared with 3 items at 40 ticks, 4 and 10 items finish 1 second later, 11 and 32 items
		// 2 seconds later and 33 items 3 seconds later, so only the highest threshold passed adds
		// its factor, not the sum.
		assertEquals("effect EXTINGUISH at 0 65 0\n", run("tick 40"));
		assertEquals("effect EXTINGUISH at 1 65 0\neffect EXTINGUISH at 2 65 0\n", run("tick 20"));
		assertEquals("effect EXTINGUISH at 3 65 0\neffect EXTINGUISH at 4 65 0\n", run("tick 20"));
		assertTrue(run("tick 20", "look").endsWith("item GOLD_INGOT:0 x33 at 5 65 0\n"));
	}
}
