package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import example.RunPlugin;
import gg.squire.cox.SquireChambersPlugin;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.VarbitChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.config.ConfigSelection;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.PanelComponent;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import org.junit.jupiter.api.Test;

class OverlayAndPartyTest
{
	private static final WorldPoint HERE = new WorldPoint(1245, 3561, 0);

	private final Client client = new Client();
	private Injector injector;
	private SquireChambersPlugin plugin;

	private void start() throws Exception
	{
		client.localPlayer = new Player("Player", HERE);
		client.runEnabled = true;
		injector = RunPlugin.start(client);
		plugin = injector.getInstance(SquireChambersPlugin.class);
	}

	private void set(String key, Object value)
	{
		injector.getInstance(ConfigManager.class).setConfiguration("squirechambers", key, value);
	}

	private void post(Object event)
	{
		injector.getInstance(EventBus.class).post(event);
	}

	private void phase(int raw)
	{
		client.varbits.put(5425, raw);
		RunPlugin.tick(injector);
	}

	private InfoBox infoBox()
	{
		List<InfoBox> boxes = injector.getInstance(InfoBoxManager.class).getInfoBoxes();
		assertEquals(1, boxes.size());
		return boxes.get(0);
	}

	// The panel shows the time since the start and the current task; the other labels are hidden strings (null,
	// drawn as nothing). With extra info on, a hidden format string that is null stops the render.
	@Test
	void overlayShowsTheRunTimeAndTheCurrentTask() throws Exception
	{
		start();
		client.runEnabled = false;
		RunPlugin.tick(injector);
		OverlayPanel overlay = injector.getInstance(OverlayManager.class).getOverlays().get(0);
		BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_ARGB);
		overlay.render(image.createGraphics());

		PanelComponent panel = new PanelComponent();
		panel.setBorder(new Rectangle(10, 10, 10, 10));
		panel.getChildren().add(LineComponent.builder().build());
		panel.getChildren().add(LineComponent.builder().build());
		panel.getChildren().add(LineComponent.builder().left("").right("00:00:00").build());
		panel.getChildren().add(LineComponent.builder().right("Enabling run").build());
		BufferedImage expected = new BufferedImage(300, 120, BufferedImage.TYPE_INT_ARGB);
		panel.render(expected.createGraphics());
		assertArrayEquals(expected.getRGB(0, 0, 300, 120, null, 0, 300), image.getRGB(0, 0, 300, 120, null, 0, 300));

		set("extraInfo", "true");
		assertThrows(NullPointerException.class, () -> overlay.render(image.createGraphics()));
	}

	// The lobby starts the raid's flags afresh, the raid's start a new running (green) timer box, the end stops it.
	@Test
	void raidProgressDrivesTheFlagsAndTheTimerBox() throws Exception
	{
		start();
		InfoBox first = infoBox();
		plugin.setIceDemonProgress(100);
		plugin.setLooted(true);
		client.inInstance = true;

		phase(0);
		assertTrue(plugin.isWithdrawing());
		assertFalse(plugin.shouldLeaveRaid());
		assertEquals(0, plugin.getIceDemonProgress());
		assertFalse(plugin.isInRaid());

		phase(1);
		InfoBox box = infoBox();
		assertNotSame(first, box);
		assertTrue(plugin.isInRaid());
		assertEquals(Color.GREEN, box.getTextColor());
		// under an hour the text is formatted with a hidden pattern that is null at run time
		assertThrows(NullPointerException.class, box::getText);
		assertEquals("", new ChambersTimerInfoBox(plugin, Instant.now().minus(Duration.ofHours(2)), null).getText());
		// a running box works its time out on each call
		ChambersTimerInfoBox running = new ChambersTimerInfoBox(plugin, Instant.now().minus(Duration.ofHours(2)), null);
		running.setRunning(true);
		assertEquals("", running.getText());
		// with no start time there is no current time for the tooltip's first line
		assertEquals("", new ChambersTimerInfoBox(plugin, null, null).getTooltip());

		phase(2);
		phase(4);
		assertTrue(plugin.isTracking());
		phase(5);
		assertFalse(plugin.isTracking());
		assertEquals(Color.WHITE, box.getTextColor());

		// leaving after the loot: the dialog option and the exit object are picked by hidden strings
		plugin.setLooted(true);
		client.dialogOptions.add("Leave");
		client.objects.add(new TileObject(1, "Exit", HERE, "Leave"));
		RunPlugin.tick(injector);
		assertEquals(List.of(), client.actionLog);
	}

	// Spec hits of the three defence-lowering weapons on the target end the spec allowance; a reset object restores it.
	@Test
	void damageTrackerCountsSpecHitsOnTheTarget() throws Exception
	{
		start();
		NPC target = new NPC(7540, "Tekton", HERE.dx(1));
		client.localPlayer.interacting = target;
		client.equipment[3] = new Item(13576, "Dragon warhammer", 1);
		client.specEnabled = true;
		RunPlugin.tick(injector);
		DamageTracker tracker = plugin.getDamageTracker();

		post(new HitsplatApplied(target, new Hitsplat(20, true)));
		assertTrue(tracker.isUnderThreshold(), "the spec was off on the tick before");

		RunPlugin.tick(injector);
		post(new HitsplatApplied(target, new Hitsplat(0, true)));
		post(new HitsplatApplied(target, new Hitsplat(20, false)));
		post(new HitsplatApplied(client.localPlayer, new Hitsplat(20, true)));
		assertTrue(tracker.isUnderThreshold());
		post(new HitsplatApplied(target, new Hitsplat(20, true)));
		assertFalse(tracker.isUnderThreshold());
		assertEquals(client.tickCount, plugin.getLastAttackTick());

		post(new GameObjectSpawned(new GameObject(29881, "", HERE)));
		assertTrue(tracker.isUnderThreshold());
	}

	// Varbit 5418 opens a 25-tick window on its first positive value; 0 closes it.
	@Test
	void tickTimerFollowsItsVarbit() throws Exception
	{
		start();
		VarbitTickTimer timer = plugin.getVarbitTickTimer();
		client.tickCount = 100;

		post(new VarbitChanged(5418, 3));
		assertEquals(25, timer.getRemainingTicks());
		assertEquals(3, timer.getLastValue());

		client.tickCount = 110;
		post(new VarbitChanged(5418, 2));
		post(new VarbitChanged(5417, 9));
		assertEquals(15, timer.getRemainingTicks());
		assertEquals(2, timer.getLastValue());

		post(new VarbitChanged(5418, 0));
		assertEquals(-1, timer.getRemainingTicks());
		assertEquals(-1, timer.getLastValue());
	}

	// Making the party stops at hidden strings (the widget's action, the chest's name). With a party, the bank pin
	// holds the configuring task, and an unnamed object with an empty action is entered with a hidden action.
	@Test
	void makesAndConfiguresThePartyOutsideTheRaid() throws Exception
	{
		start();
		client.varps.put(1427, -1);
		client.widgets.put(499 << 16, new Widget(499 << 16, "", "Make party"));
		client.objects.add(new TileObject(29777, "", HERE, ""));
		RunPlugin.tick(injector);
		assertEquals(List.of(), client.actionLog);

		client.varps.put(1427, 0);
		client.bankPinOpen = true;
		RunPlugin.tick(injector);
		assertEquals("Configure Party", plugin.getManager().getCurrentTask());
		assertEquals(List.of(), client.actionLog);

		client.bankPinOpen = false;
		RunPlugin.tick(injector);
		assertEquals(List.of(" (29777) <- null"), client.actionLog);
	}

	// In the lobby the loadout is withdrawn from the open bank, the bank is closed and the withdrawing flag cleared.
	@Test
	void withdrawsTheLoadoutInTheLobby() throws Exception
	{
		start();
		BankLoadout loadout = new BankLoadout("Raid");
		loadout.items.put(3024, 4);
		set("bankLoadout", new ConfigSelection(loadout));
		client.bank.add(new Item(3024, "Super restore(4)", 10));
		client.bankOpen = true;
		client.inInstance = true;

		phase(0);
		RunPlugin.tick(injector);
		assertTrue(plugin.isWithdrawing());
		RunPlugin.tick(injector);
		assertFalse(plugin.isWithdrawing());
		assertEquals(List.of("withdraw \"Raid\" -> [Super restore(4) (3024) x4]", "bank <- close"), client.actionLog);
		assertEquals(4, client.inventory[0].getQuantity());
	}

	// The worlds option is split by a hidden string that is "" at run time: only one-digit world ids match.
	@Test
	void hopsToAWorldFromTheOptionsList() throws Exception
	{
		start();
		World raidWorld = new World(330, 0, 100, true, true);
		client.worlds.add(raidWorld);
		client.worlds.add(new World(331, 0, 100, true, true));
		client.worlds.add(new World(5, 0, 100, true, true));
		client.currentWorld = raidWorld;
		set("enableHopping", "true");
		set("worldsHopping", "331,5");

		RunPlugin.tick(injector);
		RunPlugin.tick(injector);
		RunPlugin.tick(injector);
		assertEquals(List.of("hopper <- open", "hop -> 5"), client.actionLog);
	}
}
