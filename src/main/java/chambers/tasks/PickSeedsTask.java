package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pick Seeds", priority = 30000, blocking = true)
public class PickSeedsTask extends Task
{
	private final SquireChambersConfig config;
	private final SquireChambersPlugin plugin;
	private static final int SEED_ITEM_ID = 20909;
	private static final int MAX_SEED_COUNT = 5;
	private static final int MAX_PREFIXED_ITEM_COUNT = 3;
	private static String[] strings;

	static
	{
		initStrings();
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	// Base64-decodes the data and XORs it with the repeating key
	private static String decodeXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] dataChars = data.toCharArray();
		int length = dataChars.length;
		for (int i = 0; isLessThan(i, length); i++)
		{
			char encryptedChar = dataChars[i];
			result.append((char) (encryptedChar ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	@Inject
	public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	// Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key text's digest
	private static String decryptDes(String data, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	protected int countPrefixedItemsAlt()
	{
		return Inventory.getCount((Item item) -> item.getName().startsWith(strings[2]));
	}

	protected int countPrefixedItems()
	{
		return Inventory.getCount((Item item) -> item.getName().startsWith(strings[1]));
	}

	public boolean run()
	{
		if (isGreater(Inventory.getCount(true, new int[] { SEED_ITEM_ID }), MAX_SEED_COUNT))
		{
			return false;
		}
		if (isSame(RaidVars.getRaidLevel(), ChamberPhase.REACHED_BOTTOM))
		{
			return false;
		}
		if (isGreaterOrEqual(countPrefixedItems(), MAX_PREFIXED_ITEM_COUNT))
		{
			return false;
		}
		// Only act while the local player is inside the current room
		if (isNotNull(plugin.getCurrentNode()) && !isZero(plugin.getCurrentNode().containsLocatable(Players.getLocal()) ? 1 : 0))
		{
			// Wait while a matching NPC is still inside the current room
			if (isNotNull(NPCs.getNearest((NPC npc) -> isNonZero(npc.hasAction(strings[3]) ? 1 : 0) && isNonZero(plugin.getCurrentNode().containsLocatable(npc) ? 1 : 0))))
			{
				return false;
			}
			TileItem nearest = TileItems.getNearest((TileItem item) -> isEqual(item.getId(), SEED_ITEM_ID) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(plugin.getCurrentNode().containsLocatable(item) ? 1 : 0));
			if (isNull(nearest))
			{
				return false;
			}
			if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(SEED_ITEM_ID) ? 1 : 0))
			{
				plugin.freeInventorySlot();
				return true;
			}
			nearest.interact(strings[0]);
			return true;
		}
		return false;
	}

	private static boolean isSame(Object first, Object second)
	{
		return first == second;
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key text
	private static String decryptWithDigestKey(String data, String key)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			SecretKeySpec keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static boolean isGreaterOrEqual(int first, int second)
	{
		return first >= second;
	}

	private static boolean isGreater(int first, int second)
	{
		return first > second;
	}

	private static boolean isLessThan(int first, int second)
	{
		return first < second;
	}

	private static void initStrings()
	{
		strings = new String[4];
		strings[0] = decodeXor("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decryptWithDigestKey("", "");
	}

	private static boolean isEqual(int first, int second)
	{
		return first == second;
	}
}
