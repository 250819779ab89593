// Stand-in for the host client's WorldArea: a rectangle of world tiles on one plane with real tile geometry.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.client.Static;

public class WorldArea
{
	private final int x, y, width, height, plane;

	/** The area whose south-west tile is the given point. */
	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this.x = southWest.getWorldX();
		this.y = southWest.getWorldY();
		this.plane = southWest.getPlane();
		this.width = width;
		this.height = height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getPlane()
	{
		return plane;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane
			&& p.getWorldX() >= x && p.getWorldX() < x + width
			&& p.getWorldY() >= y && p.getWorldY() < y + height;
	}

	public boolean contains(Locatable l)
	{
		return contains(l.getWorldLocation());
	}

	/** Chebyshev tile distance from the nearest tile of the area; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint p)
	{
		if (p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int ddx = Math.max(0, Math.max(x - p.getWorldX(), p.getWorldX() - (x + width - 1)));
		int ddy = Math.max(0, Math.max(y - p.getWorldY(), p.getWorldY() - (y + height - 1)));
		return Math.max(ddx, ddy);
	}

	public int distanceTo(Locatable l)
	{
		return distanceTo(l.getWorldLocation());
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	/** A tile of the area picked with the state's seeded random. */
	public WorldPoint getRandom()
	{
		Random random = Static.getClient().random;
		return new WorldPoint(x + random.nextInt(width), y + random.nextInt(height), plane);
	}

	/** A fresh mutable list of every tile of the area. */
	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>(width * height);
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	/** The tiles orthogonally adjacent to the area (its sides, no corners). */
	public List<WorldPoint> getMeleeTiles(Client client)
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			list.add(new WorldPoint(x + i, y - 1, plane));
			list.add(new WorldPoint(x + i, y + height, plane));
		}
		for (int j = 0; j < height; j++)
		{
			list.add(new WorldPoint(x - 1, y + j, plane));
			list.add(new WorldPoint(x + width, y + j, plane));
		}
		return list;
	}

	public boolean isInMeleeDistance(WorldPoint p)
	{
		return getMeleeTiles(null).contains(p);
	}

	@Override
	public String toString()
	{
		return "[" + new WorldPoint(x, y, plane) + " " + width + "x" + height + "]";
	}
}
