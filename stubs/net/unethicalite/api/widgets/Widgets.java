// Stand-in for the host client's Widgets: looks up the widgets of the stand-in client state.
package net.unethicalite.api.widgets;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class Widgets
{
	public static Widget get(int group, int child)
	{
		return Static.getClient().widgets.get((group << 16) | child);
	}

	public static Widget get(int group, int child, int index)
	{
		Widget parent = get(group, child);
		if (parent == null)
		{
			return null;
		}
		for (Widget widget : parent.children)
		{
			if (widget.index == index)
			{
				return widget;
			}
		}
		return null;
	}

	// The first widget of the group, in child order, that matches; a child is tried before its own children.
	public static Widget get(int group, Predicate<Widget> filter)
	{
		for (Map.Entry<Integer, Widget> entry : new TreeMap<>(Static.getClient().widgets).entrySet())
		{
			if (entry.getKey() >>> 16 != group)
			{
				continue;
			}
			Widget widget = entry.getValue();
			if (filter.test(widget))
			{
				return widget;
			}
			for (Widget nested : widget.children)
			{
				if (filter.test(nested))
				{
					return nested;
				}
			}
		}
		return null;
	}
}
