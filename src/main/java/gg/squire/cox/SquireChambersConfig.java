/*
 * Declares the plugin's user settings. Each method's default applies until the user sets a value,
 * and position sets the order in the settings panel. Most are on/off switches for a single room,
 * plus hopping, overlay detail and two Olm hand health thresholds.
 */
package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigSelection;

/**
 * Settings are stored under this group key, so renaming it leaves previously saved values behind.
 */
@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config
{
	/**
	 * Defaults to false, so tasks are not held back unless the user sets it.
	 */
	@ConfigItem(keyName = "pause", name = "Pause", description = "Stops the raid tasks while set", position = 0)
	default boolean pause()
	{
		return false;
	}

	@ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout withdrawn before the raid", position = 1)
	default ConfigSelection bankLoadout()
	{
		return new ConfigSelection(null);
	}

	/**
	 * All room switches default to true, so every listed room is attempted until the user turns it
	 * off.
	 */
	@ConfigItem(keyName = "enableCrabs", name = "Crabs", description = "Do the crabs room", position = 2)
	default boolean enableCrabs()
	{
		return true;
	}

	@ConfigItem(keyName = "enableIceDemon", name = "Ice demon", description = "Do the ice demon room", position = 3)
	default boolean enableIceDemon()
	{
		return true;
	}

	@ConfigItem(keyName = "enableThieving", name = "Thieving", description = "Do the thieving room", position = 4)
	default boolean enableThieving()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTightrope", name = "Tightrope", description = "Do the tightrope room", position = 5)
	default boolean enableTightrope()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVespula", name = "Vespula", description = "Do the vespula room", position = 6)
	default boolean enableVespula()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVasa", name = "Vasa", description = "Do the vasa room", position = 7)
	default boolean enableVasa()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTekton", name = "Tekton", description = "Do the tekton room", position = 8)
	default boolean enableTekton()
	{
		return true;
	}

	@ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", description = "Do the muttadiles room", position = 9)
	default boolean enableMuttadiles()
	{
		return true;
	}

	@ConfigItem(keyName = "enableGuardians", name = "Guardians", description = "Do the guardians room", position = 10)
	default boolean enableGuardians()
	{
		return true;
	}

	/**
	 * Off by default. Its companion worldsHopping defaults to an empty string, which its
	 * description treats as any world.
	 */
	@ConfigItem(keyName = "enableHopping", name = "Hop worlds", description = "Hop to another world after a raid", position = 11)
	default boolean enableHopping()
	{
		return false;
	}

	@ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "The worlds to hop to; empty for any", position = 12)
	default String worldsHopping()
	{
		return "";
	}

	/**
	 * Off by default, so by its description the overlay leaves out rates and tracker state unless
	 * this is set.
	 */
	@ConfigItem(keyName = "extraInfo", name = "Extra info", description = "Show rates and the tracker's state in the overlay", position = 13)
	default boolean extraInfo()
	{
		return false;
	}

	@ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", description = "Flinch Tekton", position = 14)
	default boolean flinchTekton()
	{
		return false;
	}

	/**
	 * Both thresholds default to 100. The melee description says at or under and the mage
	 * description says under, so at exactly the threshold only the melee hand qualifies.
	 */
	@ConfigItem(keyName = "meleeThreshold", name = "Melee hand threshold", description = "Attack the melee hand at or under this health", position = 15)
	default int meleeThreshold()
	{
		return 100;
	}

	@ConfigItem(keyName = "mageThreshold", name = "Mage hand threshold", description = "Attack the mage hand under this health", position = 16)
	default int mageThreshold()
	{
		return 100;
	}

	@ConfigItem(keyName = "pickupBrews", name = "Pick up brews", description = "Pick up dropped brews", position = 17)
	default boolean pickupBrews()
	{
		return true;
	}

	/**
	 * The tightrope body and vasa toggle switches both default to false.
	 */
	@ConfigItem(keyName = "tightropeBody", name = "Tightrope body", description = "Keep the worn body for the tightrope", position = 18)
	default boolean tightropeBody()
	{
		return false;
	}

	@ConfigItem(keyName = "vasaToggle", name = "Vasa toggle", description = "Vasa toggle", position = 19)
	default boolean vasaToggle()
	{
		return false;
	}
}
