// Stand-in for the host client's ChatMessageType: the chat message kinds the plug-in tests.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE,
	SPAM
}
