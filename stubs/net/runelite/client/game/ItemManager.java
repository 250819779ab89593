// Stand-in for the host client's ItemManager: a table item id -> ItemStats that a harness fills.
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;
import net.runelite.http.api.item.ItemStats;

public class ItemManager
{
	public final Map<Integer, ItemStats> stats = new HashMap<>();

	/** The stats entry of the item, or null when the table has none. */
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		// allowNote is ignored; the lookup is by id only.
		return stats.get(itemId);
	}
}
