// Stand-in for the host client's Items: queries over the items of one container that pass the container's filter.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public abstract class Items
{
	private final Predicate<Item> filter;

	// The inventory is the only container the stand-in holds.
	protected Items(InventoryID container, Predicate<Item> filter)
	{
		this.filter = filter;
	}

	public List<Item> all(Predicate<Item> predicate)
	{
		List<Item> result = new ArrayList<>();
		for (Item item : Static.getClient().inventory)
		{
			if (item != null && filter.test(item) && predicate.test(item))
			{
				result.add(item);
			}
		}
		return result;
	}

	public List<Item> all(int... ids)
	{
		return all(ids(ids));
	}

	public Item first(Predicate<Item> predicate)
	{
		List<Item> matches = all(predicate);
		return matches.isEmpty() ? null : matches.get(0);
	}

	public Item first(int... ids)
	{
		return first(ids(ids));
	}

	public Item first(String... names)
	{
		return first(names(names));
	}

	public boolean exists(int... ids)
	{
		return first(ids) != null;
	}

	public int count(boolean stacks, Predicate<Item> predicate)
	{
		int count = 0;
		for (Item item : all(predicate))
		{
			count += stacks ? item.getQuantity() : 1;
		}
		return count;
	}

	public int count(boolean stacks, int... ids)
	{
		return count(stacks, ids(ids));
	}

	public int count(boolean stacks, String... names)
	{
		return count(stacks, names(names));
	}

	private static Predicate<Item> ids(int... ids)
	{
		return item ->
		{
			for (int id : ids)
			{
				if (item.getId() == id)
				{
					return true;
				}
			}
			return false;
		};
	}

	private static Predicate<Item> names(String... names)
	{
		return item ->
		{
			for (String name : names)
			{
				if (name != null && name.equals(item.getName()))
				{
					return true;
				}
			}
			return false;
		};
	}
}
