// Stand-in for the host client's Worlds: the world list, current world and world hopper of the stand-in client state.
package net.unethicalite.api.game;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds
{
	public static World getCurrentWorld()
	{
		return Static.getClient().currentWorld;
	}

	public static World getRandom(Predicate<World> filter)
	{
		Client client = Static.getClient();
		List<World> matches = new ArrayList<>();
		for (World world : client.worlds)
		{
			if (filter.test(world))
			{
				matches.add(world);
			}
		}
		return matches.isEmpty() ? null : matches.get(client.random.nextInt(matches.size()));
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().hopperOpen;
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.hopperOpen = true;
		client.log("hopper <- open");
	}

	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		// The world changes at once here, whereas in the host client it changes only after the hop
		// reconnects.
		client.currentWorld = world;
		client.log("hop -> " + (world == null ? null : world.getId()));
	}
}
