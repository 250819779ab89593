// Stand-in for the host client's Tab: the side-panel tabs the plug-in opens.
package net.unethicalite.api.widgets;

public enum Tab
{
	INVENTORY
}
