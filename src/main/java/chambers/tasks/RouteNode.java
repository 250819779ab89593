/*
 * Turns a chamber layout's route string into one RouteNode per room. Each node gets a square world
 * area, reference points toward its neighbours and the directions linking them. parseRoute first
 * walks the route to build every room origin. A second pass then pairs each origin with the next
 * character to get nextPoint, and with its own character to get exitPoint. Nodes keep an empty
 * room layout until setLayout replaces it.
 */
package chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class RouteNode {
	public ChamberRoom roomType;
	public WorldArea area;
	public RoomLayout layout;
	public AreaTemplate marker;
	public ChamberRoomView roomView;
	public WorldPoint origin;
	public WorldPoint exitPoint;
	public WorldPoint nextPoint;
	public char primaryDir;
	public char secondaryDir;

	private static int[] constants;

	static {
		initConstants();
	}

	/**
	 * Mirrors offsetForward: on the axis of travel the constants[4] and constants[7] offsets are
	 * swapped, while the cross axis still gets constants[8]. A character other than N, E, S or W
	 * gives a fresh point made of constants[4].
	 */
	private static WorldPoint offsetBackward(char dir, WorldPoint point) {
		switch (dir) {
		case 'N':
			return point.dx(constants[8]).dy(constants[4]);
		case 'E':
			return point.dx(constants[4]).dy(constants[8]);
		case 'S':
			return point.dx(constants[8]).dy(constants[7]);
		case 'W':
			return point.dx(constants[7]).dy(constants[8]);
		default:
			return new WorldPoint(constants[4], constants[4], constants[4]);
		}
	}

	public ChamberRoom getRoomType() {
		return roomType;
	}

	public RouteNode(ChamberRoom roomType, WorldPoint origin, WorldPoint exitPoint, WorldPoint nextPoint, char primaryDir,
			char secondaryDir) {
		this.roomType = roomType;
		this.origin = origin;
		this.exitPoint = exitPoint;
		this.nextPoint = nextPoint;
		// The square's side is constants[0], the same step parseRoute uses for N and E moves, so
		// those neighbours' areas sit edge to edge.
		area = new WorldArea(origin, constants[0], constants[0]);
		layout = RoomLayout.RAIDS_EMPTY;
		marker = AreaTemplate.forDirections(primaryDir, secondaryDir);
		this.primaryDir = primaryDir;
		this.secondaryDir = secondaryDir;
	}

	/**
	 * parseRoute calls this with the character after the current one, so it offsets toward the
	 * direction the route takes next. Unknown characters give the default point.
	 */
	private static WorldPoint offsetForward(char dir, WorldPoint point) {
		switch (dir) {
		case 'N':
			return point.dx(constants[8]).dy(constants[7]);
		case 'E':
			return point.dx(constants[7]).dy(constants[8]);
		case 'S':
			return point.dx(constants[8]).dy(constants[4]);
		case 'W':
			return point.dx(constants[4]).dy(constants[8]);
		default:
			return new WorldPoint(constants[4], constants[4], constants[4]);
		}
	}

	private static boolean isNonZero(int x) {
		return x != 0;
	}

	/**
	 * Both containment tests use the square built in the constructor. Reassigning origin later
	 * does not move it, because area is not rebuilt.
	 */
	public boolean containsPoint(WorldPoint point) {
		return area.contains(point);
	}

	private static boolean isLess(int side, int property) {
		return side < property;
	}

	public static List<RouteNode> parseRoute(ChamberLayout layout) {
		List<RouteNode> nodes = new ArrayList<>();
		List<WorldPoint> originPointList = new ArrayList<>();
		WorldPoint origin = layout.getStartPoint();
		String route = layout.getRoute();

		// The first character is never read as a move; its room's origin is the layout's start
		// point, so the walk starts at index 1.
		originPointList.add(origin);
		// each route character moves one room away from the previous origin
		for (int section = constants[1]; isLess(section, route.length()); section++) {
			// For route "SNE", the origins are the start point, then the start shifted by
			// dy(constants[0]), then that point shifted by dx(constants[0]).
			char c = route.charAt(section);
			switch (c) {
			case 'N':
				// Each origin is read back from the previous list entry, so the list must grow
				// once per character. A character other than N, E, S, W or # adds nothing and puts
				// every later lookup by index out of step.
				originPointList.add(originPointList.get(section - constants[1]).dy(constants[0]));
				break;
			case 'E':
				originPointList.add(originPointList.get(section - constants[1]).dx(constants[0]));
				break;
			case 'S':
				originPointList.add(originPointList.get(section - constants[1]).dy(constants[2]));
				break;
			case 'W':
				originPointList.add(originPointList.get(section - constants[1]).dx(constants[2]));
				break;
			case '#':
				// '#' keeps x and y and lowers the plane by one through dz(-1).
				originPointList.add(originPointList.get(section - constants[1]).dz(constants[3]));
				break;
			}
		}
		List<WorldPoint> nextPoints = new ArrayList<>();
		List<WorldPoint> exitPointList = new ArrayList<>();
		for (int i = constants[4]; isLess(i, route.length()); i++) {
			int primaryDir = constants[5];
			int secondaryDir = constants[5];
			WorldPoint nextPoint = new WorldPoint(constants[4], constants[4], constants[4]);
			// Only a node with a following character gets a real nextPoint and secondaryDir. The
			// last node keeps the default point and constants[5] as its direction.
			if (isLess(i + constants[1], route.length())) {
				secondaryDir = route.charAt(i + constants[1]);
				nextPoint = offsetForward((char) secondaryDir, originPointList.get(i));
			}
			nextPoints.add(nextPoint);
			WorldPoint exitPoint = new WorldPoint(constants[4], constants[4], constants[4]);
			// Index 0 has no arriving move, so its exitPoint stays the default point and its
			// primaryDir stays constants[5].
			if (isNonZero(i)) {
				primaryDir = route.charAt(i);
				exitPoint = offsetBackward((char) primaryDir, originPointList.get(i));
			}
			exitPointList.add(exitPoint);

			// layout.getRooms() needs at least as many entries as the route has characters, since
			// the same index i picks both the room and its origin.
			RouteNode node = new RouteNode(layout.getRooms().get(i), originPointList.get(i), exitPointList.get(i),
					nextPoints.get(i), (char) primaryDir, (char) secondaryDir);
			if (notEquals(route.charAt(i), constants[6]))
				node.marker = AreaTemplate.forDirections((char) primaryDir, (char) secondaryDir);
			nodes.add(node);
		}
		return nodes;
	}

	public RoomLayout getLayout() {
		return layout;
	}

	public void setLayout(RoomLayout layout) {
		this.layout = layout;
	}

	private static boolean notEquals(int side, int property) {
		return side != property;
	}

	public boolean containsLocatable(Locatable locatable) {
		return area.contains(locatable);
	}

	private static void initConstants() {
		constants = new int[9];
		constants[0] = 0xB2 ^ 0x92;
		constants[1] = " ".length();
		constants[2] = -(0x9C ^ 0xBC);
		constants[3] = -" ".length();
		constants[4] = (0xB3 ^ 0xB5) & ~(0xAD ^ 0xAB);
		constants[5] = 0x37 ^ 0x1A;
		constants[6] = 0x8F ^ 0xAC;
		constants[7] = 0xA4 ^ 0xBB;
		constants[8] = 0xA7 ^ 0xA8;
	}
}
