// Stand-in for the host client's Scene: the loaded square of tiles, indexed [plane][sceneX][sceneY].
package net.runelite.api;

public class Scene
{
	public static final int PLANES = 4, SIZE = 104;

	private final Tile[][][] tiles = new Tile[PLANES][SIZE][SIZE];

	public Scene()
	{
		for (int plane = 0; plane < PLANES; plane++)
		{
			for (int x = 0; x < SIZE; x++)
			{
				for (int y = 0; y < SIZE; y++)
				{
					tiles[plane][x][y] = new Tile(plane, x, y);
				}
			}
		}
	}

	public Tile[][][] getTiles()
	{
		return tiles;
	}
}
