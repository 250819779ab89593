package chambers.tasks;

// The mark a player carries (PlayerCharge).
public enum ChamberState
{
	ACID,
	TELEPORT,
	BURN;

	// The code holds no tick count for a mark: it lasts until the tracker's next expiry.
	public int getRemaining()
	{
		return 0;
	}
}
