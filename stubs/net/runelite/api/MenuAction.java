// Stand-in for the host client's MenuAction: the menu action kinds the plug-in names.
package net.runelite.api;

public enum MenuAction
{
	RUNELITE_OVERLAY_CONFIG
}
