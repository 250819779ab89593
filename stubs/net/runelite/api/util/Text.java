// Stand-in for the host client's Text: normalises chat and name strings.
package net.runelite.api.util;

public class Text
{
	private Text()
	{
	}

	/** Drops markup tags and turns non-breaking spaces into plain spaces. */
	public static String sanitize(String s)
	{
		if (s == null)
		{
			return null;
		}
		// Drops every tag; RuneLite's sanitize drops only image tags.
		return s.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
	}

	/** sanitize, trimmed and lower-cased, for comparisons. */
	public static String standardize(String s)
	{
		if (s == null)
		{
			return null;
		}
		return sanitize(s).trim().toLowerCase();
	}
}
