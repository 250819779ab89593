// Stand-in for the host client's Projectiles: filters the projectiles of the stand-in client state, nearest by target tile.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Projectiles
{
	public static List<Projectile> getAll(int... ids)
	{
		List<Projectile> result = new ArrayList<>();
		for (Projectile projectile : Static.getClient().projectiles)
		{
			for (int id : ids)
			{
				if (projectile.getId() == id)
				{
					result.add(projectile);
					break;
				}
			}
		}
		return result;
	}

	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		Client client = Static.getClient();
		Player local = client.localPlayer;
		Projectile nearest = null;
		int best = Integer.MAX_VALUE;
		for (Projectile projectile : client.projectiles)
		{
			if (!filter.test(projectile))
			{
				continue;
			}
			WorldPoint target = projectile.getTarget() == null ? null : WorldPoint.fromLocal(client, projectile.getTarget());
			int distance = local == null || target == null ? Integer.MAX_VALUE : target.distanceTo(local.getWorldLocation());
			if (nearest == null || distance < best)
			{
				nearest = projectile;
				best = distance;
			}
		}
		return nearest;
	}
}
