// Stand-in for the host client's OverlayPriority.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW,
	HIGH
}
