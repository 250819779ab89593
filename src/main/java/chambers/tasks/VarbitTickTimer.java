/*
 * Runs a 25-tick countdown driven by a single varbit and exposes the ticks left and the varbit's
 * last positive value.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class VarbitTickTimer
{
	private static int[] constants;
	/**
	 * Game tick at which the countdown ends, or -1 when none is running; lastValue uses the same
	 * -1 sentinel.
	 */
	int targetTick;
	@Getter
	int lastValue;
	
	static
	{
		initConstants();
	}
	
	private static void initConstants()
	{
		constants = new int[3];
		constants[0] = -1;
		constants[1] = 5418;
		constants[2] = 25;
	}
	
	@Inject
	Client client;
	
	@Inject
	SquireChambersPlugin plugin;
	
	@Inject
	SquireChambersConfig config;
	
	public VarbitTickTimer()
	{
		targetTick = constants[0];
		lastValue = constants[0];
	}
	
	public int getRemainingTicks()
	{
		if (isEqual(targetTick, constants[0]))
		{
			return constants[0];
		}
		// Can reach zero or go negative once the target tick passes, until the next varbit change
		// resets it.
		return targetTick - client.getTickCount();
	}
	
	private static boolean isEqual(int left, int right)
	{
		return left == right;
	}
	
	@Subscribe
	public void onVarbitChanged(VarbitChanged event)
	{
		if (!isEqual(event.getVarbitId(), constants[1]))
		{
			return;
		}
		
		int currentTick = client.getTickCount();
		// A value of zero or below stops the countdown. A positive value starts one only if none
		// is running or the old one has run out. For example, a change at tick 1000 sets the
		// target to 1025, and a later change at tick 1010 leaves it there.
		if (isExpired(event.getValue()))
		{
			targetTick = constants[0];
			lastValue = constants[0];
		}
		else
		{
			int ticksLeft = targetTick - currentTick;
			if (isExpired(ticksLeft))
			{
				targetTick = currentTick + constants[2];
			}
			lastValue = event.getValue();
		}
	}
	
	private static boolean isExpired(int value)
	{
		return value <= 0;
	}
}
