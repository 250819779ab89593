// Stand-in for the host client's entity actions (package-private helper): exact action matching and the action-log line format.
package net.runelite.api;

import net.unethicalite.client.Static;

final class EntityActions
{
	private EntityActions()
	{
	}

	/** True when one of the wanted strings equals one of the actions (null never matches). */
	static boolean has(String[] actions, String... wanted)
	{
		if (actions == null || wanted == null)
		{
			return false;
		}
		for (String w : wanted)
		{
			for (String a : actions)
			{
				if (a != null && a.equals(w))
				{
					return true;
				}
			}
		}
		return false;
	}

	static String quote(String s)
	{
		return s == null ? "null" : "\"" + s + "\"";
	}

	/** Appends {@code Name (id) <- "action"} to the action log. */
	static void log(String name, int id, String action)
	{
		Static.getClient().log(name + " (" + id + ") <- " + quote(action));
	}
}
