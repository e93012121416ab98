package me.Jalritix.WurmBarbecue;

/**
 * The switches of config.yml in the plugin's data folder.
 */
public class WurmBarbecueConfigurationManager
{
	//Writes the shipped config.yml, which holds the defaults, when none is there
	public static void handleConfigDefaults()
	{
		WurmBarbecue.getPlugin().saveDefaultConfig();
	}

	public static boolean getEnableFoodCooking()
	{
		return WurmBarbecue.getPlugin().getConfig().getBoolean("enableFoodCooking");
	}

	public static boolean getEnableOreMelting()
	{
		return WurmBarbecue.getPlugin().getConfig().getBoolean("enableOreMelting");
	}

	public static boolean getDisableFoodCookingInFurnaces()
	{
		return WurmBarbecue.getPlugin().getConfig().getBoolean("disableFoodCookingInFurnaces");
	}

	public static boolean getDisableOreCookingInFurnaces()
	{
		return WurmBarbecue.getPlugin().getConfig().getBoolean("disableOreCookingInFurnaces");
	}
}
