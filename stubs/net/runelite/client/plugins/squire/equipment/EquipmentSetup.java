// Stand-in for the host client's EquipmentSetup: an item id per equipment slot, the slots in use, and swapping to it.
package net.runelite.client.plugins.squire.equipment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class EquipmentSetup
{
	private final int[] ids;
	private final int[] loadout;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] loadout, String[] names)
	{
		this.ids = ids;
		this.loadout = loadout;
		this.names = names;
	}

	public int get(EquipmentInventorySlot slot)
	{
		int index = slot.getSlotIdx();
		return index < ids.length ? ids[index] : 0;
	}

	public int[] getIds()
	{
		return ids;
	}

	// A copy with one slot set to another item (and in use when the id is positive).
	public EquipmentSetup derive(EquipmentInventorySlot slot, int id)
	{
		int index = slot.getSlotIdx();
		int[] newIds = Arrays.copyOf(ids, Math.max(ids.length, index + 1));
		int[] newLoadout = Arrays.copyOf(loadout, Math.max(loadout.length, index + 1));
		newIds[index] = id;
		newLoadout[index] = id > 0 ? 1 : 0;
		return new EquipmentSetup(newIds, newLoadout, names);
	}

	// Every slot in use holds its item.
	public boolean isEquipped()
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (inUse(i) && ids[i] > 0 && equippedId(i) != ids[i])
			{
				return false;
			}
		}
		return true;
	}

	// Every slot with an item id holds that item, whether the slot is marked in use or not.
	public boolean isFullyEquipped()
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] > 0 && equippedId(i) != ids[i])
			{
				return false;
			}
		}
		return true;
	}

	// Equips each missing item of the slots in use from the inventory; the item worn there goes to its inventory slot.
	public void swap()
	{
		Client client = Static.getClient();
		List<String> equipped = new ArrayList<>();
		for (int i = 0; i < ids.length && i < client.equipment.length; i++)
		{
			if (!inUse(i) || ids[i] <= 0 || equippedId(i) == ids[i])
			{
				continue;
			}
			for (int slot = 0; slot < client.inventory.length; slot++)
			{
				Item item = client.inventory[slot];
				if (item != null && item.getId() == ids[i])
				{
					Item worn = client.equipment[i];
					client.inventory[slot] = worn;
					if (worn != null)
					{
						worn.slot = slot;
					}
					client.equipment[i] = item;
					item.slot = i;
					equipped.add(item.getName() + " (" + item.getId() + ")");
					break;
				}
			}
		}
		client.log("gear <- " + equipped);
	}

	private boolean inUse(int index)
	{
		return index < loadout.length && loadout[index] != 0;
	}

	private static int equippedId(int index)
	{
		Client client = Static.getClient();
		Item item = index < client.equipment.length ? client.equipment[index] : null;
		return item == null ? 0 : item.getId();
	}
}
