// Stand-in for the host client's Game: the game state of the stand-in client state.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game
{
	public static GameState getState()
	{
		return Static.getClient().gameState;
	}

	public static void logout()
	{
		Client client = Static.getClient();
		// This switches to the login screen at once, whereas the host client clicks its logout
		// button first.
		client.gameState = GameState.LOGIN_SCREEN;
		client.log("logout");
	}
}
