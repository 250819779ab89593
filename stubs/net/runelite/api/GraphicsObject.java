// Stand-in for the host client's GraphicsObject: a graphic shown on a scene tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class GraphicsObject
{
	public int id;
	public LocalPoint location;

	public GraphicsObject(int id, LocalPoint location)
	{
		this.id = id;
		this.location = location;
	}

	public int getId()
	{
		return id;
	}

	public LocalPoint getLocation()
	{
		return location;
	}
}
