/*
 * Has a single value, so every route node starts from the same layout.
 */
package chambers.tasks;

/**
 * The layout a route node starts with.
 */
public enum RoomLayout
{
	RAIDS_EMPTY
}
