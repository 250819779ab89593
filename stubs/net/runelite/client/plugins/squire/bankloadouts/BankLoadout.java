// Stand-in for the host client's BankLoadout: a named list of item ids and the quantity of each to carry.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.LinkedHashMap;
import java.util.Map;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class BankLoadout
{
	public final String name;
	public final Map<Integer, Integer> items = new LinkedHashMap<>();

	public BankLoadout(String name)
	{
		this.name = name;
	}

	// True while the inventory holds less of one of the items than the loadout asks for.
	public boolean needsToBank()
	{
		for (Map.Entry<Integer, Integer> entry : items.entrySet())
		{
			int held = 0;
			for (Item item : Static.getClient().inventory)
			{
				if (item != null && item.getId() == entry.getKey())
				{
					held += item.getQuantity();
				}
			}
			if (held < entry.getValue())
			{
				return true;
			}
		}
		return false;
	}
}
