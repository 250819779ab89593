// Stand-in for the host client's EnumComposition: the keys of one enum table entry.
package net.runelite.api;

public class EnumComposition
{
	private final int[] keys;

	public EnumComposition(int[] keys)
	{
		this.keys = keys;
	}

	/**
	 * Keys only; the client's EnumComposition also carries the values.
	 */
	public int[] getKeys()
	{
		return keys;
	}
}
