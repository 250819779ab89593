// Stand-in for the host client's Client: the one in-memory game state that every stand-in query reads and every action changes.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public class Client
{
	public Player localPlayer;
	public final List<Player> players = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public final List<Projectile> projectiles = new ArrayList<>();
	public final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	public final Item[] inventory = new Item[28];
	public final Item[] equipment = new Item[14];
	public final List<Item> bank = new ArrayList<>();
	public boolean bankOpen, bankPinOpen;
	public final Map<Integer, Integer> varbits = new HashMap<>(), varps = new HashMap<>();
	public final Map<Integer, Widget> widgets = new HashMap<>();
	public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class), boostedLevels = new EnumMap<>(Skill.class);
	public int runEnergy = 100;
	public boolean runEnabled;
	public int specEnergy = 100;
	public boolean specEnabled;
	public int currentHealth = 99, maxHealth = 99;
	public int attackStyle;
	public int prayerPoints = 99;
	public final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	public final List<Prayer> offensivePrayers = new ArrayList<>();
	public boolean dialogCanContinue;
	public String dialogName = "";
	public final List<String> dialogOptions = new ArrayList<>();
	public boolean productionOpen;
	public String openTab;
	public final List<World> worlds = new ArrayList<>();
	public World currentWorld;
	public boolean hopperOpen;
	public GameState gameState = GameState.LOGGED_IN;
	public int tickCount;
	public boolean inInstance;
	public final Set<WorldPoint> walkable = new HashSet<>();
	public WorldPoint destination;
	public boolean shouldWalk = true;
	public final Map<Integer, int[]> enums = new HashMap<>();
	public final Random random = new Random(1);
	public final List<String> actionLog = new ArrayList<>();

	// scene: world (baseX, baseY) is scene tile (0, 0); collision flags per plane, indexed [sceneX][sceneY]
	public int baseX, baseY;
	public final Scene scene = new Scene();
	public final CollisionData[] collisionMaps = new CollisionData[Scene.PLANES];
	public WorldPoint hintArrow;

	// the raid's layout as the host's raid scouting reports it (the plug-in makes its ChamberLayout from it):
	// the first room's south-west corner, the route code (N/E/S/W/# per room after the first), the room names
	public WorldPoint raidStartPoint;
	public String raidRoute;
	public final List<String> raidRooms = new ArrayList<>();

	public Client()
	{
		for (int plane = 0; plane < collisionMaps.length; plane++)
		{
			collisionMaps[plane] = new CollisionData();
		}
	}

	public void log(String line)
	{
		actionLog.add(line);
	}

	/** The local player (if any) followed by the other players. */
	public List<Player> getPlayers()
	{
		List<Player> all = new ArrayList<>();
		if (localPlayer != null)
		{
			all.add(localPlayer);
		}
		all.addAll(players);
		return all;
	}

	public List<GraphicsObject> getGraphicsObjects()
	{
		return graphicsObjects;
	}

	/**
	 * Returns tickCount as it was set on this state; unlike the client, nothing here advances it
	 * once per game tick.
	 */
	public int getTickCount()
	{
		return tickCount;
	}

	public boolean isInInstancedRegion()
	{
		return inInstance;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	/** Widget by packed id (group << 16 | child), or null. */
	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	/** The enum table entry; an id with no entry has no keys. */
	public EnumComposition getEnum(int id)
	{
		return new EnumComposition(enums.getOrDefault(id, new int[0]));
	}

	public Scene getScene()
	{
		return scene;
	}

	/**
	 * The constructor makes every plane's CollisionData, so this never gives null here, whereas
	 * the client's getCollisionMaps can return null.
	 */
	public CollisionData[] getCollisionMaps()
	{
		return collisionMaps;
	}

	/**
	 * Besides clearing the arrow, this stub appends a line to actionLog, which the client has no
	 * counterpart for.
	 */
	public void clearHintArrow()
	{
		hintArrow = null;
		log("hint arrow cleared");
	}
}
