// Stand-in for the host client's Predicates: ready-made item filters.
package net.unethicalite.api.commons;

import java.util.function.Predicate;
import net.runelite.api.Item;

public class Predicates
{
	public static Predicate<Item> names(String... names)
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
