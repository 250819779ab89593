package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import example.RunPlugin;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.plugins.fw.TaskManager;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class SquireChambersPluginTest
{
	@Test
	void runsTasksByPriorityAndABlockingTaskStopsTheLowerOnes() throws Exception
	{
		Client client = new Client();
		client.localPlayer = new Player("Player", new WorldPoint(1245, 3561, 0));
		Injector injector = RunPlugin.start(client);
		TaskManager manager = injector.getInstance(SquireChambersPlugin.class).getManager();

		List<Integer> priorities = manager.getTasks().stream()
			.map(task -> task.getClass().getAnnotation(TaskDesc.class).priority())
			.collect(Collectors.toList());
		assertFalse(priorities.isEmpty());
		assertEquals(priorities.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList()), priorities);

		client.dialogCanContinue = true;
		RunPlugin.tick(injector);
		assertEquals("Configure Party", manager.getCurrentTask());
		assertFalse(client.runEnabled);

		RunPlugin.tick(injector);
		assertEquals("Enabling run", manager.getCurrentTask());
		assertTrue(client.runEnabled);
	}
}
