// Stand-in for the host client's PluginManager: starts a plug-in and puts it on the event bus, as the host does.
package net.runelite.client.plugins;

import javax.inject.Inject;
import net.runelite.client.eventbus.EventBus;

public class PluginManager
{
	private final EventBus eventBus;

	@Inject
	public PluginManager(EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	public void startPlugin(Plugin plugin) throws Exception
	{
		plugin.startUp();
		eventBus.register(plugin);
	}

	public void stopPlugin(Plugin plugin) throws Exception
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}
}
