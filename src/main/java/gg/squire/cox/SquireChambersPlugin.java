package gg.squire.cox;

import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.time.Instant;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Singleton;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

@Singleton
public class SquireChambersPlugin extends Plugin
{
	static final List<Class<? extends Task>> TASKS = List.of(
	);

	@Inject
	private EventBus eventBus;

	@Inject
	private TaskManager manager;

	private Instant started;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		started = Instant.now();
		manager.addTasks(TASKS);
	}

	@Override
	protected void shutDown()
	{
		manager.clear();
		started = null;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		manager.runTasks();
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public Instant getStarted()
	{
		return started;
	}
}
