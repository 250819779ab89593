package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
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
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

/**
 * Moves the player out of the raid's start room. isReady runs first each cycle: it checks that the
 * raid has begun, caches the current room, its index and the next room from the plugin, and
 * accepts only a START room. performAction then either sets a destination toward the next room's
 * exit point, once the current room's nextPoint is walkable, or opens the inventory tab and
 * interacts with the nearest matching object inside the room. Static initializers fill ints before
 * strings, because strings takes its size and indices from ints.
 */
@TaskDesc(name = "Start room", priority = 10000, blocking = true)
public class StartRoomTask extends SquireChambersTask
{
	/**
	 * Stays -1 until isReady reads the index from the plugin.
	 */
	private int roomIndex = -1;

	/**
	 * Set in isReady and read in performAction, so performAction relies on isReady having run
	 * first in the same cycle.
	 */
	private RouteNode nextRoom;
	private RouteNode room;

	@Inject
	protected StartRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean isReady()
	{
		if (!RaidVars.hasRaidStarted()) return false;

		room = plugin.getCurrentNode();
		roomIndex = plugin.getCurrentRoomIndex();
		nextRoom = plugin.getNextNode();

		return room.roomType.getType() == RoomType.START;
	}

	@Override
	public boolean performAction()
	{
		// Once the room's nextPoint can be walked to, the start step counts as done and the task
		// only sets a destination.
		if (Reachable.isWalkable(room.nextPoint))
		{
			Movement.setDestination(nextRoom.exitPoint);

			return true;
		} else {
			if (!Tabs.isOpen(Tab.INVENTORY)) Tabs.open(Tab.INVENTORY);
		}

		// Since ints[1] is 1 and ints[3] is 2, the match needs a name equal to strings[1], an
		// action named strings[2], and a location inside the current room.
		var start = TileObjects.getNearest(x -> {
			if (x.getName().equals(strings[ints[1]])
					&& x.hasAction(strings[ints[3]])
					&& room.containsLocatable(x)) return true;

			return false;
		});

		// No matching object yet, so the task reports that it took no action.
		if (start == null) return false;

		// ints[2] is 0, so the action used here is strings[0], not strings[2], which the filter
		// checked.
		start.interact(strings[ints[2]]);

		return true;
	}

	/**
	 * No equipment setup or prayer list is requested for this room.
	 */
	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	private static int[] ints;
	static { initConstants(); }
	private static void initConstants() {
		// Most entries are indices into strings; ints[4] = 3 sizes the strings array, and ints[5]
		// = 8 is the DES key length in bytes.
		ints = new int[6];
		ints[0] = -1;
		ints[1] = 1;
		ints[2] = 0;
		ints[3] = 2;
		ints[4] = 3;
		ints[5] = 8;
	}
	private static String[] strings;
	static { initStrings(); }
	// decrypts the string table used by this task on class load
	private static void initStrings() {
		strings = new String[ints[4]];
		strings[ints[2]] = decryptBlowfish("", "");
		strings[ints[1]] = decryptDes("", "WIANY");
		strings[ints[3]] = decryptDes("", "");
	}
	private static String decryptDes(String encryptedData, String secretKey) {
		try {
			// The digest is cut to 8 bytes (ints[5]) because DES takes an 8-byte key; ints[3] is
			// 2, the value of Cipher.DECRYPT_MODE.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// On any exception the trace is printed and null is returned, so that strings entry
			// stays null.
			e.printStackTrace();
			return null;
		}
	}
	private static String decryptBlowfish(String encryptedData, String secretKey) {
		try {
			// Unlike decryptDes, the full digest is used as the Blowfish key without truncation.
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(ints[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
