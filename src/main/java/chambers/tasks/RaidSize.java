/*
 * Five party size classes, ordered from the smallest to the largest.
 */
package chambers.tasks;

/**
 * The party size class, as RaidVars.getRaidSize() gives it.
 */
public enum RaidSize
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
