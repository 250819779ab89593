// Stand-in for the host client's Bank: the bank and PIN window flags and the bank's items of the stand-in client state.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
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

	public static List<Item> getAll(Predicate<Item> filter)
	{
		List<Item> items = new ArrayList<>();
		for (Item item : Static.getClient().bank)
		{
			if (filter.test(item))
			{
				items.add(item);
			}
		}
		return items;
	}

	// Moves every inventory item with one of the ids into the bank.
	public static void depositAll(int... ids)
	{
		Client client = Static.getClient();
		List<String> deposited = new ArrayList<>();
		for (int slot = 0; slot < client.inventory.length; slot++)
		{
			Item item = client.inventory[slot];
			for (int id : ids)
			{
				if (item != null && item.getId() == id)
				{
					client.inventory[slot] = null;
					// Each item becomes its own bank entry here and is not merged into an existing
					// stack, as the host client's bank would merge it.
					client.bank.add(item);
					deposited.add(item.getName() + " (" + id + ")");
					break;
				}
			}
		}
		client.log("bank <- deposit " + deposited);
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
