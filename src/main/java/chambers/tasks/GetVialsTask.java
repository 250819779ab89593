/*
 * Keeps the vials held in line with the free slots the task base reports, then fetches vials or
 * another supply from a nearby object. Each call to execute follows one branch: drop surplus
 * vials, interact with one scenery object, print a status line, or return false when nothing
 * applies. The static block fills the constants table first and then the strings table from it.
 * execute reads both tables for item ids, thresholds, sleep lengths, object names, actions and its
 * true or false result.
 */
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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class GetVialsTask extends FarmingTaskBase {
	/**
	 * Nine decoded texts, indexed through constants. Slots 7 and 8 match the vial source's name
	 * and action, and slots 5 and 6 match the other source's. Slots 2 and 4 are interaction
	 * actions, and slots 0, 1 and 3 are printed.
	 */
	private static String[] strings;
	/**
	 * Numeric table read in place of literals. Index 1 holds 1 and index 2 holds 0, so
	 * `constants[1] != 0` yields true and `constants[2] != 0` yields false.
	 */
	private static int[] constants;

	@Inject
	protected GetVialsTask(final SquireChambersPlugin plugin, final SquireChambersConfig cfg, final Client client) {
		super(plugin, cfg, client);
	}

	@Override
	public boolean execute() {

		// More vials than free slots: drop the ones whose position in the list is at or past the
		// free-slot count, at most five per call, then return true.
		if (GetVialsTask.isGreater(this.countVials(), this.getFreeSlots())) {
			int countToDrop = GetVialsTask.constants[0];
			final List<Item> items = Inventory.getAll(GetVialsTask.constants[3]);
			// Example: eight vials and three free slots give drops at list indices 3 to 7, five
			// items, after which the countdown stops the loop. getFreeSlots() is called again on
			// each pass rather than read once.
			for (int i = GetVialsTask.constants[2]; GetVialsTask.isLess(i, items.size()); i++) {
				if (GetVialsTask.isNonPositive(countToDrop)) {
					break;
				}
				if (GetVialsTask.isAtLeast(i, this.getFreeSlots())) {
					items.get(i).drop();
					countToDrop--;
				}

			}
			return GetVialsTask.constants[1] != 0;
		}
		// Supplies already fill or exceed the free space, so the task returns false without
		// acting.
		if (GetVialsTask.isAtLeast(this.countAllSupplies(), this.getFreeSlots())) {
			return GetVialsTask.constants[2] != 0;
		}
		if (GetVialsTask.isPositive(this.countVials())) {
			// With at least one vial held, target the nearest object whose name contains
			// strings[7] and that offers the action strings[8].
			final TileObject nearestVialsSrc = TileObjects.getNearest(object -> GetVialsTask.isNonZero(
					object.getName().contains(GetVialsTask.strings[GetVialsTask.constants[8]]) ? 1 : 0)
					&& GetVialsTask.isNonZero(object.hasAction(GetVialsTask.strings[GetVialsTask.constants[9]]) ? 1 : 0));
			if (GetVialsTask.isNull(nearestVialsSrc)) {
				System.out.println(GetVialsTask.strings[GetVialsTask.constants[2]]);
				return GetVialsTask.constants[2] != 0;
			}
			// Click only when the player is neither animating nor moving. Otherwise print
			// strings[1] and still return true, so no second click is sent while one is in
			// progress.
			if (GetVialsTask.isZero(this.localPlayer.isAnimating() ? 1 : 0)
					&& !GetVialsTask.isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
				nearestVialsSrc.interact(GetVialsTask.strings[GetVialsTask.constants[4]]);
				sleep(GetVialsTask.constants[4]);
				return GetVialsTask.constants[1] != 0;
			}
			System.out.println(GetVialsTask.strings[GetVialsTask.constants[1]]);
			return GetVialsTask.constants[1] != 0;
		}
		// No vials held: the same idle check and single click apply to the nearest object named
		// with strings[5] that offers strings[6]. Unlike the vial branch, no sleep follows this
		// click.
		final TileObject nearestVialsSrc = TileObjects.getNearest(object -> GetVialsTask.isNonZero(
				object.getName().contains(GetVialsTask.strings[GetVialsTask.constants[0]]) ? 1 : 0) && GetVialsTask.isNonZero(
						object.hasAction(GetVialsTask.strings[GetVialsTask.constants[7]]) ? 1 : 0));
		if (GetVialsTask.isNull(nearestVialsSrc)) {
			return GetVialsTask.constants[2] != 0;
		}
		if (GetVialsTask.isZero(this.localPlayer.isAnimating() ? 1 : 0)
				&& !GetVialsTask.isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
			nearestVialsSrc.interact(GetVialsTask.strings[GetVialsTask.constants[6]]);
			return GetVialsTask.constants[1] != 0;
		}
		System.out.println(GetVialsTask.strings[GetVialsTask.constants[5]]);
		return GetVialsTask.constants[1] != 0;
	}

	/**
	 * Must run before initStrings, which indexes the strings table through these values. Index 4
	 * holds 2 and serves both as a sleep length and as the cipher mode.
	 */
	private static void initConstants() {
		GetVialsTask.constants = new int[11];
		GetVialsTask.constants[0] = 5;
		GetVialsTask.constants[1] = 1;
		GetVialsTask.constants[2] = 0;
		// vial item id
		GetVialsTask.constants[3] = 20800;
		GetVialsTask.constants[4] = 2;
		GetVialsTask.constants[5] = 3;
		GetVialsTask.constants[6] = 4;
		GetVialsTask.constants[7] = 6;
		GetVialsTask.constants[8] = 7;
		GetVialsTask.constants[9] = 8;
		GetVialsTask.constants[10] = 9;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}

	private static boolean isLess(final int n, final int n_0) {
		return n < n_0;
	}

	/**
	 * Fills all nine slots, one decoder call each; the only order it needs is that constants are
	 * already set.
	 */
	private static void initStrings(final String[] m) {
		m[GetVialsTask.constants[2]] = GetVialsTask.xorDecode("", "");
		m[GetVialsTask.constants[1]] = GetVialsTask.cipherDecode("", "");
		m[GetVialsTask.constants[4]] = GetVialsTask.cipherDecode("", "");
		m[GetVialsTask.constants[5]] = GetVialsTask.cipherDecode("", "");
		m[GetVialsTask.constants[6]] = GetVialsTask.cipherDecode("", "");
		m[GetVialsTask.constants[0]] = GetVialsTask.cipherDecode("", "");
		m[GetVialsTask.constants[7]] = GetVialsTask.desDecode("", "");
		m[GetVialsTask.constants[8]] = GetVialsTask.desDecode("", "");
		m[GetVialsTask.constants[9]] = GetVialsTask.cipherDecode("", "");
	}

	private static boolean isNonPositive(final int n) {
		return n <= 0;
	}

	private static boolean isGreater(final int n, final int n_2) {
		return n > n_2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	// Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest.
	private static String desDecode(String encoded, final String key) {
		try {
			// The digest is cut to its first eight bytes (constants[9]) to fit the DES key length.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					GetVialsTask.constants[9]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(GetVialsTask.constants[4], keySpec);
			encoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		return encoded;
	}

	// Decodes a Base64 string and XORs it with the repeating key.
	private static String xorDecode(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder decoded = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int n = GetVialsTask.constants[2];
		final char[] charArray = encoded.toCharArray();
		final int length = charArray.length;
		// n advances with i and wraps by modulo, so the key repeats: with a three-character key
		// the fifth character is XORed with key[1].
		for (int i = GetVialsTask.constants[2]; GetVialsTask.isLess(i, length); ++i) {
			decoded.append((char) (charArray[i] ^ keyChars[n % keyChars.length]));
			++n;
		}
		return String.valueOf(decoded);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	static {
		// Order matters, because initStrings reads constants both for the array length (nine) and
		// for each slot index.
		initConstants();
		initStrings(GetVialsTask.strings = new String[GetVialsTask.constants[10]]);
	}

	// Decrypts a Base64 string, keyed by the key's digest.
	private static String cipherDecode(String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE; a failure prints the trace and yields null.
			cipher.init(GetVialsTask.constants[4], keySpec);
			encoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		return encoded;
	}

	private static boolean isAtLeast(final int n, final int n_3) {
		return n >= n_3;
	}

}
