// Stand-in for the host client's config value that picks one object (e.g. a bank loadout) from a list.
package net.runelite.client.config;

public class ConfigSelection
{
	private final Object selected;

	public ConfigSelection(Object selected)
	{
		this.selected = selected;
	}

	public <T> T selected(Class<T> type)
	{
		return type.isInstance(selected) ? type.cast(selected) : null;
	}
}
