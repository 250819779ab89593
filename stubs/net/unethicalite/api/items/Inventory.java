// Stand-in for the host client's Inventory: queries and drops over the 28 inventory slots of the stand-in client state.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
	private static final Items ITEMS = new Items(InventoryID.INVENTORY, item -> true)
	{
	};

	public static List<Item> getAll()
	{
		return ITEMS.all(item -> true);
	}

	public static List<Item> getAll(int... ids)
	{
		return ITEMS.all(ids);
	}

	public static Item getFirst(int... ids)
	{
		return ITEMS.first(ids);
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return ITEMS.first(filter);
	}

	public static boolean contains(int... ids)
	{
		return ITEMS.exists(ids);
	}

	public static boolean contains(String... names)
	{
		return ITEMS.first(names) != null;
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return ITEMS.first(filter) != null;
	}

	public static int getCount(boolean stacks, int... ids)
	{
		return ITEMS.count(stacks, ids);
	}

	public static int getCount(int... ids)
	{
		return ITEMS.count(false, ids);
	}

	public static int getCount(Predicate<Item> filter)
	{
		return ITEMS.count(false, filter);
	}

	public static boolean isFull()
	{
		return getAll().size() >= 28;
	}

	public static void dropAll(int... ids)
	{
		// Matching slots are emptied at once and the drop is only logged, whereas the host client
		// sends a drop action to the game for each item instead of editing the slots.
		Client client = Static.getClient();
		List<String> dropped = new ArrayList<>();
		for (int slot = 0; slot < client.inventory.length; slot++)
		{
			Item item = client.inventory[slot];
			if (item == null)
			{
				continue;
			}
			for (int id : ids)
			{
				if (item.getId() == id)
				{
					client.inventory[slot] = null;
					dropped.add(item.getName() + " (" + item.getId() + ")");
					break;
				}
			}
		}
		client.log("drop all " + Arrays.toString(ids) + " -> " + dropped);
	}
}
