// Stand-in for the host client's Reachable: walkability from the walkable tiles of the stand-in client state.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	public static boolean isWalkable(WorldPoint point)
	{
		return Static.getClient().walkable.contains(point);
	}

	// Interactable when a tile of the target, or a tile next to it, is walkable.
	public static boolean isInteractable(Locatable target)
	{
		WorldArea area = target instanceof TileObject
			? ((TileObject) target).getWorldArea()
			: target.getWorldLocation().toWorldArea();
		WorldPoint southWest = new WorldPoint(area.getX(), area.getY(), area.getPlane());
		for (WorldPoint point : new WorldArea(southWest.dx(-1).dy(-1), area.getWidth() + 2, area.getHeight() + 2).toWorldPointList())
		{
			if (isWalkable(point))
			{
				return true;
			}
		}
		return false;
	}
}
