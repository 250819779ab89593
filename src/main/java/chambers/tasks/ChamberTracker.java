/*
 * Tracks the state of a raid encounter from client events and exposes it through getters and
 * setters. The handlers for projectiles, NPC and object spawns, chat messages and graphic changes
 * record the tracked objects, a prayer to use, per-player marks and hand health. onGameTick
 * refreshes markers and objects and, while the plugin reports tracking, runs updateAll. updateAll
 * expires marks, counts down the cooldown, rescans ground graphics, steps the phase and reacts to
 * animation changes on the two objects. The phase, tick and charge counters form a chain:
 * decrementPhase feeds advanceTick, which feeds advanceCharge.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

/**
 * Guice keeps a single instance, so all subscribers and callers share the same counters and lists.
 */
@Singleton
public class ChamberTracker
{
	static final int DOOR_OBJECT_ID = 1339;
	public static final int ALTAR_OBJECT_ID = 29883;
	public static final int PORTAL_OBJECT_ID = 29880;
	public static final int ROOM_EXIT_ID = 29887;
	public static final int MARKER_OBJECT_ID = 30022;
	public static final int CRYSTAL_OBJECT_ID = 29886;
	public static final int TARGET_OBJECT_ID = 29881;
	public static final int SECONDARY_OBJECT_ID = 29884;
	static final int LOOT_OBJECT_ID = 1340;

	/**
	 * Built by initIntConstants; every count and step in the class reads it, e.g. [1] is 0, [2] is
	 * -1, [3] is 1, [4] is 45 and [13] is 4.
	 */
	private static int[] intConstants;
	/**
	 * Sized from intConstants[35] (18) and filled by initDecodedStrings; the handlers compare NPC
	 * names, widget text and chat against its slots by index, and a slot holds null when its
	 * decoder failed.
	 */
	private static String[] decodedStrings;
	/**
	 * onChatMessage needs a full match and takes group 1 as the player name.
	 */
	private static final Pattern TELEPORT_PATTERN;

	/**
	 * initIntConstants must run first, because initDecodedStrings sizes and indexes its array from
	 * that table and the pattern reads both tables.
	 */
	static
	{
		initIntConstants();
		initDecodedStrings();
		TELEPORT_PATTERN = Pattern.compile(decodedStrings[intConstants[34]]);
	}

	final Client client;
	final SquireChambersPlugin plugin;

	/**
	 * Rebuilt by scanGraphics on each tracked tick.
	 */
	private final List<WorldPoint> crystalPoints = new ArrayList<>();

	/**
	 * Cleared and refilled from the scene on each tick, and changed by spawn and despawn events in
	 * between, so it may briefly hold a point twice.
	 */
	private final List<WorldPoint> markerPoints = new ArrayList<>();
	/**
	 * Timed per-player effects (acid, teleport, burn); expireMarks ages them on each tracked tick.
	 */
	private final Set<PlayerCharge> marks = new HashSet<>();
	private int hintTicks = 10;
	private boolean active = false;
	private boolean prayerActive = false;
	private boolean pendingEvent = false;

	private SquireAttack attack = SquireAttack.UNKNOWN;
	private TileObject secondaryObject = null;
	private AttackPattern primaryPattern = AttackPattern.UNKNOWN;
	private TileObject primaryObject = null;
	private AttackPattern secondaryPattern = AttackPattern.UNKNOWN;
	/**
	 * -1 means idle, since decrementPhase leaves that value alone; a positive value counts down to
	 * 1, which wraps it and calls advanceTick.
	 */
	private int phase = -1;
	private int tickCounter = 1;
	private int chargeCount = 1;
	private boolean cooldownActive = false;
	/**
	 * Counted down by tickCooldown only while cooldownActive is set.
	 */
	private int cooldownTicks = 45;
	private Prayer prayer = null;
	private long timestamp = 0;
	/**
	 * -1 means unknown; isHeadPhase needs both hands at exactly 0.
	 */
	private int mageHandHealth = -1;
	private int meleeHandHealth = -1;
	/**
	 * 0 when the primary object lies at a greater world X than the local player, 1 otherwise, -1
	 * after resetAll.
	 */
	private int direction = -1;

	@Inject
	public ChamberTracker(SquireChambersPlugin plugin, Client client)
	{
		this.plugin = plugin;
		this.client = client;
	}

	/**
	 * Base64-decodes the input, reads the bytes as UTF-8, then XORs each char with the key chars
	 * in turn, wrapping the key index; with a three-char key the fifth char uses key index 4 % 3 =
	 * 1.
	 */
	private static String decodeXor(String encodedText, String keyPhrase)
	{
		byte[] decodedBytes = Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8));
		encodedText = new String(decodedBytes, StandardCharsets.UTF_8);

		StringBuilder decodedTextBuilder = new StringBuilder();
		char[] keyChars = keyPhrase.toCharArray();
		int keyIndex = 0;

		for (char currentChar : encodedText.toCharArray())
		{
			int keyCharIndex = keyIndex++ % keyChars.length;
			char decryptedChar = (char) (currentChar ^ keyChars[keyCharIndex]);
			decodedTextBuilder.append(decryptedChar);
		}

		String decodedText = new String(decodedTextBuilder);

		return decodedText;
	}

	/**
	 * Hashes the key source, uses the whole hash as the secret key and decrypts the Base64-decoded
	 * data; any exception is printed and turned into null, so callers get null rather than a
	 * thrown error.
	 */
	private static String decryptWithDigestKey(String encodedData, String keySource)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] hashedKey = digest.digest(keySource.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(hashedKey, "");

			Cipher cipher = Cipher.getInstance("");
			// 2 is Cipher.DECRYPT_MODE.
			cipher.init(2, secretKey);

			byte[] decodedData = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedData);
			String decodedResult = new String(decryptedBytes, StandardCharsets.UTF_8);
			return decodedResult;
		}
		catch (Exception error)
		{
			error.printStackTrace();
			return null;
		}
	}

	/**
	 * Same flow as decryptWithDigestKey, but DES takes an 8-byte key, so the hash is cut to
	 * intConstants[17] (8) bytes.
	 */
	private static String decryptDes(String encodedData, String keySource)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] hashedKey = digest.digest(keySource.getBytes(StandardCharsets.UTF_8));
			byte[] truncatedKey = Arrays.copyOf(hashedKey, intConstants[17]);

			SecretKeySpec secretKey = new SecretKeySpec(truncatedKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, secretKey);

			byte[] decodedData = Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedData);
			String decodedResult = new String(decryptedBytes, StandardCharsets.UTF_8);
			return decodedResult;
		}
		catch (Exception error)
		{
			error.printStackTrace();
			return null;
		}
	}

	/**
	 * The index expressions resolve to slots 0 through 17, each assigned once, so the whole array
	 * is filled; the reading code uses the same expressions, e.g. intConstants[10] is 2 both here
	 * and in onNpcSpawned.
	 */
	private static void initDecodedStrings()
	{
		decodedStrings = new String[intConstants[35]];

		decodedStrings[intConstants[1]] = decodeXor("", "");
		decodedStrings[intConstants[3]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[10]] = decryptDes("", "");
		decodedStrings[intConstants[12]] = decryptDes("", "");
		decodedStrings[intConstants[13]] = decodeXor("", "");
		decodedStrings[intConstants[14]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[15]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[16]] = decryptDes("", "");
		decodedStrings[intConstants[17]] = decryptDes("", "");
		decodedStrings[intConstants[18]] = decodeXor("", "");
		decodedStrings[intConstants[0]] = decodeXor("", "");
		decodedStrings[intConstants[19]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[20]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[21]] = decodeXor("", "");
		decodedStrings[intConstants[23]] = decryptWithDigestKey("", "");
		decodedStrings[intConstants[26]] = decryptDes("", "");
		decodedStrings[intConstants[27]] = decodeXor("", "");
		decodedStrings[intConstants[34]] = decryptWithDigestKey("", "");
	}

	/**
	 * Several entries repeat the object id fields ([5] equals MARKER_OBJECT_ID, [7] equals
	 * TARGET_OBJECT_ID), so the values must move together with those fields.
	 */
	private static void initIntConstants()
	{
		intConstants = new int[36];
		intConstants[0] = 10;
		intConstants[1] = 0;
		intConstants[2] = -1;
		intConstants[3] = 1;
		intConstants[4] = 45;
		intConstants[5] = 30022;
		intConstants[6] = 29884;
		intConstants[7] = 29881;
		intConstants[8] = 19857417;
		intConstants[9] = 6099;
		intConstants[10] = 2;
		intConstants[11] = 600;
		intConstants[12] = 3;
		intConstants[13] = 4;
		intConstants[14] = 5;
		intConstants[15] = 6;
		intConstants[16] = 7;
		intConstants[17] = 8;
		intConstants[18] = 9;
		intConstants[19] = 11;
		intConstants[20] = 12;
		intConstants[21] = 13;
		intConstants[22] = 1351;
		intConstants[23] = 14;
		intConstants[24] = 1359;
		intConstants[25] = 1363;
		intConstants[26] = 15;
		intConstants[27] = 16;
		intConstants[28] = 1339;
		intConstants[29] = 29887;
		intConstants[30] = 1340;
		intConstants[31] = 29880;
		intConstants[32] = 29886;
		intConstants[33] = 29883;
		intConstants[34] = 17;
		intConstants[35] = 18;
	}

	/**
	 * Cycles tickCounter through 1, 2, 3, 4: from 3 it becomes 4 without further effect, and the
	 * next call wraps it to 1 and calls advanceCharge.
	 */
	public void advanceTick()
	{
		if (tickCounter == intConstants[13])
		{
			tickCounter = intConstants[3];
			advanceCharge();
		}
		else
		{
			tickCounter += intConstants[3];
		}
	}

	public void setTickCounter(int tickCounter)
	{
		this.tickCounter = tickCounter;
	}

	/**
	 * intConstants[3] is 1, so the flag becomes true and tickCooldown counts the restored 45 down.
	 */
	void armCooldown()
	{
		cooldownActive = intConstants[3] != 0;
		cooldownTicks = intConstants[4];
	}

	/**
	 * intConstants[1] is 0, so the flag turns false while the counter is still put back to 45.
	 */
	void disarmCooldown()
	{
		cooldownActive = intConstants[1] != 0;
		cooldownTicks = intConstants[4];
	}

	/**
	 * Each mark consumes once before the removal pass, so a mark reaching zero on this call is
	 * dropped on the same call.
	 */
	void expireMarks()
	{
		if (marks.size() > 0)
		{
			marks.forEach(PlayerCharge::consume);
			marks.removeIf(mark -> mark.getRemaining() <= 0);
		}
	}

	public TileObject getSecondaryObject()
	{
		return secondaryObject;
	}

	/**
	 * Reads the same varbit that onGameTick uses to set hand health.
	 */
	public int getBitValue()
	{
		return Vars.getBit(intConstants[9]);
	}

	public Prayer getPrayer()
	{
		return prayer;
	}

	public boolean isActive()
	{
		return this.active;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * Returns the field itself, so callers see the clearing and refilling done in onGameTick.
	 */
	public List<WorldPoint> getMarkerPoints()
	{
		return markerPoints;
	}

	public boolean isPrayerActive()
	{
		return prayerActive;
	}

	public AttackPattern getSecondaryPattern()
	{
		return secondaryPattern;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public void setSecondaryPattern(AttackPattern secondaryPattern)
	{
		this.secondaryPattern = secondaryPattern;
	}

	public int getMageHandHealth()
	{
		return mageHandHealth;
	}

	public void setMageHandHealth(int mageHandHealth)
	{
		this.mageHandHealth = mageHandHealth;
	}

	/**
	 * Restarts the phase countdown at 4 and the tick counter at 1, then sets the charge count: 2
	 * for envoy, 3 for hydra, 4 for archers 1-2 when pendingEvent is set and 1 otherwise, and 1
	 * for all archers; other patterns keep the current count.
	 */
	public void updateForPattern(AttackPattern pattern)
	{
		phase = intConstants[13];
		tickCounter = intConstants[3];
		switch (pattern)
		{
			case ECHO_ENVOY_TB:
			case ECHO_ENVOY:
				chargeCount = intConstants[10];
				break;
			case HYDRA_TB:
			case HYDRA_NORMAL:
				chargeCount = intConstants[12];
				break;
			case ECHO_ARCHERS_1_2_TB:
			case ECHO_ARCHERS_1_2:
				chargeCount = pendingEvent ? intConstants[13] : intConstants[3];
				break;
			case ECHO_ARCHERS_ALL_TB:
			case ECHO_ARCHERS_ALL:
				chargeCount = intConstants[3];
				break;
			default:
				break;
		}
	}

	public TileObject getPrimaryObject()
	{
		return primaryObject;
	}

	/**
	 * Maps a projectile id to a prayer, or for the acid id adds an ACID mark to the targeted
	 * player; non-player targets and other ids change nothing. The high priority puts this ahead
	 * of lower-priority subscribers to the same event.
	 */
	@Subscribe(priority = 2.1474836E9f)
	public void onProjectileSpawned(ProjectileSpawned projectileSpawned)
	{
		Projectile projectile = projectileSpawned.getProjectile();
		switch (projectile.getId())
		{
			case (1339): // magic attack
			{
				setPrayer(Prayer.PROTECT_FROM_MAGIC);
				break;
			}
			case (1340): // ranged attack
			{
				setPrayer(Prayer.PROTECT_FROM_MISSILES);
				break;
			}
			case (1354): // acid
			{
				Actor interacting = projectile.getInteracting();
				if (interacting instanceof Player)
				{
					getMarks().add(new PlayerCharge((Player) interacting, ChamberState.ACID));
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * A name containing slot 2 or slot 3 sets that hand's health to intConstants[11] (600); a name
	 * containing both sets both.
	 */
	@Subscribe(priority = 2.1474836E9f)
	public void onNpcSpawned(NpcSpawned npcSpawned)
	{
		NPC npc = npcSpawned.getNpc();
		if (npc == null) return;
		if (npc.getName().contains(decodedStrings[intConstants[10]]))
		{
			mageHandHealth = intConstants[11];
		}
		if (npc.getName().contains(decodedStrings[intConstants[12]]))
		{
			meleeHandHealth = intConstants[11];
		}
	}

	/**
	 * A primary object arriving while none is tracked soft-resets the counters first; one arriving
	 * while another is tracked just replaces it.
	 */
	@Subscribe(priority = 2.1474836E9f)
	public void onGameObjectSpawned(GameObjectSpawned gameObjectSpawned)
	{
		if (gameObjectSpawned.getGameObject() == null) return;
		switch (gameObjectSpawned.getGameObject().getId())
		{
			case PORTAL_OBJECT_ID:
			case TARGET_OBJECT_ID:
			{
				if (Objects.isNull(getPrimaryObject()))
				{
					// No object tracked yet, start from a clean state
					softReset();
				}
				setPrimaryObject(gameObjectSpawned.getGameObject());
				break;
			}
			case ALTAR_OBJECT_ID:
			case SECONDARY_OBJECT_ID:
			{
				setSecondaryObject(gameObjectSpawned.getGameObject());
				break;
			}
			// Prints slot 14 and records the point until onGameTick rebuilds the list.
			case MARKER_OBJECT_ID: // target marker
			{
				System.out.println(decodedStrings[intConstants[23]]);
				markerPoints.add(gameObjectSpawned.getGameObject().getWorldLocation());
				break;
			}
			default:
				break;
		}

	}

	/**
	 * List.remove drops only the first point equal to the despawned location.
	 */
	@Subscribe(priority = 2.1474836E9f)
	public void onObjectDespawned(GameObjectDespawned object)
	{
		if (Objects.isNull(object.getGameObject()))
		{
			return;
		}
		int id = object.getGameObject().getId();

		if (id == TARGET_OBJECT_ID || id == PORTAL_OBJECT_ID)
		{
			setPrimaryObject(null);
		}

		if (id == MARKER_OBJECT_ID)
		{
			markerPoints.remove(object.getGameObject().getWorldLocation());
		}
	}

	public AttackPattern getPrimaryPattern()
	{
		return primaryPattern;
	}

	public Set<PlayerCharge> getMarks()
	{
		return marks;
	}

	public void setPhase(int newPhase)
	{
		phase = newPhase;
	}

	/**
	 * Order matters: decrementPhase runs before updatePrimary and updateSecondary, so a phase
	 * those set on a pattern change is not decremented until the next tick.
	 */
	public void updateAll()
	{
		expireMarks();
		tickCooldown();
		scanGraphics();
		decrementPhase();
		updatePrimary();
		updateSecondary();
	}

	@Subscribe(priority = 2.1464836E9f)
	public void onGameTick(GameTick tick)
	{
		List<TileObject> matchedObjects = TileObjects.getAll(MARKER_OBJECT_ID);
		this.markerPoints.clear();
		for (TileObject obj : matchedObjects)
		{
			markerPoints.add(obj.getWorldLocation());
		}

		// Falls back to a scene lookup when no spawn event supplied the objects.
		if (Objects.isNull(secondaryObject))
		{
			setSecondaryObject(TileObjects.getNearest(SECONDARY_OBJECT_ID));
		}

		// Finding a primary object here soft-resets just like the spawn handler; direction is only
		// recomputed when an object was already tracked at the start of the tick.
		if (Objects.isNull(primaryObject))
		{
			setPrimaryObject(TileObjects.getNearest(TARGET_OBJECT_ID));
			if (Objects.nonNull(primaryObject))
			{
				softReset();
			}
		}
		else if (primaryObject.getWorldX() > Players.getLocal().getWorldX())
		{
			direction = intConstants[1];
		}
		else
		{
			direction = intConstants[3];
		}
		if (this.plugin.isTracking())
		{
			updateAll();
		}
		// When the widget text contains slot 0 or slot 1, the varbit value becomes the mage or
		// melee hand health.
		Widget widget = client.getWidget(intConstants[8]);
		if (widget != null && widget.isVisible())
		{
			String text = widget.getText();
			if (text.contains(decodedStrings[intConstants[1]]))
			{
				mageHandHealth = Vars.getBit(intConstants[9]);
			}
			if (text.contains(decodedStrings[intConstants[3]]))
			{
				meleeHandHealth = Vars.getBit(intConstants[9]);
			}
		}
	}

	public boolean isPendingEvent()
	{
		return pendingEvent;
	}

	public SquireAttack getAttack()
	{
		return attack;
	}

	public List<WorldPoint> getCrystalPoints()
	{
		return crystalPoints;
	}

	public List<WorldPoint> getFlamePoints()
	{
		return flamePoints;
	}

	/**
	 * Builds a new list, crystals first then flames, so callers can change it without touching
	 * either field.
	 */
	public List<WorldPoint> getDangerousTiles()
	{
		List<WorldPoint> tiles = new ArrayList<>(crystalPoints);
		tiles.addAll(flamePoints);
		return tiles;
	}

	private final List<WorldPoint> flamePoints = new ArrayList<>();

	/**
	 * Only game and spam messages pass. A message starting with slot 4 clears the flame points and
	 * stops, even for spam. Game messages then go through the teleport match, which marks every
	 * player whose sanitized name equals group 1, and through an ordered comparison of the
	 * standardized text that sets the attack or the prayer; the first equal slot wins.
	 */
	@Subscribe(priority = 2.1474836E9f)
	public void onChatMessage(ChatMessage event)
	{
		final String message = event.getMessage();
		if (!event.getType().equals(ChatMessageType.GAMEMESSAGE) && event.getType() != ChatMessageType.SPAM)
		{
			return;
		}
		if (message.startsWith(decodedStrings[intConstants[13]]))
		{
			flamePoints.clear();
			return;
		}
		if (event.getType() == ChatMessageType.GAMEMESSAGE)
		{
			Matcher matcher = TELEPORT_PATTERN.matcher(event.getMessage());
			if (matcher.matches())
			{
				for (Player player : client.getPlayers())
				{
					String playerName = player.getName();
					if (playerName != null && Text.sanitize(playerName).equals(Text.sanitize(matcher.group(intConstants[3]))))
					{
						marks.add(new PlayerCharge(player, ChamberState.TELEPORT));
					}
				}
			}
			String standardized = Text.standardize(event.getMessageNode().getValue());
			if (standardized.equals(decodedStrings[intConstants[14]]))
			{
				attack = SquireAttack.ACID;
			}
			else if (standardized.equals(decodedStrings[intConstants[15]]))
			{
				attack = SquireAttack.CRYSTAL;
			}
			else if (standardized.equals(decodedStrings[intConstants[16]]))
			{
				attack = SquireAttack.FLAME;
			}
			else if (standardized.equals(decodedStrings[intConstants[17]])
				|| standardized.equals(decodedStrings[intConstants[18]]))
			{
				setPrayer(Prayer.PROTECT_FROM_MELEE);
			}
			else if (standardized.equals(decodedStrings[intConstants[0]])
				|| standardized.equals(decodedStrings[intConstants[19]]))
			{
				setPrayer(Prayer.PROTECT_FROM_MAGIC);
			}
			else if (standardized.equals(decodedStrings[intConstants[20]])
				|| standardized.equals(decodedStrings[intConstants[21]]))
			{
				setPrayer(Prayer.PROTECT_FROM_MISSILES);
			}
		}
	}

	public int getDirectionValue()
	{
		return direction;
	}

	public int getMeleeHandHealth()
	{
		return meleeHandHealth;
	}

	/**
	 * Both the initial -1 and the spawn value 600 count as alive; only exactly 0 on both hands
	 * returns true.
	 */
	public boolean isHeadPhase()
	{
		return mageHandHealth == 0 && meleeHandHealth == 0;
	}

	public void setPrimaryPattern(AttackPattern pattern)
	{
		primaryPattern = pattern;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * Without a primary object returns slot 15; otherwise splits the pattern's enum name with the
	 * regex in slot 16 and returns the last piece.
	 */
	public String getPatternName()
	{
		if (Objects.isNull(primaryObject))
		{
			return decodedStrings[intConstants[26]];
		}

		AttackPattern pattern = AttackPattern.fromAnimationId(ObjectAnimations.getAnimationId(primaryObject));
		String[] words = pattern.name().split(decodedStrings[intConstants[27]]);
		return words[words.length - 1];
	}

	public void setPrimaryObject(TileObject obj)
	{
		primaryObject = obj;
	}

	public void setSecondaryObject(TileObject obj)
	{
		secondaryObject = obj;
	}

	/**
	 * Adds a BURN mark when a player's graphic equals intConstants[22]; does nothing while the
	 * plugin is not tracking.
	 */
	@Subscribe(priority = 2.1474836E9f)
	private void onGraphicChanged(GraphicChanged graphicChanged)
	{
		if (!this.plugin.isTracking())
		{
			return;
		}
		if (!(graphicChanged.getActor() instanceof Player))
		{
			return;
		}
		Player player = (Player) graphicChanged.getActor();
		if (player.getGraphic() == intConstants[22])
		{
			marks.add(new PlayerCharge(player, ChamberState.BURN));
		}

	}

	/**
	 * prayerActive becomes true only when the tracker was inactive: the flag is 1 then and 0
	 * otherwise, so a first call after resetAll gives true and a second call gives false. Unlike
	 * resetAll it keeps the objects, marks, point lists, pendingEvent, attack, direction and
	 * hintTicks.
	 */
	public void softReset()
	{
		boolean wasInactive;
		int flag;
		if (active == false)
		{
			flag = intConstants[3];
		}
		else
		{
			flag = intConstants[1];
		}
		wasInactive = (flag & 1) != 0;
		prayerActive = wasInactive;
		active = intConstants[3] != 0;
		phase = intConstants[2];
		tickCounter = intConstants[3];
		chargeCount = intConstants[3];
		cooldownActive = intConstants[1] != 0;
		cooldownTicks = intConstants[4];
		prayer = null;
		timestamp = 0;
		primaryPattern = AttackPattern.UNKNOWN;
		secondaryPattern = AttackPattern.UNKNOWN;
		mageHandHealth = intConstants[2];
		meleeHandHealth = intConstants[2];
	}

	public void reset()
	{
		resetAll();
	}

	/**
	 * Returns all state except markerPoints, which the next tick rebuilds, to the field
	 * initializers' values.
	 */
	public void resetAll()
	{
		active = intConstants[1] != 0;
		prayerActive = intConstants[1] != 0;
		pendingEvent = intConstants[1] != 0;
		attack = SquireAttack.UNKNOWN;
		secondaryObject = null;
		primaryObject = null;
		primaryPattern = AttackPattern.UNKNOWN;
		secondaryPattern = AttackPattern.UNKNOWN;
		phase = intConstants[2];
		tickCounter = intConstants[3];
		chargeCount = intConstants[3];
		crystalPoints.clear();
		flamePoints.clear();
		hintTicks = intConstants[0];
		marks.clear();
		cooldownActive = intConstants[1] != 0;
		cooldownTicks = intConstants[4];
		prayer = null;
		timestamp = 0;
		mageHandHealth = intConstants[2];
		meleeHandHealth = intConstants[2];
		direction = intConstants[2];
	}

	public void setMeleeHandHealth(int value)
	{
		meleeHandHealth = value;
	}

	/**
	 * Wraps 1 to 4 and advances the tick counter, leaves -1 alone, and otherwise subtracts 1; from
	 * 3 it goes 2, 1, then 4 with one advanceTick call.
	 */
	public void decrementPhase()
	{
		if (this.phase == intConstants[3])
		{
			this.phase = intConstants[13];
			this.advanceTick();
			return;
		}
		if (this.phase != intConstants[2])
		{
			this.phase -= intConstants[3];
		}
	}

	/**
	 * Prints the phase and pins it to 4 unless it is already 4.
	 */
	public void logPhase()
	{
		if (this.phase != intConstants[13])
		{
			System.out.println("" + this.getPhase());
			this.setPhase(intConstants[13]);
		}
	}

	/**
	 * Once armed, the flag clears after 45 tracked ticks and the counter is back at 45 for the
	 * next arming.
	 */
	void tickCooldown()
	{
		if ((0 != (this.cooldownActive ? 1 : 0)))
		{
			this.cooldownTicks -= intConstants[3];
			if (this.cooldownTicks <= 0)
			{
				this.cooldownActive = intConstants[1] != 0;
				this.cooldownTicks = intConstants[4];
			}
		}
	}

	/**
	 * Acts only when the animation maps to a pattern different from the last one, so each change
	 * is handled once. Magic patterns set the phase to 8 when prayerActive is false and 6
	 * otherwise; acid patterns set pendingEvent; troll and golem patterns, and any timed pattern,
	 * call logPhase, which can overwrite a phase set just above.
	 */
	private void updatePrimary()
	{
		if (this.primaryObject == null)
		{
			return;
		}
		AttackPattern pattern = AttackPattern.fromAnimationId(ObjectAnimations.getAnimationId(this.primaryObject));
		if (pattern == this.primaryPattern)
		{
			return;
		}
		switch (pattern)
		{
			case MAGIC_TOKUL:
			case MAGIC_SPAWN:
				this.phase = this.prayerActive != true ? intConstants[17] : intConstants[15];
				this.tickCounter = intConstants[3];
				this.chargeCount = intConstants[3];
				break;
			case ACID_TOKUL:
			case ACID_SPAWN:
			case ACID_POOL:
				this.pendingEvent = intConstants[3] != 0;
				break;
			case TROLL_TOKUL:
			case TROLL_SPAWN:
			case ROCK_GOLEM:
				this.logPhase();
				break;
			default:
				break;
		}
		if (pattern.isTimed())
		{
			this.logPhase();
		}
		this.primaryPattern = pattern;
	}

	/**
	 * Like updatePrimary, it acts once per pattern change: boss patterns reset the counters
	 * through updateForPattern, loot arms the cooldown and an opened chest disarms it.
	 */
	private void updateSecondary()
	{
		if (this.secondaryObject == null)
		{
			return;
		}
		AttackPattern pattern = AttackPattern.fromAnimationId(ObjectAnimations.getAnimationId(this.secondaryObject));
		if (pattern == this.secondaryPattern)
		{
			return;
		}
		switch (pattern)
		{
			case ECHO_ENVOY_TB:
			case ECHO_ENVOY:
			case HYDRA_TB:
			case HYDRA_NORMAL:
			case ECHO_ARCHERS_1_2_TB:
			case ECHO_ARCHERS_1_2:
			case ECHO_ARCHERS_ALL_TB:
			case ECHO_ARCHERS_ALL:
				this.updateForPattern(pattern);
				break;
			case LOOT:
				this.armCooldown();
				break;
			case CHEST_OPEN:
			case CHEST_OPEN_TB:
				this.disarmCooldown();
				break;
			default:
				break;
		}
		secondaryPattern = pattern;
	}

	/**
	 * Clears both lists and the hint arrow on each run, then collects flame tiles
	 * (intConstants[24]) and crystal tiles (intConstants[25]). Once a flame is recorded, every
	 * graphics object examined from then on, including the one that added it, decrements
	 * hintTicks; at 0 the arrow is cleared and the count restarts at 10.
	 */
	void scanGraphics()
	{
		this.crystalPoints.clear();
		this.flamePoints.clear();
		this.client.clearHintArrow();
		for (GraphicsObject object : client.getGraphicsObjects())
		{
			if (object.getId() == intConstants[24])
			{
				this.flamePoints.add(WorldPoint.fromLocal(client, object.getLocation()));
			}
			if (object.getId() == intConstants[25])
			{
				this.crystalPoints.add(WorldPoint.fromLocal(client, object.getLocation()));
			}
			if (this.flamePoints.isEmpty())
			{
				continue;
			}

			this.hintTicks -= intConstants[3];
			if (this.hintTicks <= 0)
			{
				this.client.clearHintArrow();
				this.hintTicks = intConstants[0];
			}
		}
	}

	public void setPendingEvent(boolean pendingEvent)
	{
		this.pendingEvent = pendingEvent;
	}

	public void setCooldownActive(boolean cooldownActive)
	{
		this.cooldownActive = cooldownActive;
	}

	public void setChargeCount(int chargeCount)
	{
		this.chargeCount = chargeCount;
	}

	public void setPrayerActive(boolean prayerActive)
	{
		this.prayerActive = prayerActive;
	}

	public void setCooldownTicks(int cooldownTicks)
	{
		this.cooldownTicks = cooldownTicks;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setPrayer(Prayer prayer)
	{
		this.prayer = prayer;
	}

	public void setAttack(SquireAttack attack)
	{
		this.attack = attack;
	}

	public int getCooldownTicks()
	{
		return cooldownTicks;
	}

	public int getTickCounter()
	{
		return tickCounter;
	}

	public int getChargeCount()
	{
		return chargeCount;
	}

	public boolean isCooldownActive()
	{
		return cooldownActive;
	}

	public int getPhase()
	{
		return this.phase;
	}

	/**
	 * Without pendingEvent the count runs 1, 2, 3, 1; with it 1, 2, 3, 4, 1, since 4 always wraps.
	 */
	public void advanceCharge()
	{
		if ((this.chargeCount == intConstants[12] && !this.pendingEvent) || this.chargeCount == intConstants[13])
		{
			this.chargeCount = intConstants[3];
		}
		else
		{
			this.chargeCount += intConstants[3];
		}
	}
}
