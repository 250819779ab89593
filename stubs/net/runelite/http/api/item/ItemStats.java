// Stand-in for the host client's ItemStats: whether an item is equipable and its equipment stats.
package net.runelite.http.api.item;

public class ItemStats
{
	public boolean equipable;
	public ItemEquipmentStats equipment;

	public ItemStats(boolean equipable, ItemEquipmentStats equipment)
	{
		this.equipable = equipable;
		this.equipment = equipment;
	}

	public boolean isEquipable()
	{
		return equipable;
	}

	public ItemEquipmentStats getEquipment()
	{
		return equipment;
	}
}
