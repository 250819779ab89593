// Stand-in for the host client's NPC: one non-player character of the state; interacting logs and targets it.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
	public int id, index;
	public String[] actions;
	public int poseAnimation, animationFrame, orientation, healthRatio = -1, healthScale = -1;

	public NPC(int id, String name, WorldPoint location, String... actions)
	{
		super(name, location);
		this.id = id;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public int getIndex()
	{
		return index;
	}

	public int getPoseAnimation()
	{
		return poseAnimation;
	}

	public int getAnimationFrame()
	{
		return animationFrame;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public int getHealthRatio()
	{
		return healthRatio;
	}

	public int getHealthScale()
	{
		return healthScale;
	}

	public boolean hasAction(String... wanted)
	{
		return EntityActions.has(actions, wanted);
	}

	/** Logs the interaction; the local player then interacts with this NPC. */
	public void interact(String action)
	{
		EntityActions.log(name, id, action);
		// Targeting is set at once here; in the client, interact only sends the action and
		// interacting changes later.
		Player local = Static.getClient().localPlayer;
		if (local != null)
		{
			local.interacting = this;
		}
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ") " + location;
	}
}
