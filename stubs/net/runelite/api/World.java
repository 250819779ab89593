// Stand-in for the host client's World: one game world of the world list.
package net.runelite.api;

public class World
{
	public int id, location, playerCount;
	public boolean members, normal;

	public World(int id, int location, int playerCount, boolean members, boolean normal)
	{
		this.id = id;
		this.location = location;
		this.playerCount = playerCount;
		this.members = members;
		this.normal = normal;
	}

	public int getId()
	{
		return id;
	}

	public int getLocation()
	{
		return location;
	}

	public int getPlayerCount()
	{
		return playerCount;
	}

	public boolean isMembers()
	{
		return members;
	}

	public boolean isNormal()
	{
		return normal;
	}

	@Override
	public String toString()
	{
		return "world " + id;
	}
}
