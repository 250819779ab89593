// Stand-in for the host client's Movement: the walk destination and run state of the stand-in client state.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void setDestination(WorldPoint destination)
	{
		// Only stores and logs the point, whereas the host client sends a walk request to the
		// game.
		Client client = Static.getClient();
		client.destination = destination;
		client.log("walk -> " + destination);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().destination;
	}

	public static boolean shouldWalk()
	{
		return Static.getClient().shouldWalk;
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.runEnabled = !client.runEnabled;
		client.log("run <- " + (client.runEnabled ? "on" : "off"));
	}
}
