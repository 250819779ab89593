/*
 * Three room kinds. Rooms with no kind return null from ChamberRoom.getType.
 */
package chambers.tasks;

/**
 * The kind of a raid room, as ChamberRoom.getType() gives it.
 */
public enum RoomType
{
	COMBAT,
	PUZZLE,
	START
}
