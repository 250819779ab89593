// Stand-in for the host client's TileItems: filters the ground items of the stand-in client state, nearest by distance.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		Player local = Players.getLocal();
		TileItem nearest = null;
		int best = Integer.MAX_VALUE;
		for (TileItem item : Static.getClient().groundItems)
		{
			if (!filter.test(item))
			{
				continue;
			}
			int distance = local == null ? 0 : item.getWorldLocation().distanceTo(local.getWorldLocation());
			if (nearest == null || distance < best)
			{
				nearest = item;
				best = distance;
			}
		}
		return nearest;
	}
}
