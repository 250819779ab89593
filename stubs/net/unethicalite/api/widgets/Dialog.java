// Stand-in for the host client's Dialog: the dialog flags and options of the stand-in client state.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean canContinue()
	{
		return Static.getClient().dialogCanContinue;
	}

	public static void continueSpace()
	{
		// Only clears the flag and logs, whereas the host client presses space rather than editing
		// state.
		Client client = Static.getClient();
		client.dialogCanContinue = false;
		client.log("dialog <- continue");
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().dialogOptions.isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return option != null && Static.getClient().dialogOptions.contains(option);
	}

	public static boolean chooseOption(String option)
	{
		if (!hasOption(option))
		{
			return false;
		}
		Client client = Static.getClient();
		client.dialogOptions.clear();
		client.log("dialog <- \"" + option + "\"");
		return true;
	}

	public static String getName()
	{
		return Static.getClient().dialogName;
	}
}
