/*
 * Names the marks the raid tracker can record against a player.
 */
package chambers.tasks;

// The mark a player carries (PlayerCharge).
public enum ChamberState
{
	ACID,
	TELEPORT,
	BURN;

	// A mark has no tick count of its own: it lasts until the tracker's next expiry.
	public int getRemaining()
	{
		return 0;
	}
}
