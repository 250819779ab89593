// Stand-in for the host client's Tabs: the open side-panel tab of the stand-in client state.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Tabs
{
	public static boolean isOpen(Tab tab)
	{
		return tab.name().equals(Static.getClient().openTab);
	}

	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.openTab = tab.name();
		client.log("tab -> " + tab.name());
	}
}
