/*
 * Lists the raid rooms, each with the kind of room it is. The plugin turns scouted room names into
 * these constants with valueOf, so the constant names must match those names exactly.
 */
package chambers.tasks;

/**
 * The rooms of a raid, in the order a layout lists them, and the cases EquipmentHelper.getLoadoutFor picks
 * gear by. END, SCAVENGERS and FARMING are neither the start nor a combat or puzzle room and have no type.
 */
public enum ChamberRoom
{
	START(RoomType.START),
	END(null),
	SCAVENGERS(null),
	FARMING(null),
	CRABS(RoomType.PUZZLE),
	ICE_DEMON(RoomType.PUZZLE),
	THIEVING(RoomType.PUZZLE),
	TIGHTROPE(RoomType.PUZZLE),
	UNKNOWN_PUZZLE(RoomType.PUZZLE),
	GUARDIANS(RoomType.COMBAT),
	MUTTADILES(RoomType.COMBAT),
	MYSTICS(RoomType.COMBAT),
	SHAMANS(RoomType.COMBAT),
	TEKTON(RoomType.COMBAT),
	TEKTON_MELEE(RoomType.COMBAT),
	VANGUARDS(RoomType.COMBAT),
	VASA(RoomType.COMBAT),
	VESPULA(RoomType.COMBAT),
	OLM_RIGHT_HAND(RoomType.COMBAT),
	UNKNOWN_COMBAT(RoomType.COMBAT);

	private final RoomType type;

	ChamberRoom(RoomType type)
	{
		this.type = type;
	}

	/**
	 * Null for END, SCAVENGERS and FARMING. A switch on the result throws NullPointerException for
	 * those rooms unless null is checked first.
	 */
	public RoomType getType()
	{
		return type;
	}
}
