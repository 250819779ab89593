// Stand-in for the host client's Projectile: a projectile in flight towards a scene tile, possibly at an actor.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class Projectile
{
	public int id;
	public LocalPoint target;
	public Actor interacting;

	public Projectile(int id, LocalPoint target, Actor interacting)
	{
		this.id = id;
		this.target = target;
		this.interacting = interacting;
	}

	public int getId()
	{
		return id;
	}

	public LocalPoint getTarget()
	{
		return target;
	}

	public Actor getInteracting()
	{
		return interacting;
	}
}
