// Stand-in for the host client's WorldPoint: an immutable world tile (x, y, plane) with real tile geometry.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldPoint
{
	private final int x, y, plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	public WorldPoint dz(int d)
	{
		return new WorldPoint(x, y, plane + d);
	}

	/** Chebyshev tile distance; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	/** Straight-line distance over x/y, ignoring the plane. */
	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	/** Straight-line distance over x/y; Float.MAX_VALUE on another plane. */
	public float distanceToHypotenuse(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Float.MAX_VALUE;
		}
		return distanceTo2DHypotenuse(other);
	}

	/** The square area of the given radius around this point. */
	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(new WorldPoint(x - radius, y - radius, plane), 2 * radius + 1, 2 * radius + 1);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	/** The world tile of a scene-local point (plane of the local player), or null. */
	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		if (local == null)
		{
			return null;
		}
		// The plane comes from the local player, or 0 without one; the client's fromLocal uses its
		// current plane and converts from local units.
		int plane = client.localPlayer == null ? 0 : client.localPlayer.getWorldLocation().getPlane();
		return new WorldPoint(client.baseX + local.getSceneX(), client.baseY + local.getSceneY(), plane);
	}

	/**
	 * Shortest walk over client.walkable (8 directions, a diagonal step needs both side tiles walkable):
	 * the tiles after this one up to the target, or an empty list when it cannot be reached.
	 */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		List<WorldPoint> path = new ArrayList<>();
		if (target == null || target.plane != plane)
		{
			return path;
		}
		Set<WorldPoint> walkable = client.walkable;
		Map<WorldPoint, WorldPoint> previous = new HashMap<>();
		ArrayDeque<WorldPoint> queue = new ArrayDeque<>();
		previous.put(this, this);
		queue.add(this);
		while (!queue.isEmpty())
		{
			WorldPoint p = queue.poll();
			if (p.equals(target))
			{
				for (WorldPoint step = p; !step.equals(this); step = previous.get(step))
				{
					path.add(step);
				}
				Collections.reverse(path);
				return path;
			}
			for (int ddx = -1; ddx <= 1; ddx++)
			{
				for (int ddy = -1; ddy <= 1; ddy++)
				{
					WorldPoint next = new WorldPoint(p.x + ddx, p.y + ddy, plane);
					if ((ddx == 0 && ddy == 0) || previous.containsKey(next) || !walkable.contains(next))
					{
						continue;
					}
					if (ddx != 0 && ddy != 0
						&& (!walkable.contains(p.dx(ddx)) || !walkable.contains(p.dy(ddy))))
					{
						continue;
					}
					previous.put(next, p);
					queue.add(next);
				}
			}
		}
		return path;
	}

	/** Number of steps of pathTo; 0 for this tile, Integer.MAX_VALUE when unreachable. */
	public int distanceToPath(Client client, WorldPoint target)
	{
		if (equals(target))
		{
			return 0;
		}
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
