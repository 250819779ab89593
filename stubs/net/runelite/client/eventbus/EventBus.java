// Stand-in for the host client's EventBus: calls the @Subscribe methods whose one parameter is the event's type.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class EventBus
{
	private static final class Handler
	{
		final Object owner;
		final Method method;
		final float priority;

		Handler(Object owner, Method method, float priority)
		{
			this.owner = owner;
			this.method = method;
			this.priority = priority;
		}
	}

	private final List<Handler> handlers = new ArrayList<>();

	public synchronized void register(Object object)
	{
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				Subscribe sub = m.getAnnotation(Subscribe.class);
				// Methods with another parameter count are skipped; RuneLite's register throws
				// instead.
				if (sub != null && m.getParameterCount() == 1)
				{
					m.setAccessible(true);
					handlers.add(new Handler(object, m, sub.priority()));
				}
			}
		}
		handlers.sort(Comparator.comparingDouble((Handler h) -> h.priority).reversed());
	}

	public synchronized void unregister(Object object)
	{
		handlers.removeIf(h -> h.owner == object);
	}

	public void post(Object event)
	{
		List<Handler> snapshot;
		synchronized (this)
		{
			snapshot = new ArrayList<>(handlers);
		}
		for (Handler h : snapshot)
		{
			// Matches subtypes too; RuneLite dispatches only on the event's exact class.
			if (!h.method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				h.method.invoke(h.owner, event);
			}
			catch (InvocationTargetException e)
			{
				System.err.println("Exception in " + h.owner.getClass().getSimpleName() + "." + h.method.getName() + ": " + e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
