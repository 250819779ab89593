// Stand-in for the host client's GraphicChanged: an actor's graphic changed.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class GraphicChanged
{
	private final Actor actor;

	public GraphicChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}
}
