/*
 * Puts the bank behind one shared instance. Lookups by id or by predicate read what the bank
 * holds, and deposit moves carried items into it, but only when at least one of them is carried.
 */
package chambers.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

// The storage the Olm gear is withdrawn from, read and filled through the host's bank
public class ChambersStorage
{
	/**
	 * The single shared instance getContainer returns; it holds no state of its own, so all reads
	 * go to the bank.
	 */
	private static final ChambersStorage container = new ChambersStorage();

	public static ChambersStorage getContainer()
	{
		return container;
	}

	public static boolean isOpen()
	{
		return Bank.isOpen();
	}

	public List<Item> filter(int... ids)
	{
		// An item matches when its id equals any of ids. With no ids, anyMatch is false for every
		// item, so nothing matches.
		return all(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
	}

	public List<Item> all(Predicate<Item> filter)
	{
		return Bank.getAll(filter);
	}

	// Deposits the carried items with these ids; false when none is carried
	public boolean deposit(int... ids)
	{
		if (!Inventory.contains(ids))
		{
			return false;
		}
		Bank.depositAll(ids);
		return true;
	}
}
