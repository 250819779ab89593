// Stand-in for the host client's TaskManager: builds the tasks through the injector and runs them, highest priority first.
package gg.squire.client.plugins.fw;

import com.google.inject.Injector;
import gg.squire.client.util.Log;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Inject;
import net.runelite.client.eventbus.EventBus;

public class TaskManager
{
	private final Injector injector;
	private final EventBus eventBus;
	private final List<Task> tasks = new ArrayList<>();
	private String currentTask;

	@Inject
	public TaskManager(Injector injector, EventBus eventBus)
	{
		this.injector = injector;
		this.eventBus = eventBus;
	}

	public void addTasks(List<Class<? extends Task>> types)
	{
		for (Class<? extends Task> type : types)
		{
			try
			{
				Task task = injector.getInstance(type);
				if (type.getAnnotation(TaskDesc.class).register())
				{
					eventBus.register(task);
				}
				tasks.add(task);
			}
			catch (RuntimeException | LinkageError e)
			{
				Throwable cause = e;
				while (cause.getCause() != null)
				{
					cause = cause.getCause();
				}
				Log.error("Could not create task " + describe(type).name() + ": " + cause);
			}
		}
		tasks.sort(Comparator.comparingInt((Task t) -> describe(t.getClass()).priority()).reversed());
	}

	public void clear()
	{
		tasks.forEach(eventBus::unregister);
		tasks.clear();
		currentTask = null;
	}

	public void runTasks()
	{
		currentTask = null;
		for (Task task : tasks)
		{
			TaskDesc desc = describe(task.getClass());
			boolean acted;
			try
			{
				acted = task.run();
			}
			catch (RuntimeException | LinkageError e)
			{
				Log.error("Task " + desc.name() + " failed: " + e);
				continue;
			}
			if (acted)
			{
				currentTask = desc.name();
				if (desc.blocking())
				{
					return;
				}
			}
		}
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	public String getCurrentTask()
	{
		return currentTask;
	}

	private static TaskDesc describe(Class<?> type)
	{
		return type.getAnnotation(TaskDesc.class);
	}
}
