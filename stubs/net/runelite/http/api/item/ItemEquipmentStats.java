// Stand-in for the host client's ItemEquipmentStats: the equipment slot and bonuses of an item.
package net.runelite.http.api.item;

public class ItemEquipmentStats
{
	public int slot;
	public boolean twoHanded;
	public int astab, aslash, acrush, amagic, arange;
	public int str, rstr, mdmg;
	public int aspeed;

	public ItemEquipmentStats(int slot)
	{
		this.slot = slot;
	}

	public int getSlot()
	{
		return slot;
	}

	public boolean isTwoHanded()
	{
		return twoHanded;
	}

	public int getAstab()
	{
		return astab;
	}

	public int getAslash()
	{
		return aslash;
	}

	public int getAcrush()
	{
		return acrush;
	}

	public int getAmagic()
	{
		return amagic;
	}

	public int getArange()
	{
		return arange;
	}

	public int getStr()
	{
		return str;
	}

	public int getRstr()
	{
		return rstr;
	}

	public int getMdmg()
	{
		return mdmg;
	}

	public int getAspeed()
	{
		return aspeed;
	}
}
