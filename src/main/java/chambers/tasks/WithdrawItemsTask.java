package chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

/**
 * Withdraws the selected bank loadout near a loot container, one action per call. executeStep
 * checks isReadyToStart and the plugin's withdrawing flag, then walks to the nearest matching
 * container when it is more than 6 tiles away. While item 21027 is held, each call goes to
 * handleDialogs, which steps through continue prompts, an option menu, a message widget and a
 * withdraw-all widget. Once the loadout no longer needs banking, the task closes the bank and then
 * clears the withdrawing flag.
 */
@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends BaseChambersTask
{
	/**
	 * 15728650 equals 240 << 16 plus 10, the packed form of widget group 240, child 10. constants
	 * is already filled when this field is set, because static initializers run at class load.
	 */
	private final int WITHDRAW_ALL = constants[0];

	/**
	 * Performs at most one dialog step per call and returns whether it acted; it returns false
	 * right away when item constants[4] is not held.
	 */
	private boolean handleDialogs()
	{
		if (!Inventory.contains(constants[4])) return false;

		if (Dialog.canContinue())
		{
			Dialog.continueSpace();
			return true;
		}

		// Constants 7, 5 and 8 map to indices 2, 3 and 4: strings[4] is chosen only when both
		// strings[2] and strings[3] are offered.
		if (Dialog.isViewingOptions()
			&& Dialog.hasOption(strings[constants[7]])
			&& Dialog.hasOption(strings[constants[5]]))
		{
			Dialog.chooseOption(strings[constants[8]]);
			return true;
		}

		// If child 0 of widget 240,26 shows text containing strings[5], the parent 240,26 is
		// interacted with using strings[6].
		Widget messageDialog = Widgets.get(240, 26, 0);
		if (messageDialog != null
				&& messageDialog.isVisible()
				&& messageDialog.getText().contains(strings[constants[6]]))
		{
			Widget firstChar = Widgets.get(240, 26);
			if (firstChar == null) return false;

			firstChar.interact(strings[constants[2]]);
			return true;
		}

		// Used whenever this widget exists, before falling back to the item's own action.
		Widget widget = Static.getClient().getWidget(WITHDRAW_ALL);
		if (widget != null)
		{
			widget.interact(1, 57, -1, WITHDRAW_ALL);
			return true;
		}

		// Fallback when nothing above matched: the held item is used with strings[7] to start the
		// next dialog.
		var sextants = Inventory.getFirst(constants[4]);
		if (sextants == null) return false;

		sextants.interact(strings[constants[13]]);
		return true;
	}

	private static int[] constants;

	static { initConstants(); }

	private static void initConstants() {
		// Besides string indices, this table repeats the literals 240, 26, 57 and -1 that
		// handleDialogs uses directly, and constants[16] = 10 sizes strings.
		constants = new int[17];
		constants[0] = 15728650;
		constants[1] = 0;
		constants[2] = 6;
		constants[3] = 1;
		constants[4] = 21027;
		constants[5] = 3;
		constants[6] = 5;
		constants[7] = 2;
		constants[8] = 4;
		constants[9] = 240;
		constants[10] = 26;
		constants[11] = 57;
		constants[12] = -1;
		constants[13] = 7;
		constants[14] = 8;
		constants[15] = 9;
		constants[16] = 10;
	}

	private static String[] strings;

	static { initStrings(); }

	// decrypts the string table used by this task on class load
	private static void initStrings() {
		// Ten slots, indices 0 to 9, each filled once below.
		strings = new String[constants[16]];
		strings[constants[1]] = decodeXor("", "");
		strings[constants[3]] = decodeXor("", "");
		strings[constants[7]] = decryptWithDigestKey("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[8]] = decodeXor("", "");
		strings[constants[6]] = decodeXor("", "");
		strings[constants[2]] = decodeXor("", "");
		strings[constants[13]] = decryptWithDigestKey("", "");
		strings[constants[14]] = decryptDes("", "");
		strings[constants[15]] = decryptDes("", "");
	}

	/**
	 * Base64-decodes the input, then XORs each char with the key, cycling the key by modulo; with
	 * a 3-char key, char 4 uses keyChars[1].
	 */
	private static String decodeXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		for (int i = constants[1], keyIndex = constants[1]; isLessThan(i, input.toCharArray().length); i++, keyIndex++) {
			result.append((char) (input.toCharArray()[i] ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(result);
	}

	private static String decryptDes(String encryptedData, String secretKey) {
		try {
			// The digest is cut to 8 bytes (constants[14]) for a DES key; constants[7] is 2, the
			// value of Cipher.DECRYPT_MODE.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[7], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// The trace is printed and null is returned, leaving that strings entry null.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String encryptedData, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[7], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isLessThan(int i, int length) {
		return i < length;
	}

	@Override
	public boolean executeStep()
	{
		// Returns false when there is nothing to do and true after issuing one action.
		if (!isReadyToStart()) return false;

		if (!chambersPlugin.isWithdrawing()) return false;

		// A container matches by name strings[8] and action strings[9].
		TileObject lootContainer = TileObjects.getNearest(x -> {
			if (x.getName().equals(strings[constants[14]])
					&& x.hasAction(strings[constants[15]])) return true;

			return false;
		});

		// Walks only when a container exists and is more than 6 tiles away (constants[2]); if none
		// is found, withdrawing goes on where the player stands.
		if (lootContainer != null
				&& Players.getLocal().distanceTo(lootContainer) > constants[2])
		{
			Movement.setDestination(lootContainer.getWorldLocation());

			return true;
		}

		// While item 21027 is held, dialog handling takes over, and true is returned even when
		// handleDialogs did nothing.
		if (Inventory.contains(constants[4]))
		{
			handleDialogs();

			return true;
		}

		// Without a selected loadout, strings[0] is logged and the step stops.
		if (selectedLoadout() == null)
		{
			Log.error(strings[constants[1]]);

			return false;
		}

		// Once the loadout is satisfied, the first call closes an open bank and waits 3; the next
		// call finds it closed and clears the withdrawing flag, which makes later calls return
		// false at the flag check.
		if (!selectedLoadout().needsToBank())
		{
			if (!Bank.isOpen())
			{
				chambersPlugin.setWithdrawing(false);

				return false;
			}

			Bank.close();
			sleep(3);

			return true;
		}

		// Up to 5 attempts; on failure strings[1] is logged.
		if (!BankLoadouts.withdrawWithRetries(selectedLoadout(), 5))
		{
			Log.info(strings[constants[3]]);

			return false;
		}

		// Short wait after a successful withdraw, before the next call checks needsToBank again.
		sleep(2);

		return true;
	}
}
