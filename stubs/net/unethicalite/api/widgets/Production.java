// Stand-in for the host client's Production: the make-item window flag of the stand-in client state.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Production
{
	public static boolean isOpen()
	{
		return Static.getClient().productionOpen;
	}

	public static void chooseOption(String option)
	{
		Client client = Static.getClient();
		client.productionOpen = false;
		client.log("production <- \"" + option + "\"");
	}
}
