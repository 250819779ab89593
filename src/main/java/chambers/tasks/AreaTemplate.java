/*
 * Sorts the turn a route makes through a room into west or east, from the compass indices of the
 * direction it enters by and the direction it leaves by.
 */
package chambers.tasks;

/**
 * The way a route turns inside a room. Rooms are drawn for a route that travels south into them
 * (TemplateOffset leaves offsets unrotated for 'S'); seen that way, the route leaves the room through
 * its west or its east side.
 */
public enum AreaTemplate
{
	TEMPLATE_WEST,
	TEMPLATE_EAST;

	private static final String DIRECTIONS = "NESW";

	/**
	 * 0 to 3 for the facings N, E, S and W, each a quarter turn clockwise from the one before; -1 for any
	 * other character.
	 */
	public static int directionIndex(char facing)
	{
		return DIRECTIONS.indexOf(facing);
	}

	/**
	 * The template of a room entered travelling primaryDir and left travelling secondaryDir, or null when
	 * the route goes straight on or either character is not a direction ('-', '#').
	 */
	public static AreaTemplate forDirections(char primaryDir, char secondaryDir)
	{
		int primary = directionIndex(primaryDir);
		int secondary = directionIndex(secondaryDir);
		if (primary < 0 || secondary < 0)
		{
			return null;
		}
		// Counts clockwise quarter turns from entry to exit, kept in 0..3 by adding 4. Entering
		// 'S' (2) and leaving 'W' (3) gives 5 % 4 = 1, TEMPLATE_WEST. 'S' to 'E' (1) gives 3,
		// TEMPLATE_EAST. A result of 0 (straight on) or 2 (turning back) gives null.
		switch ((secondary - primary + 4) % 4)
		{
			case 1:
				return TEMPLATE_WEST;
			case 3:
				return TEMPLATE_EAST;
			default:
				return null;
		}
	}
}
