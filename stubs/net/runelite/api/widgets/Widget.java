// Stand-in for the host client's Widget: one interface component of the state; interacting logs.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.unethicalite.client.Static;

public class Widget
{
	public int id;            // packed (group << 16) | child
	public int index = -1;    // position among its parent's children, -1 for a child of a group
	public String text = "";
	public String[] actions;
	public boolean visible = true;
	public final List<Widget> children = new ArrayList<>();

	public Widget(int id, String text, String... actions)
	{
		this.id = id;
		this.text = text == null ? "" : text;
		this.actions = actions;
	}

	public String getText()
	{
		return text;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public boolean hasAction(String action)
	{
		if (actions == null)
		{
			return false;
		}
		for (String a : actions)
		{
			if (a != null && a.equals(action))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Both interact overloads only log the call, where the client would send the widget's menu
	 * action.
	 */
	public void interact(String action)
	{
		Static.getClient().log(this + " <- " + (action == null ? "null" : "\"" + action + "\""));
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().log(this + " <- " + Arrays.toString(new int[]{identifier, opcode, param0, param1}));
	}

	@Override
	public String toString()
	{
		return "widget " + (id >>> 16) + ":" + (id & 0xFFFF) + (index >= 0 ? "[" + index + "]" : "");
	}
}
