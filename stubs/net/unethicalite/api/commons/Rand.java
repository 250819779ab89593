// Stand-in for the host client's Rand: random numbers from the stand-in client's seeded Random.
package net.unethicalite.api.commons;

import net.unethicalite.client.Static;

public class Rand
{
	// A number from min (inclusive) to max (exclusive).
	public static int nextInt(int min, int max)
	{
		return max <= min ? min : min + Static.getClient().random.nextInt(max - min);
	}
}
