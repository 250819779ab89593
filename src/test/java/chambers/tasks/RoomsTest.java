package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import example.RunPlugin;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class RoomsTest
{
	// Two floors: start, scavengers and farming on plane 3, then down ('#') to tekton and on along plane 2.
	private static final WorldPoint START = new WorldPoint(3200, 5600, 3);
	private static final String ROUTE = "-WS#EENW";
	private static final List<ChamberRoom> ROOMS = List.of(ChamberRoom.START, ChamberRoom.SCAVENGERS,
		ChamberRoom.FARMING, ChamberRoom.TEKTON, ChamberRoom.CRABS, ChamberRoom.MYSTICS, ChamberRoom.SHAMANS,
		ChamberRoom.SCAVENGERS);

	private final Client client = new Client();
	private Injector injector;
	private SquireChambersPlugin plugin;

	// The raid has started (raw phase 1), the host reports the scouted layout and the player stands in the room.
	private void startIn(int room) throws Exception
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
		RunPlugin.tick(injector);
	}

	private static RouteNode node(int room)
	{
		return RouteNode.parseRoute(new ChamberLayout(START, ROUTE, ROOMS)).get(room);
	}

	@Test
	void routeDropsAFloorAtHash() throws Exception
	{
		startIn(0);
		List<RouteNode> rooms = plugin.getRooms();

		assertEquals(ROOMS.size(), rooms.size());
		assertSame(ChamberRoom.TEKTON, rooms.get(3).roomType);
		assertEquals(new WorldPoint(3168, 5568, 3), rooms.get(2).origin);
		assertEquals(new WorldPoint(3168, 5568, 2), rooms.get(3).origin);
		// no way across a floor change: no next point before it, no entry after it
		assertEquals(new WorldPoint(0, 0, 0), rooms.get(2).nextPoint);
		assertEquals(new WorldPoint(0, 0, 0), rooms.get(3).exitPoint);
		// the way east out of tekton meets the way into the crabs room across their shared edge
		assertEquals(new WorldPoint(3199, 5583, 2), rooms.get(3).nextPoint);
		assertEquals(new WorldPoint(3200, 5583, 2), rooms.get(4).exitPoint);
		assertTrue(rooms.get(3).containsPoint(new WorldPoint(3199, 5599, 2)));
		assertFalse(rooms.get(3).containsPoint(new WorldPoint(3199, 5599, 3)));
		// entered going west and left going south turns to the template's east; straight on has none
		assertSame(AreaTemplate.TEMPLATE_EAST, rooms.get(1).marker);
		assertNull(rooms.get(4).marker);
	}

	@Test
	void roomStateFollowsThePlayer() throws Exception
	{
		startIn(0);
		assertSame(plugin.getRooms().get(0), plugin.getCurrentNode());
		assertSame(plugin.getRooms().get(1), plugin.getNextNode());

		client.localPlayer.location = node(3).origin.dx(31).dy(31);
		RunPlugin.tick(injector);
		assertEquals(3, plugin.getCurrentRoomIndex());
		assertSame(plugin.getRooms().get(4), plugin.getNextNode());

		// outside every room the last one stays current
		client.localPlayer.location = new WorldPoint(3100, 5000, 0);
		RunPlugin.tick(injector);
		assertEquals(3, plugin.getCurrentRoomIndex());

		client.inInstance = false;
		RunPlugin.tick(injector);
		assertNull(plugin.getChamberLayout());
		assertTrue(plugin.getRooms().isEmpty());
		assertNull(plugin.getCurrentNode());
		assertEquals(-1, plugin.getCurrentRoomIndex());
	}
}
