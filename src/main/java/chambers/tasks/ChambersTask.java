package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class ChambersTask extends Task
{
	protected final ChamberTracker    chamberTracker;
	protected final SquireChambersPlugin plugin;
	protected final Client            client;
	protected       Player            localPlayer;
	protected final SquireChambersConfig  config;



	protected boolean shouldAttackNpc()
	{

		NPC chamberTarget = NPCs.getNearest(
				npc -> npc.getName().contains(strings[numbers[29]]) && npc.hasAction(strings[numbers[30]]) && !npc.isDead());

		if (isNull(chamberTarget))
		{
			return numbers[0] != 0;
		}
		if (isNonZero(chamberTracker.isActive() ? 1 : 0))
		{
			return isLessOrEqual(chamberTracker.getMeleeHandHealth(), getMeleeThreshold()) && isNotEqual(chamberTracker.getMeleeHandHealth(),
					numbers[3]) && (!isLess(chamberTracker.getMageHandHealth(),
					getMageThreshold()) || !isNotEqual(chamberTracker.getMageHandHealth(), numbers[3])) ? numbers[0] != 0 : numbers[2] != 0;
		}
		else
		{
			return numbers[2] != 0;
		}

	}

	protected WorldPoint getWestPoint()
	{
		return getTargetPosition().dx(numbers[22]).dy(numbers[11]);
	}

	protected List<WorldPoint> getCurrentAreaPoints()
	{
		if (isNull(chamberTracker.getPrimaryObject()))
		{
			return List.of();
		}
		return getAreaPointsByKey(chamberTracker.getPatternName());
	}

	protected WorldArea getActiveArea()
	{
		if (isNonZero(isFlipped() ? 1 : 0))
		{
			return getNorthArea();
		}
		else
		{
			return getSouthArea();
		}

	}

	protected boolean shouldEngageNpc()
	{
		NPC chamberTarget;
		chamberTarget = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[25]]) && npc.hasAction(strings[numbers[26]]) && !npc.isDead());
		if (isNull(chamberTarget))
		{
			return numbers[0] != 0;
		}

		if (isNonZero(chamberTracker.isActive() ? 1 : 0))
		{
			return isLess(chamberTracker.getMageHandHealth(), getMageThreshold()) && isNotEqual(chamberTracker.getMageHandHealth(), numbers[3]) ? (isZero(
					chamberTracker.getMeleeHandHealth()) ? numbers[2] : numbers[0]) != 0 : (isNotEqual(chamberTracker.getMeleeHandHealth(), numbers[3]) && isLessOrEqual(
					chamberTracker.getMeleeHandHealth(), getMeleeThreshold()) ? numbers[2] : numbers[0]) != 0;
		}
		else
		{
			return numbers[2] != 0;
		}
	}

	protected boolean interactWithSecondaryNpc()
	{
		NPC chamberTarget = NPCs.getNearest(
				npc -> npc.getName().contains(strings[numbers[27]]) && npc.hasAction(strings[numbers[28]]));

		if (isNull(chamberTarget))
		{
			System.out.println(strings[numbers[4]]);
			return numbers[0] != 0;
		}
		else
		{
			chamberTarget.interact(strings[numbers[5]]);
			return numbers[2] != 0;
		}
	}

	protected WorldPoint getNorthPoint()
	{
		return getTargetPosition().dx(numbers[22]).dy(numbers[18]);
	}

	protected WorldArea getSouthArea()
	{
		return new WorldArea(getTargetPosition().dx(numbers[9]).dy(numbers[11]), numbers[10], numbers[7]);
	}

	// Flipped when the anchor lies west of the local player.
	protected boolean isFlipped()
	{
		return (isLess(chamberTracker.getPrimaryObject().getWorldX(), localPlayer.getWorldX()) ? numbers[2] : numbers[0]) != 0;
	}

	protected WorldPoint getSouthPoint()
	{
		return getTargetPosition().dx(numbers[1]).dy(numbers[14]);
	}

	protected boolean isInArea()
	{
		if (isNonZero(getCurrentAreaPoints().contains(localPlayer.getWorldLocation()) ? 1 : 0) && intEquals(
				chamberTracker.getMeleeHandHealth(), numbers[2]))
		{
			return numbers[2] != 0;
		}
		return numbers[0] != 0;
	}

	private static boolean isLess(int left, int right)
	{
		return left < right;
	}

	private static String decryptDes(String text, String keyString)
	{
		try
		{
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(
					StandardCharsets.UTF_8)), numbers[14]);

			SecretKeySpec keySpec = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[4], keySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptBase64(String text, String keyString)
	{
		try
		{
			byte[] key = MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec keySpec = new SecretKeySpec(key, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[4], keySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	protected boolean canUseSpec()
	{
		return (isZero(chamberTracker.isActive() ? 1 : 0) && !isNonZero(plugin.getDamageTracker().isUnderThreshold() ? 1 : 0)
				|| !isGreaterOrEqual(Combat.getSpecEnergy(), numbers[6]) ? numbers[0] : numbers[2]) != 0;
	}

	protected String getStatus(boolean special)
	{
		if (isNull(chamberTracker.getPrimaryObject()))
		{
			return null;
		}

		boolean flipped = isFlipped();

		if (isNonZero(getNorthArea().contains(localPlayer) ? 1 : 0))
		{
			return isNonZero(flipped ? 1 : 0) ? strings[numbers[12]] : strings[numbers[17]];
		}
		else if (isNonZero(getSouthArea().contains(localPlayer) ? 1 : 0))
		{
			return isZero(flipped ? 1 : 0) ? strings[numbers[18]] : strings[numbers[19]];
		}
		else if (isNonZero(special ? 1 : 0))
		{
			if (isNonZero(flipped ? 1 : 0) && isNonZero(getWestArea().contains(localPlayer) ? 1 : 0))
			{
				return strings[numbers[20]];
			}
			else if (isZero(flipped ? 1 : 0) && isNonZero(getEastArea().contains(localPlayer) ? 1 : 0))
			{
				return strings[numbers[11]];
			}
		}

		return strings[numbers[21]];
	}

	protected WorldPoint getBasePoint()
	{

		return getTargetPosition().dx(numbers[8]);
	}

	protected boolean interactWithTarget()
	{

		NPC chamberTarget = NPCs.getNearest(
				npc -> npc.getName().contains(strings[numbers[23]]) && npc.hasAction(strings[numbers[24]]));

		if (isNull(chamberTarget))
		{
			System.out.println(strings[numbers[1]]);
			return numbers[0] != 0;
		}
		else
		{
			System.out.println(strings[numbers[7]]);
			chamberTarget.interact(strings[numbers[8]]);
			return numbers[2] != 0;
		}

	}

	private static boolean isLessOrEqual(int left, int right)
	{
		return left <= right;
	}

	protected WorldPoint getFlippedOffsetPoint()
	{
		int x = isNonZero(isFlipped() ? 1 : 0) ? numbers[2] : numbers[3];
		return isNonZero(isFlipped() ? 1 : 0) ? getActiveOrigin().dx(x * numbers[0]).dy(x * numbers[1]) : getActiveOrigin()
				.dx(x * numbers[0]).dy(x * numbers[7]);
	}

	private static boolean intEquals(int left, int right)
	{
		return left == right;
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	protected WorldPoint getFlippedPoint()
	{
		int x = isNonZero(isFlipped() ? 1 : 0) ? numbers[2] : numbers[3];
		return getActiveOrigin().dx(x * numbers[0]).dy(x * numbers[5]);
	}

	private static boolean isGreaterOrEqual(int left, int right)
	{
		return left >= right;
	}

	protected WorldPoint getNorthEastPoint()
	{
		return getTargetPosition().dx(numbers[1]).dy(numbers[7]);
	}

	private static boolean isGreater(int left, int right)
	{
		return left > right;
	}

	protected WorldArea getWestArea()
	{
		return new WorldArea(getTargetPosition().dx(numbers[9]).dy(numbers[2]), numbers[10], numbers[10]);
	}

	protected WorldArea getMiddleArea()
	{
		return new WorldArea(getTargetPosition().dx(numbers[9]).dy(numbers[10]), numbers[10], numbers[4]);
	}

	protected WorldPoint getOriginPoint()
	{
		return getTargetPosition().dx(numbers[8]);
	}

	protected int getMeleeThreshold()
	{
		return config.meleeThreshold();
	}

	protected WorldPoint getTargetPosition()
	{
		return findNearestObject().getWorldLocation();
	}

	protected List<WorldPoint> getPointsForKey(String key)
	{
		return getAreaPointsByKey(key);
	}

	protected List<WorldPoint> getAreaPointsByKey(String key)
	{
		if (isNull(chamberTracker.getPrimaryObject()))
		{
			return List.of();
		}
		int isOriginLeft = isFlipped() ? 1 : 0;
		String name = key;
		int option = numbers[3];
		switch (name.hashCode())
		{
			case 2332679:
				if (isNonZero(name.equals(strings[numbers[14]]) ? 1 : 0))
				{
					option = numbers[2];
				}
				break;
			case 77974012:
				if (isNonZero(name.equals(strings[numbers[10]]) ? 1 : 0))
				{
					option = numbers[5];
				}
				break;
			case -2021012075:
				if (isNonZero(name.equals(strings[numbers[13]]) ? 1 : 0))
				{
					option = numbers[0];
				}
				break;
			case -1691410980:
				if (isNonZero(name.equals(strings[numbers[15]]) ? 1 : 0))
				{
					option = numbers[4];
				}
		}

		switch (option)
		{
			case 0:
				if (isNonZero(getWestArea().contains(localPlayer) ? 1 : 0))
				{
					return getNorthArea().toWorldPointList();
				}
				else
				{
					List<WorldPoint> worldPoints = getSouthArea().toWorldPointList();
					worldPoints.addAll(getNorthArea().toWorldPointList());
					return worldPoints;
				}
			case 1:
				if (isNonZero(isOriginLeft))
				{
					return getWestArea().toWorldPointList();
				}
				else
				{
					return getEastArea().toWorldPointList();
				}
			case 2:
				if (isZero(isOriginLeft))
				{
					return getNorthArea().toWorldPointList();
				}
				else
				{
					return getSouthArea().toWorldPointList();
				}
			case 3:
				if (isZero(isOriginLeft))
				{
					return getWestArea().toWorldPointList();
				}
				else
				{
					return getEastArea().toWorldPointList();
				}
			default:
				System.out.println("" + key);
				System.out.println(strings[numbers[16]]);
				return List.of();
		}
	}


	protected WorldArea getNorthArea()
	{
		return new WorldArea(getTargetPosition().dx(numbers[9]).dy(numbers[2]), numbers[10], numbers[7]);
	}

	public abstract List<Prayer> getRequiredPrayers();

	protected WorldPoint getStartPoint()
	{
		return getTargetPosition().dx(numbers[8]);
	}

	public boolean run()
	{
		if (isNonZero(config.pause() ? 1 : 0))
		{
			return numbers[0] != 0;
		}
		else if (isZero(client.isInInstancedRegion() ? 1 : 0))
		{
			return numbers[0] != 0;
		}

		localPlayer = Players.getLocal();

		if (isNull(localPlayer))
		{
			return numbers[0] != 0;
		}
		else if (!isGreaterOrEqual(RaidVars.getRawPhase(), numbers[1]) ||
				isNonZero(localPlayer.getPlane()))
		{
			return numbers[0] != 0;
		}

		return performAction();
	}

	public abstract EquipmentSetup getEquipmentSetup();

	public abstract boolean performAction();

	protected void equipSetup()
	{
		EquipmentSetup setup = getEquipmentSetup();

		if (isNull(setup))
		{
			return;
		}

		// Nothing to do when the setup is already equipped.
		if (isNonZero(setup.isEquipped() ? 1 : 0))
		{
			return;
		}

		Gear.swapTo(setup);
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isSame(Object left, Object right)
	{
		return left == right;
	}

	private static boolean isNotEqual(int left, int right)
	{
		return left != right;
	}

	@Inject
	protected ChambersTask(
			SquireChambersPlugin plugin,
			SquireChambersConfig config,
			Client client)
	{
		this.plugin = plugin;
		this.config = config;
		this.client = client;
		this.chamberTracker = plugin.getChamberTracker();
	}

	protected WorldArea getMainArea()
	{
		if (isNonZero(isFlipped() ? 1 : 0))
		{
			return getSouthArea();
		}
		else
		{
			return getNorthArea();
		}
	}

	protected WorldPoint getActiveOrigin()
	{
		if (isNonZero(isFlipped() ? 1 : 0))
		{
			return getNorthPoint();
		}
		else
		{
			return getSouthPoint();
		}
	}

	protected WorldArea getEastArea()
	{
		return new WorldArea(getTargetPosition().dx(numbers[9]).dy(numbers[12]), numbers[10], numbers[10]);
	}

	protected WorldArea getSecondaryArea()
	{
		if (isNonZero(isFlipped() ? 1 : 0))
		{
			return getEastArea();
		}
		else
		{
			return getWestArea();
		}
	}

	protected WorldArea getFlankArea()
	{
		if (isNonZero(isFlipped() ? 1 : 0))
		{
			return getWestArea();
		}
		else
		{
			return getEastArea();
		}
	}

	protected boolean shouldExitObject()
	{
		if (isSame(RaidVars.getRaidLevel(), ChamberPhase.GET_OUT))
		{
			return numbers[0] != 0;
		}

		TileObject object = findNearestObject();

		if (isNull(object))
		{
			return numbers[0] != 0;
		}

		Player local = Players.getLocal();

		if (isNull(local))
		{
			return numbers[0] != 0;
		}

		return (isGreater(local.getWorldY(), object.getWorldY()) ? numbers[2] : numbers[0]) != 0;
	}

	protected boolean interactNearbyNpc()
	{
		NPC nearest = NPCs.getNearest(
				npc -> npc.getName().equals(strings[numbers[31]]) && npc.hasAction(strings[numbers[32]]));
		if (isNull(nearest))
		{
			System.out.println(strings[numbers[0]]);
			return numbers[0] != 0;
		}
		else
		{
			nearest.interact(strings[numbers[2]]);
			return numbers[2] != 0;
		}
	}

	protected TileObject findNearestObject()
	{
		return TileObjects.getNearest(
				object -> object.getName().contains(strings[numbers[33]]) && object.hasAction(strings[numbers[34]]));
	}

	protected int getMageThreshold()
	{
		return config.mageThreshold();
	}
	private static int[] numbers;

	private static String[] strings;

	private static void initInts()
	{
		numbers = new int[36];
		numbers[0] = (0x48 ^ 0xf) & ~(0x10 ^ 0x57);
		numbers[1] = 0x59 ^ 0x50 ^ (0x68 ^ 0x65);
		numbers[2] = " ".length();
		numbers[3] = -" ".length();
		numbers[4] = "  ".length();
		numbers[5] = "   ".length();
		numbers[6] = 0xb6 ^ 0x84;
		numbers[7] = 0x6a ^ 0x66 ^ (0x11 ^ 0x18);
		numbers[8] = 0x97 ^ 0x91;
		numbers[9] = -(0x6f ^ 0x6b);
		numbers[10] = 0x5e ^ 0x54;
		numbers[11] = 1 ^ 0x19 ^ (0x86 ^ 0x8f);
		numbers[12] = 4 ^ 8;
		numbers[13] = 0x22 ^ 0x25;
		numbers[14] = 0x8b ^ 0x83;
		numbers[15] = 0x73 ^ 0x7a;
		numbers[16] = 0x7a ^ 0x4b ^ (0x16 ^ 0x2c);
		numbers[17] = 0x27 ^ 0x2e ^ (0x22 ^ 0x26);
		numbers[18] = 0xd1 ^ 0xb5 ^ (0xa8 ^ 0xc2);
		numbers[19] = 104 + 20 - -8 + 2 ^ 134 + 68 - 168 + 103;
		numbers[20] = 36 + 206 - 222 + 192 ^ 81 + 146 - 103 + 72;
		numbers[21] = 0xc ^ 0x1e;
		numbers[22] = -"   ".length();
		numbers[23] = 0x77 ^ 0x54 ^ (0xe ^ 0x3e);
		numbers[24] = 0x99 ^ 0xa3 ^ (0x4e ^ 0x60);
		numbers[25] = 0x8d ^ 0xb3 ^ (0x73 ^ 0x58);
		numbers[26] = 0x5a ^ 0x23 ^ (0xf4 ^ 0x9b);
		numbers[27] = 0x71 ^ 0x5c ^ (0x38 ^ 2);
		numbers[28] = 61 + 55 - 20 + 121 ^ 163 + 132 - 155 + 53;
		numbers[29] = 7 ^ 0x1e;
		numbers[30] = 0xd9 ^ 0xc3;
		numbers[31] = 5 ^ 0x1e;
		numbers[32] = 0x7f ^ 0x63;
		numbers[33] = 0x2d ^ 0x2a ^ (3 ^ 0x19);
		numbers[34] = 0xac ^ 0xb2;
		numbers[35] = 0x11 ^ 0xe;
	}

	private static void initStrings()
	{
		strings = new String[numbers[35]];
		strings[numbers[0]] = decodeXor("", "");
		strings[numbers[2]] = decodeXor("", "");
		strings[numbers[4]] = decodeXor("", "");
		strings[numbers[5]] = decodeXor("", "");
		strings[numbers[1]] = decryptDes("", "");
		strings[numbers[7]] = decryptDes("", "");
		strings[numbers[8]] = decryptDes("", "");
		strings[numbers[13]] = decryptDes("", "");
		strings[numbers[14]] = decryptBase64("", "");
		strings[numbers[15]] = decodeXor("", "");
		strings[numbers[10]] = decodeXor("", "");
		strings[numbers[16]] = decryptBase64("", "");
		strings[numbers[12]] = decryptBase64("", "");
		strings[numbers[17]] = decryptBase64("", "");
		strings[numbers[18]] = decryptDes("", "");
		strings[numbers[19]] = decryptDes("", "");
		strings[numbers[20]] = decryptDes("", "");
		strings[numbers[11]] = decryptDes("", "");
		strings[numbers[21]] = decryptBase64("", "");
		strings[numbers[23]] = decryptBase64("", "");
		strings[numbers[24]] = decodeXor("", "");
		strings[numbers[25]] = decodeXor("", "");
		strings[numbers[26]] = decryptDes("", "");
		strings[numbers[27]] = decryptDes("", "");
		strings[numbers[28]] = decodeXor("", "");
		strings[numbers[29]] = decodeXor("", "");
		strings[numbers[30]] = decodeXor("", "");
		strings[numbers[31]] = decodeXor("", "");
		strings[numbers[32]] = decryptDes("", "");
		strings[numbers[33]] = decryptDes("", "");
		strings[numbers[34]] = decodeXor("", "");
	}

	static
	{
		initInts();
		initStrings();
	}
	private static String decodeXor(String description, String key)
	{
		description = new String(Base64.getDecoder().decode(description.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = numbers[0];
		for (char c : description.toCharArray())
		{
			result.append((char)(c ^ keyChars[i++ % keyChars.length]));
		}

		return String.valueOf(result);
	}
}
