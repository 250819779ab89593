/*
 * Holds one InventoryItems instance, made when the class loads and shared by all callers.
 */
package chambers.tasks;

// Holds the inventory queries InventoryItems' static methods read
public class InventoryHelper
{
	public static final InventoryItems items = new InventoryItems();
}
