// The example: does the host's part on the stand-in host (stubs/), starts the plug-in and prints what each tick did.
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

public class RunPlugin
{
	public static Injector start(Client client) throws Exception
	{
		ItemManager itemManager = new ItemManager();
		Static.init(client, itemManager);
		SquireChambersPlugin plugin = new SquireChambersPlugin();
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ItemManager.class).toInstance(itemManager);
			binder.bind(SquireChambersPlugin.class).toInstance(plugin);
			binder.install(plugin);
		});
		injector.getInstance(PluginManager.class).startPlugin(plugin);
		return injector;
	}

	/**
	 * The tick count goes up before GameTick is posted, so subscribers such as onGameTick read
	 * this tick's count.
	 */
	public static void tick(Injector injector)
	{
		injector.getInstance(Client.class).tickCount++;
		injector.getInstance(EventBus.class).post(new GameTick());
	}

	public static void main(String[] args) throws Exception
	{
		// Runs 5 ticks unless the first argument gives a number; an argument that is not a number
		// throws NumberFormatException.
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 5;
		Client client = new Client();
		client.localPlayer = new Player("Player", new WorldPoint(1245, 3561, 0));
		Injector injector = start(client);
		SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);
		int logged = 0;
		for (int i = 1; i <= ticks; i++)
		{
			tick(injector);
			System.out.println("tick " + i + ": current task = " + plugin.getManager().getCurrentTask());
			// logged carries over from tick to tick, so each tick prints only the actions added to
			// actionLog since the previous tick.
			for (; logged < client.actionLog.size(); logged++)
			{
				System.out.println("  " + client.actionLog.get(logged));
			}
		}
	}
}
