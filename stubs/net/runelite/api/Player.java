// Stand-in for the host client's Player: the local player or another player in the state.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint location)
	{
		super(name, location);
	}

	public int getPlane()
	{
		return location.getPlane();
	}

	public int getWorldX()
	{
		return location.getWorldX();
	}

	public int getWorldY()
	{
		return location.getWorldY();
	}

	@Override
	public String toString()
	{
		return name + " " + location;
	}
}
