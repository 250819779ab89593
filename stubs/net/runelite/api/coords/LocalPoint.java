// Stand-in for the host client's LocalPoint: a tile of the loaded scene, counted from the client's scene base.
package net.runelite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.Scene;

public class LocalPoint
{
	/**
	 * Holds scene tiles; the client's LocalPoint holds 128 local units per tile and derives scene
	 * tiles from them.
	 */
	private final int sceneX, sceneY;

	public LocalPoint(int sceneX, int sceneY)
	{
		this.sceneX = sceneX;
		this.sceneY = sceneY;
	}

	public int getSceneX()
	{
		return sceneX;
	}

	public int getSceneY()
	{
		return sceneY;
	}

	/** The scene tile of a world tile, or null outside the loaded scene. */
	public static LocalPoint fromWorld(Client client, int x, int y)
	{
		int sx = x - client.baseX;
		int sy = y - client.baseY;
		if (sx < 0 || sy < 0 || sx >= Scene.SIZE || sy >= Scene.SIZE)
		{
			return null;
		}
		return new LocalPoint(sx, sy);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocalPoint && ((LocalPoint) o).sceneX == sceneX && ((LocalPoint) o).sceneY == sceneY;
	}

	@Override
	public int hashCode()
	{
		return sceneX * 31 + sceneY;
	}

	@Override
	public String toString()
	{
		return "local(" + sceneX + ", " + sceneY + ")";
	}
}
