// Stand-in for the host client's GameState: the connection states the plug-in tests.
package net.runelite.api;

public enum GameState
{
	LOGIN_SCREEN,
	LOGGED_IN,
	CONNECTION_LOST
}
