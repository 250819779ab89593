// Stand-in for the host client's Gear: equips an equipment setup from the inventory.
package net.unethicalite.api.game;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

public class Gear
{
	public static void swapTo(EquipmentSetup setup)
	{
		setup.swap();
	}
}
