// Stand-in for the host client's Equipment: queries over the 14 equipment slots of the stand-in client state.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment
{
	public static List<Item> getAll()
	{
		List<Item> result = new ArrayList<>();
		for (Item item : Static.getClient().equipment)
		{
			if (item != null)
			{
				result.add(item);
			}
		}
		return result;
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return Static.getClient().equipment[slot.getSlotIdx()];
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		for (Item item : getAll())
		{
			if (filter.test(item))
			{
				return item;
			}
		}
		return null;
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(item ->
		{
			for (int id : ids)
			{
				if (item.getId() == id)
				{
					return true;
				}
			}
			return false;
		}) != null;
	}
}
