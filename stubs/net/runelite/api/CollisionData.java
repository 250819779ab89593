// Stand-in for the host client's CollisionData: the collision flags of one plane, indexed [sceneX][sceneY].
package net.runelite.api;

public class CollisionData
{
	public final int[][] flags = new int[Scene.SIZE][Scene.SIZE];

	public int[][] getFlags()
	{
		return flags;
	}
}
