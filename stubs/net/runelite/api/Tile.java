// Stand-in for the host client's Tile: one tile of the loaded scene.
package net.runelite.api;

public class Tile
{
	private final int plane;
	private final Point sceneLocation;

	public Tile(int plane, int sceneX, int sceneY)
	{
		this.plane = plane;
		this.sceneLocation = new Point(sceneX, sceneY);
	}

	public int getPlane()
	{
		return plane;
	}

	public Point getSceneLocation()
	{
		return sceneLocation;
	}
}
