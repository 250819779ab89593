// Stand-in for the host client's GameTick: posted once per game tick.
package net.runelite.api.events;

public class GameTick
{
	public GameTick()
	{
	}
}
