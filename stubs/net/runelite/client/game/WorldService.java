// Stand-in for the host client's WorldService: an injectable service the plug-in only stores.
package net.runelite.client.game;

public class WorldService
{
}
