// Stand-in for the host client's TileObjects: filters the tile objects of the stand-in client state, nearest by distance.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static List<TileObject> getAll(int... ids)
	{
		return getAll(ids(ids));
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(ids(ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(object ->
		{
			for (String name : names)
			{
				if (name != null && name.equals(object.getName()))
				{
					return true;
				}
			}
			return false;
		});
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		Player local = Players.getLocal();
		return getNearest(local == null ? null : local.getWorldLocation(), filter);
	}

	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return getNearest(to, ids(ids));
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		TileObject nearest = null;
		int best = Integer.MAX_VALUE;
		for (TileObject object : getAll(filter))
		{
			int distance = to == null ? 0 : object.getWorldLocation().distanceTo(to);
			if (nearest == null || distance < best)
			{
				nearest = object;
				best = distance;
			}
		}
		return nearest;
	}

	private static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		List<TileObject> result = new ArrayList<>();
		for (TileObject object : Static.getClient().objects)
		{
			if (filter.test(object))
			{
				result.add(object);
			}
		}
		return result;
	}

	private static Predicate<TileObject> ids(int... ids)
	{
		return object ->
		{
			for (int id : ids)
			{
				if (object.getId() == id)
				{
					return true;
				}
			}
			return false;
		};
	}
}
