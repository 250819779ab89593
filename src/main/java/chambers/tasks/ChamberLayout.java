/*
 * Holds one raid's scouted layout exactly as the constructor receives it: the start corner, the
 * route code and the room list, none of them changed afterwards.
 */
package chambers.tasks;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

/**
 * A raid's layout as the raid scouting reports it: the south-west corner of the first room, the route code
 * (a character per room; after the first, N, E, S or W for the way to that room, or '#' for the floor below)
 * and the rooms in route order.
 */
public class ChamberLayout
{
	private final WorldPoint startPoint;
	private final String route;
	private final List<ChamberRoom> rooms;

	/**
	 * The list is stored as passed, not copied, so later changes the caller makes to it show
	 * through getRooms and canDoVespula.
	 */
	public ChamberLayout(WorldPoint startPoint, String route, List<ChamberRoom> rooms)
	{
		this.startPoint = startPoint;
		this.route = route;
		this.rooms = rooms;
	}

	public WorldPoint getStartPoint()
	{
		return startPoint;
	}

	public String getRoute()
	{
		return route;
	}

	public List<ChamberRoom> getRooms()
	{
		return rooms;
	}

	/**
	 * True when VESPULA appears anywhere in the room list; order and repeats make no difference.
	 */
	public boolean canDoVespula()
	{
		return rooms.contains(ChamberRoom.VESPULA);
	}
}
