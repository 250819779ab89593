// Stand-in for the host client's NPCs: filters the NPC list of the stand-in client state, nearest by distance.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs
{
	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		List<NPC> result = new ArrayList<>();
		for (NPC npc : Static.getClient().npcs)
		{
			if (filter.test(npc))
			{
				result.add(npc);
			}
		}
		return result;
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		Player local = Players.getLocal();
		return getNearest(local == null ? null : local.getWorldLocation(), filter);
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		NPC nearest = null;
		int best = Integer.MAX_VALUE;
		for (NPC npc : getAll(filter))
		{
			int distance = to == null ? 0 : npc.getWorldLocation().distanceTo(to);
			if (nearest == null || distance < best)
			{
				nearest = npc;
				best = distance;
			}
		}
		return nearest;
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(npc ->
		{
			for (int id : ids)
			{
				if (npc.getId() == id)
				{
					return true;
				}
			}
			return false;
		});
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(npc ->
		{
			for (String name : names)
			{
				if (name != null && name.equals(npc.getName()))
				{
					return true;
				}
			}
			return false;
		});
	}
}
