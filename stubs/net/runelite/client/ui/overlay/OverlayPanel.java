// Stand-in for the host client's OverlayPanel: an overlay that renders its panel component.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel
{
	protected final PanelComponent panelComponent = new PanelComponent();
	private final Plugin plugin;
	private final List<String> menuEntries = new ArrayList<>();
	private OverlayPosition position;
	private OverlayPriority priority;

	protected OverlayPanel(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public void setPriority(OverlayPriority priority)
	{
		this.priority = priority;
	}

	public void addMenuEntry(MenuAction action, String option, String target)
	{
		// Only recorded as text here; RuneLite shows these entries in the overlay's right-click
		// menu.
		menuEntries.add(action + ":" + option + ":" + target);
	}

	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}
}
