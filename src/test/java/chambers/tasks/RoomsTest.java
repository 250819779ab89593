package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import example.RunPlugin;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RoomsTest
{
	// Three floors: plane 3 from the start room, then down ('#') to tekton on plane 2 and to vasa on plane 1.
	private static final WorldPoint START = new WorldPoint(3200, 5600, 3);
	private static final String ROUTE = "-WSE#ENWWS#EENWW";
	private static final List<ChamberRoom> ROOMS = List.of(ChamberRoom.START, ChamberRoom.SCAVENGERS,
		ChamberRoom.FARMING, ChamberRoom.THIEVING, ChamberRoom.TEKTON, ChamberRoom.CRABS, ChamberRoom.MYSTICS,
		ChamberRoom.SHAMANS, ChamberRoom.SCAVENGERS, ChamberRoom.FARMING, ChamberRoom.VASA, ChamberRoom.VESPULA,
		ChamberRoom.MUTTADILES, ChamberRoom.TIGHTROPE, ChamberRoom.ICE_DEMON, ChamberRoom.END);
	private static final int WEAPON = 99001;

	private final Client client = new Client();
	private Injector injector;
	private SquireChambersPlugin plugin;

	@AfterEach
	void forgetWeapon()
	{
		WeaponMap.StyleMap.remove(WEAPON);
	}

	private static RouteNode node(int room)
	{
		return RouteNode.parseRoute(new ChamberLayout(START, ROUTE, ROOMS)).get(room);
	}

	// The raid has started (raw phase 1), the host reports the scouted layout and the player stands in the room.
	private void enter(int room) throws Exception
	{
		client.inInstance = true;
		client.runEnabled = true;
		client.varbits.put(5425, 1);
		client.raidStartPoint = START;
		client.raidRoute = ROUTE;
		ROOMS.forEach(r -> client.raidRooms.add(r.name()));
		client.localPlayer = new Player("Player", node(room).origin.dx(5).dy(5));
		injector = RunPlugin.start(client);
		plugin = injector.getInstance(SquireChambersPlugin.class);
	}

	private void tick()
	{
		client.actionLog.clear();
		Log.LINES.clear();
		RunPlugin.tick(injector);
	}

	private void wear(WeaponStyle style)
	{
		ItemEquipmentStats stats = new ItemEquipmentStats(3);
		stats.aspeed = 4;
		stats.str = stats.astab = stats.rstr = stats.arange = 10;
		injector.getInstance(ItemManager.class).stats.put(WEAPON, new ItemStats(true, stats));
		WeaponMap.StyleMap.put(WEAPON, style);
		client.equipment[3] = new Item(WEAPON, "Weapon", 1);
	}

	private boolean failed(String task)
	{
		return Log.LINES.stream().anyMatch(l -> l.startsWith("ERROR Task " + task + " failed: java.lang.NullPointerException"));
	}

	@Test
	void routeDropsAFloorAtHash() throws Exception
	{
		enter(0);
		tick();
		List<RouteNode> rooms = plugin.getRooms();

		assertEquals(ROOMS.size(), rooms.size());
		assertSame(ChamberRoom.TEKTON, rooms.get(4).roomType);
		assertEquals(new WorldPoint(3200, 5568, 3), rooms.get(3).origin);
		assertEquals(new WorldPoint(3200, 5568, 2), rooms.get(4).origin);
		// no way across a floor change: no next point before it, no entry after it
		assertEquals(new WorldPoint(0, 0, 0), rooms.get(3).nextPoint);
		assertEquals(new WorldPoint(0, 0, 0), rooms.get(4).exitPoint);
		// the way east out of tekton meets the way into the crabs room across their shared edge
		assertEquals(new WorldPoint(3231, 5583, 2), rooms.get(4).nextPoint);
		assertEquals(new WorldPoint(3232, 5583, 2), rooms.get(5).exitPoint);
		assertTrue(rooms.get(4).containsPoint(new WorldPoint(3231, 5599, 2)));
		assertFalse(rooms.get(4).containsPoint(new WorldPoint(3231, 5599, 3)));
		// entered going west and left going south turns to the template's east; straight on has none
		assertSame(AreaTemplate.TEMPLATE_EAST, rooms.get(1).marker);
		assertNull(rooms.get(7).marker);
	}

	@Test
	void roomStateFollowsThePlayer() throws Exception
	{
		enter(0);
		tick();
		assertSame(plugin.getRooms().get(0), plugin.getCurrentNode());
		assertSame(plugin.getRooms().get(1), plugin.getNextNode());

		client.localPlayer.location = node(4).origin.dx(31).dy(31);
		tick();
		assertEquals(4, plugin.getCurrentRoomIndex());
		assertSame(plugin.getRooms().get(5), plugin.getNextNode());

		// outside every room the last one stays current
		client.localPlayer.location = new WorldPoint(3100, 5000, 0);
		tick();
		assertEquals(4, plugin.getCurrentRoomIndex());

		client.inInstance = false;
		tick();
		assertNull(plugin.getChamberLayout());
		assertTrue(plugin.getRooms().isEmpty());
		assertNull(plugin.getCurrentNode());
		assertEquals(-1, plugin.getCurrentRoomIndex());
	}

	@Test
	void startRoomOpensTheInventoryThenWalksOn() throws Exception
	{
		enter(0);
		tick();
		// the way on is closed: the start object is looked up by a hidden name (null) and never found
		assertEquals(List.of("prayers <- []", "tab -> INVENTORY"), client.actionLog);
		assertNull(plugin.getManager().getCurrentTask());

		client.walkable.add(node(0).nextPoint);
		tick();
		assertTrue(client.actionLog.contains("walk -> " + node(1).exitPoint));
		assertEquals("Start room", plugin.getManager().getCurrentTask());
	}

	// The way on is open and no NPC is left: the room's task walks into the next room.
	@ParameterizedTest
	@CsvSource({"1, Scavangers (Top Floor)", "2, Farming (Top Floor)", "5, Crabs", "6, Mystics", "10, Vasa",
		"11, Vespula", "12, Muttadiles", "13, Tightrope"})
	void walksOnToTheNextRoom(int room, String task) throws Exception
	{
		enter(room);
		wear(WeaponStyle.RANGE);
		client.walkable.add(node(room).nextPoint);
		tick();
		assertTrue(client.actionLog.contains("walk -> " + node(room + 1).exitPoint));
		assertEquals(task, plugin.getManager().getCurrentTask());
	}

	// Each stops where its path first tests a name against a hidden string that is null: an NPC's name (the prayer
	// check, or thieving's first look-up), an object's name (finishing floor) or the worn weapon's name (gear choice).
	@ParameterizedTest
	@CsvSource({"3, NPC, Thieving", "5, NPC, Crabs", "7, NPC, Shamans", "10, NPC, Vasa", "15, OBJECT, Finishing floor",
		"4, WEAPON, Tekton", "14, WEAPON, Ice Demon", "9, WEAPON, Prep Get Seeds", "9, WEAPON, Prep Getting Tools",
		"9, WEAPON, Prep Farming", "9, WEAPON, Prep Get Vials", "9, WEAPON, Prep Make Pots",
		"9, WEAPON, Prep Pick Herbs", "9, WEAPON, Prep Dropping Tools", "9, WEAPON, Prep Withdraw Olm Gear"})
	void stopsAtAHiddenName(int room, String placed, String task) throws Exception
	{
		enter(room);
		WorldPoint inRoom = node(room).origin.dx(9).dy(9);
		if (placed.equals("NPC"))
		{
			client.npcs.add(new NPC(1, "Npc", inRoom));
		}
		else if (placed.equals("OBJECT"))
		{
			client.objects.add(new TileObject(2, "Object", inRoom));
		}
		else
		{
			wear(WeaponStyle.RANGE);
			client.inventory[0] = new Item(5341, "Spade", 1);
		}
		tick();
		assertTrue(failed(task));
	}

	// A layout is kept only while each of its rooms that has an option is switched on.
	@Test
	void routeCheckTurnsDownALayoutWithARoomSwitchedOff() throws Exception
	{
		enter(0);
		SquireChambersTask task = plugin.getManager().getTasks().stream().filter(TektonTask.class::isInstance)
			.map(TektonTask.class::cast).findFirst().get();
		SquireChambersTask.chamberLayout = new ChamberLayout(START, "-EEEE", List.of(ChamberRoom.START,
			ChamberRoom.THIEVING, ChamberRoom.TEKTON, ChamberRoom.VASA, ChamberRoom.MUTTADILES, ChamberRoom.END));
		assertTrue(task.isRouteReady());
		injector.getInstance(ConfigManager.class).setConfiguration("squirechambers", "enableThieving", "false");
		assertFalse(task.isRouteReady());
	}

	@Test
	void thievingSearchesTheChest() throws Exception
	{
		enter(3);
		client.objects.add(new TileObject(29742, "Chest", node(3).origin.dx(9).dy(9)));
		tick();
		// the search action is a hidden string ("")
		assertTrue(client.actionLog.contains("Chest (29742) <- \"\""));
		assertEquals("Thieving", plugin.getManager().getCurrentTask());
	}

	@Test
	void shamansTaskHoldsTheRoomDoingNothing() throws Exception
	{
		enter(7);
		client.walkable.add(node(7).nextPoint);
		tick();
		assertEquals(List.of("prayers <- []"), client.actionLog);
		assertEquals("Shamans", plugin.getManager().getCurrentTask());
	}

	@Test
	void scavengersPrepPicksUpTheRoomsDrops() throws Exception
	{
		enter(8);
		wear(WeaponStyle.MELEE);
		client.groundItems.add(new TileItem(20911, "Drop", node(8).origin.dx(9).dy(9)));
		tick();
		// the pick-up action is a hidden string (null)
		assertTrue(client.actionLog.contains("Drop (20911) <- null"));
		assertEquals("Scavangers (Prep)", plugin.getManager().getCurrentTask());
	}

	@Test
	void vespulaFlicksItsPrayersWithTheFlagSet() throws Exception
	{
		enter(11);
		client.npcs.add(new NPC(1, "Npc", node(11).origin.dx(9).dy(9)));
		tick();
		assertEquals("prayers <- [REDEMPTION] (true)", client.actionLog.get(0));
		// no gear case for Vespula: the fight stops at the null setup
		assertTrue(failed("Vespula"));
	}
}
