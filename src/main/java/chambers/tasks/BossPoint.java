/*
 * Names room tiles and turns each into a world tile: the point's fixed offset from the node's
 * origin is rotated by the direction the node is entered from.
 */
package chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Tiles the room tasks stand on or walk to, each an offset inside the room that TemplateOffset turns by the
 * direction the route enters the room. No figures are known for these points, so each is
 * the offset (16, 16): the room's centre, where the tasks' own fallbacks walk (origin.dx(16).dy(16)).
 */
public enum BossPoint
{
	CRABS_BASE_1,
	CRABS_BASE_2,
	CRABS_MOVABLE_1,
	CRABS_MOVABLE_2,
	CRABS_MOVABLE_3,
	CRABS_MOVABLE_4,
	CRABS_SINGLE,
	CRABS_DOUBLE_1,
	CRABS_DOUBLE_2,
	VESPULA_ATTACK_POINT,
	TEKTON_START,
	MYSTICS_SAFESPOT;

	private final TemplateOffset offset = new TemplateOffset(16, 16);

	/**
	 * The result depends only on the node passed in (its primaryDir and origin), so the same point
	 * gives a different tile in each room.
	 */
	public WorldPoint toWorldPoint(RouteNode node)
	{
		return offset.rotatePoint(node.primaryDir, node.origin);
	}
}
