// Stand-in for the host client's Task: one step the task manager runs on each tick.
package gg.squire.client.plugins.fw;

public abstract class Task
{
	public abstract boolean run();

	protected void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
