// Stand-in for the host client's InventoryID: the item containers the plug-in names.
package net.runelite.api;

public enum InventoryID
{
	INVENTORY
}
