package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

/**
 * Drops a fixed set of items from the inventory once slot counts allow, as a blocking task.
 * execute first compares two counts from the base class with reservedSlots and getAvailableSlots,
 * then checks whether any listed item is held, and only then drops them all, returning true when
 * it acted.
 */
@TaskDesc(name = "Prep Dropping Tools", priority = 21000, blocking = true)
public class DropToolsTask extends FarmingTaskBase
{
	@Inject
	protected DropToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean execute()
	{
		// Stops when the count from countPrefixedItemsB is below reservedSlots, or the count from
		// countPrefixedItemsA is below getAvailableSlots; for example a count of 3 against 4
		// reserved slots returns false here.
		if (!isAtLeast(countPrefixedItemsB(), reservedSlots) || isLessThan9(countPrefixedItemsA(), getAvailableSlots())) {
			return false;
		}

		// The boolean from Inventory.contains becomes 1 or 0 so isZero20 can test it; when none of
		// the ten ids is held there is nothing to drop.
		if (isZero20(Inventory.contains(constants2[2], constants2[4], constants2[6], constants2[8], constants2[10], constants2[12], constants2[14], constants2[16], constants2[18], constants2[20]) ? 1 : 0)) {
			return false;
		}

		// The same ten ids as the check above; keep both lists in step when editing.
		Inventory.dropAll(constants2[2], constants2[4], constants2[6], constants2[8], constants2[10], constants2[12], constants2[14], constants2[16], constants2[18], constants2[20]);
		return true;
	}

	private static int[] constants2;

	static { initConstants(); }

	// even entries are the item ids to drop, odd entries are array indices
	private static void initConstants() {
		// Size 21 so that index 20 is the last id passed to contains and dropAll.
		constants2 = new int[21];
		constants2[0] = 0;
		constants2[1] = 10;
		constants2[2] = 20909;
		constants2[3] = 1;
		constants2[4] = 20911;
		constants2[5] = 2;
		constants2[6] = 20910;
		constants2[7] = 3;
		constants2[8] = 5341;
		constants2[9] = 4;
		constants2[10] = 952;
		constants2[11] = 5;
		constants2[12] = 5343;
		constants2[13] = 6;
		constants2[14] = 20801;
		constants2[15] = 7;
		constants2[16] = 20800;
		constants2[17] = 8;
		constants2[18] = 20907;
		constants2[19] = 9;
		constants2[20] = 20908;
	}


	private static boolean isAtLeast(int i, int i1) {
		return i >= i1;
	}

	private static boolean isLessThan9(int i, int i1) {
		return i < i1;
	}

	private static boolean isZero20(int i) {
		return i == 0;
	}
}
