// Stand-in for the host client's Bank: the bank and PIN window flags of the stand-in client state.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Bank
{
	public static boolean isOpen()
	{
		return Static.getClient().bankOpen;
	}

	public static boolean isPinWindowOpen()
	{
		return Static.getClient().bankPinOpen;
	}

	public static void close()
	{
		Client client = Static.getClient();
		client.bankOpen = false;
		client.log("bank <- close");
	}

	// Stand-in for the host client's Bank.Inventory: the inventory as seen while banking.
	public static class Inventory
	{
		public static List<Item> getAll()
		{
			return net.unethicalite.api.items.Inventory.getAll();
		}
	}
}
