/*
 * Special attacks the tracker can record, with UNKNOWN as a value of its own.
 */
package chambers.tasks;

// The special attack the tracker last read from a game message.
public enum SquireAttack
{
	UNKNOWN,
	ACID,
	CRYSTAL,
	FLAME
}
