// Stand-in for the host client's Prayers: the active prayers and prayer points of the stand-in client state.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
	public static boolean anyActive()
	{
		return !Static.getClient().activePrayers.isEmpty();
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		client.activePrayers.clear();
		client.log("prayers <- []");
	}

	public static void flick(List<Prayer> prayers)
	{
		flick(prayers, false);
	}

	// Leaves exactly the given prayers active; the flag is only recorded.
	public static void flick(List<Prayer> prayers, boolean flag)
	{
		Client client = Static.getClient();
		client.activePrayers.clear();
		client.activePrayers.addAll(prayers);
		client.log("prayers <- " + prayers + (flag ? " (" + flag + ")" : ""));
	}

	public static List<Prayer> getOffensive()
	{
		return new ArrayList<>(Static.getClient().offensivePrayers);
	}

	public static int getPoints()
	{
		return Static.getClient().prayerPoints;
	}
}
