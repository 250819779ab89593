// Stand-in for the host client's GameObject: a TileObject with a renderable (a DynamicObject when it animates).
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	public Renderable renderable;

	public GameObject(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, location, actions);
	}

	public Renderable getRenderable()
	{
		return renderable;
	}
}
