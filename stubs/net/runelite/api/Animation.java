// Stand-in for the host client's Animation: an animation id.
package net.runelite.api;

public class Animation
{
	public int id;

	public Animation(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
