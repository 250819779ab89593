// Stand-in for the host client's LineComponent: a left and a right text on one line.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;

	private LineComponent(String left, String right)
	{
		this.left = left;
		this.right = right;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public String getLeft()
	{
		return left;
	}

	public String getRight()
	{
		return right;
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int height = graphics.getFontMetrics().getHeight();
		if (left != null)
		{
			graphics.drawString(left, 0, height);
		}
		if (right != null)
		{
			// Fixed x of 100; RuneLite right-aligns this text to the panel's width.
			graphics.drawString(right, 100, height);
		}
		return new Dimension(0, height);
	}

	public static class Builder
	{
		private String left;
		private String right;

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right);
		}
	}
}
