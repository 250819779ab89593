// Stand-in for the host client's BankLoadouts: withdraws a loadout's missing items from the open bank into the inventory.
package net.runelite.client.plugins.squire;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	public static boolean withdrawWithRetries(BankLoadout loadout, int tries)
	{
		Client client = Static.getClient();
		List<String> withdrawn = new ArrayList<>();
		for (int attempt = 0; attempt < tries && client.bankOpen && loadout.needsToBank(); attempt++)
		{
			for (Map.Entry<Integer, Integer> entry : loadout.items.entrySet())
			{
				withdraw(client, entry.getKey(), entry.getValue(), withdrawn);
			}
		}
		boolean done = !loadout.needsToBank();
		client.log("withdraw \"" + loadout.name + "\" -> " + withdrawn + (done ? "" : " (incomplete)"));
		return done;
	}

	// Moves what is missing of one item from the bank into the first free inventory slot.
	private static void withdraw(Client client, int id, int quantity, List<String> withdrawn)
	{
		int held = 0;
		int free = -1;
		for (int slot = client.inventory.length - 1; slot >= 0; slot--)
		{
			Item item = client.inventory[slot];
			if (item == null)
			{
				free = slot;
			}
			else if (item.getId() == id)
			{
				held += item.getQuantity();
			}
		}
		if (held >= quantity || free < 0)
		{
			return;
		}
		for (Item banked : client.bank)
		{
			if (banked.getId() != id)
			{
				continue;
			}
			int amount = Math.min(quantity - held, banked.getQuantity());
			Item item = new Item(id, banked.getName(), amount, banked.actions);
			item.slot = free;
			client.inventory[free] = item;
			banked.quantity -= amount;
			if (banked.quantity <= 0)
			{
				client.bank.remove(banked);
			}
			withdrawn.add(banked.getName() + " (" + id + ") x" + amount);
			return;
		}
	}
}
