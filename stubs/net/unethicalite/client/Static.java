// Stand-in for the host client's Static: hands out the one Client state and the ItemManager.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static
{
	private static Client client;
	private static ItemManager itemManager;

	private Static()
	{
	}

	/** Set by the harness (example or test) before the plug-in runs. */
	public static void init(Client client, ItemManager itemManager)
	{
		Static.client = client;
		Static.itemManager = itemManager;
	}

	public static Client getClient()
	{
		return client;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}
}
