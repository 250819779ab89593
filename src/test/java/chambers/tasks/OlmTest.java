package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.google.inject.ProvisionException;
import example.RunPlugin;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersPlugin;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.runelite.api.Animation;
import net.runelite.api.Client;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.game.ItemManager;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

class OlmTest
{
	private static final WorldPoint HERE = new WorldPoint(3232, 5730, 0);

	// ChamberTracker's static block meets a null hidden string, so the ten tasks that take it are logged, not made.
	@Test
	void pluginStartsWithoutTheOlmTasksAndRunsTheOthers() throws Exception
	{
		Client client = new Client();
		client.localPlayer = new Player("Player", HERE);
		Log.LINES.clear();
		Injector injector = RunPlugin.start(client);
		SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);

		List<String> notCreated = Log.LINES.stream().filter(line -> line.startsWith("ERROR Could not create task "))
			.map(line -> line.substring(28, line.indexOf(':'))).collect(Collectors.toList());
		assertEquals(10, notCreated.size());
		assertEquals(new TreeSet<>(List.of("Dodging Fallig Crystals", "Enter Olm Room", "Loot Chest", "Olm Mage Hand",
			"Olm Melee Hand", "Olm Melee Spec", "Olm Portals", "Prayer Flicking", "Trying Olm HEAD")), new TreeSet<>(notCreated));
		assertTrue(plugin.getManager().getTasks().stream().noneMatch(task -> task instanceof ChambersTask));
		assertThrows(ProvisionException.class, plugin::getChamberTracker);

		RunPlugin.tick(injector);
		assertEquals("Enabling run", plugin.getManager().getCurrentTask());
		assertTrue(client.runEnabled);
	}

	// The tracker's marks are a set: one per player name and state. A mark never counts below zero.
	@Test
	void chargesAreOnePerPlayerNameAndState()
	{
		Set<PlayerCharge> marks = new HashSet<>();
		marks.add(new PlayerCharge(new Player("A", HERE), ChamberState.ACID));
		marks.add(new PlayerCharge(new Player("A", HERE.dx(1)), ChamberState.ACID));
		marks.add(new PlayerCharge(new Player("A", HERE), ChamberState.BURN));
		marks.add(new PlayerCharge(new Player("B", HERE), ChamberState.ACID));
		assertEquals(3, marks.size());

		PlayerCharge mark = marks.iterator().next();
		mark.consume();
		assertEquals(0, mark.getRemaining());
	}

	// Vasa's crystal state: none without an NPC; with one, the lookup stops at a null hidden string.
	@Test
	void crystalScannerStopsAtAHiddenStringOnceAnNpcIsThere()
	{
		Client client = new Client();
		client.localPlayer = new Player("Player", HERE);
		Static.init(client, new ItemManager());
		assertEquals(CrystalScanner.STATE_NONE, CrystalScanner.getCrystalState());

		client.npcs.add(new NPC(7565, "Vasa Nistirio", HERE.dx(3)));
		assertThrows(NullPointerException.class, CrystalScanner::getCrystalState);
	}

	// Mystics keeps its targets by NpcSlot: two slots are one when their NPCs share an index, whatever the flag.
	@Test
	void npcSlotsAreEqualByNpcIndex()
	{
		NPC first = new NPC(7604, "Mystic", HERE);
		NPC same = new NPC(7604, "Mystic", HERE.dx(2));
		NPC other = new NPC(7604, "Mystic", HERE);
		first.index = 5;
		same.index = 5;
		other.index = 6;
		NpcSlot slot = new NpcSlot(first);
		slot.setFlagged(true);

		assertEquals(slot, new NpcSlot(same));
		assertNotEquals(slot, new NpcSlot(other));
		assertFalse(slot.equals(first));
	}

	// The tracker reads a pattern from an object's animation: only an animated GameObject has one.
	@Test
	void animationIdComesFromAnAnimatedGameObjectOnly()
	{
		GameObject hand = new GameObject(ChamberTracker.TARGET_OBJECT_ID, "Hand", HERE);
		assertEquals(-1, ObjectAnimations.getAnimationId(hand));
		hand.renderable = new DynamicObject(new Animation(7350));
		assertEquals(7350, ObjectAnimations.getAnimationId(hand));
		assertEquals(-1, ObjectAnimations.getAnimationId(null));
		assertThrows(ClassCastException.class, () -> ObjectAnimations.getAnimationId(new TileObject(1, "Rock", HERE)));
	}
}
