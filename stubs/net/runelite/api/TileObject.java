// Stand-in for the host client's TileObject: a scene object of the state; interacting logs.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class TileObject implements Locatable
{
	public int id;
	public String name = "";
	public WorldPoint location;
	public String[] actions;
	public int sizeX = 1, sizeY = 1;

	public TileObject(int id, String name, WorldPoint location, String... actions)
	{
		this.id = id;
		this.name = name == null ? "" : name;
		this.location = location;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, sizeX, sizeY);
	}

	public int getWorldX()
	{
		return location.getWorldX();
	}

	public int getWorldY()
	{
		return location.getWorldY();
	}

	public int distanceTo(Locatable other)
	{
		return location.distanceTo(other);
	}

	public boolean hasAction(String... wanted)
	{
		return EntityActions.has(actions, wanted);
	}

	public void interact(String action)
	{
		// Only the action log changes here; the client sends the action to the game instead.
		EntityActions.log(name, id, action);
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ") " + location;
	}
}
