// Stand-in for the host client's TileItem: an item lying on the ground; "Take" moves it into the inventory.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable
{
	public int id;
	public String name = "";
	public WorldPoint location;
	public int quantity = 1;

	public TileItem(int id, String name, WorldPoint location)
	{
		this.id = id;
		this.name = name == null ? "" : name;
		this.location = location;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public void interact(String action)
	{
		EntityActions.log(name, id, action);
		if (!"Take".equals(action))
		{
			return;
		}
		// Take moves the item in at once, unless all slots are full; the client only sends the
		// action.
		Client client = Static.getClient();
		for (int i = 0; i < client.inventory.length; i++)
		{
			if (client.inventory[i] == null)
			{
				Item item = new Item(id, name, quantity);
				item.slot = i;
				client.inventory[i] = item;
				client.groundItems.remove(this);
				return;
			}
		}
	}

	@Override
	public String toString()
	{
		return name + " (" + id + ") " + location;
	}
}
