// Stand-in for the host client's NPCManager: an injectable service the plug-in only stores.
package com.openosrs.client.game;

public class NPCManager
{
}
