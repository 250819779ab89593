// Stand-in for the host client's Actor: common state of players and NPCs.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor implements Locatable
{
	public String name = "";
	public WorldPoint location;
	public int size = 1;
	public Actor interacting;
	public boolean moving, animating, dead;
	public int animation = -1, graphic = -1;

	protected Actor(String name, WorldPoint location)
	{
		// A null name becomes the empty string, so getName never returns null here; the client's
		// Actor.getName may return null.
		this.name = name == null ? "" : name;
		this.location = location;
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
		return new WorldArea(location, size, size);
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public int getAnimation()
	{
		return animation;
	}

	public int getGraphic()
	{
		return graphic;
	}

	public boolean isAnimating()
	{
		return animating;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public boolean isDead()
	{
		return dead;
	}

	public int distanceTo(WorldPoint point)
	{
		return location.distanceTo(point);
	}

	public int distanceTo(Locatable other)
	{
		return location.distanceTo(other);
	}
}
