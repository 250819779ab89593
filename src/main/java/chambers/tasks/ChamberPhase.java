/*
 * Raid stages in order from lobby to exit; SquireChambersPlugin.updateRaid acts once on each
 * change between them.
 */
package chambers.tasks;

/**
 * The raid's progress, as RaidVars.getRaidLevel() reads it from the raw phase.
 */
public enum ChamberPhase
{
	WAITING_FOR_LEADER_TO_START,
	EXPLORING_UPPER_LEVEL,
	REACHED_MIDDLE_LEVEL,
	REACHED_LOWER_LEVEL,
	REACHED_BOTTOM,
	GET_OUT
}
