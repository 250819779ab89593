// Stand-in for the host client's Item: an item in the inventory, equipment or bank; actions log and change those arrays.
package net.runelite.api;

import net.runelite.http.api.item.ItemStats;
import net.unethicalite.client.Static;

public class Item
{
	public int id;
	public String name = "";
	public int quantity;
	public int slot = -1;
	public String[] actions;
	public int widgetId;

	public Item(int id, String name, int quantity, String... actions)
	{
		this.id = id;
		this.name = name == null ? "" : name;
		this.quantity = quantity;
		this.actions = actions;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public int getSlot()
	{
		return slot;
	}

	public void setWidgetId(int widgetId)
	{
		this.widgetId = widgetId;
	}

	public boolean hasAction(String... wanted)
	{
		return EntityActions.has(actions, wanted);
	}

	/**
	 * Uses the first of the given actions that this item offers (else the first given).
	 * From the inventory, "Eat", "Drink" and "Drop" use the item up, "Wield", "Wear" and "Equip" equip it.
	 */
	public void interact(String... wanted)
	{
		String action = wanted == null || wanted.length == 0 ? null : wanted[0];
		if (wanted != null)
		{
			for (String w : wanted)
			{
				if (hasAction(w))
				{
					action = w;
					break;
				}
			}
		}
		EntityActions.log(name, id, action);
		Client client = Static.getClient();
		if (slot < 0 || slot >= client.inventory.length || client.inventory[slot] != this)
		{
			return;
		}
		// The inventory changes at once here; in the client the action is only sent to the game,
		// and containers change when the server answers.
		if ("Eat".equals(action) || "Drink".equals(action) || "Drop".equals(action))
		{
			client.inventory[slot] = null;
		}
		else if ("Wield".equals(action) || "Wear".equals(action) || "Equip".equals(action))
		{
			equip(client);
		}
	}

	/** Moves this inventory item to its equipment slot; what was worn there takes its inventory slot. */
	private void equip(Client client)
	{
		ItemStats stats = Static.getItemManager() == null ? null : Static.getItemManager().getItemStats(id, false);
		if (stats == null || !stats.isEquipable() || stats.getEquipment() == null)
		{
			return;
		}
		int target = stats.getEquipment().getSlot();
		int from = slot;
		Item worn = client.equipment[target];
		client.equipment[target] = this;
		slot = target;
		client.inventory[from] = worn;
		if (worn != null)
		{
			worn.slot = from;
		}
	}

	public void drop()
	{
		interact("Drop");
	}

	/**
	 * Only logs here; the client sends a use-on action to the game.
	 */
	public void useOn(Item other)
	{
		Static.getClient().log(name + " (" + id + ") -> " + other.name + " (" + other.id + ")");
	}

	public void useOn(TileObject object)
	{
		Static.getClient().log(name + " (" + id + ") -> " + object.name + " (" + object.id + ")");
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ") x" + quantity;
	}
}
