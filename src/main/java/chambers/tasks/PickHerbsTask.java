/*
 * Gathers herbs from the nearest herb object when the inventory has room and holds more flasks
 * than herbs. execute returns false at once if a herb of id 20908 is already held, if supplies are
 * below the free-slot count, or if no herb object is near. Otherwise it either waits while the
 * player animates or clicks once and sleeps. Static setup fills constants before strings, whose
 * two slots are printed or used as the click action.
 */
package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Pick Herbs", priority = 21000, blocking = true)
public class PickHerbsTask extends FarmingTaskBase {
	/**
	 * Index 1 holds 0 and index 3 holds 1, giving the false and true results. Index 0 holds 2 and
	 * serves as sleep length, strings array size and cipher mode.
	 */
	private static int[] constants;
	private static String[] strings;

	@Inject
	protected PickHerbsTask(final SquireChambersPlugin plugin, final SquireChambersConfig cfg, final Client client) {
		super(plugin, cfg, client);
	}

	@Override
	public boolean execute() {
		if (PickHerbsTask.isNonZero(Inventory.contains(PickHerbsTask.constants[2]) ? 1 : 0)) {
			return PickHerbsTask.constants[1] != 0;
		}
		// Looked up before the supply check, so the search runs even when the next test returns
		// false.
		final TileObject herbSrc = TileObjects.getNearest(herbObjectId);
		if (PickHerbsTask.isLess(this.countAllSupplies(), this.getFreeSlots())) {
			return PickHerbsTask.constants[1] != 0;
		}
		if (PickHerbsTask.isNull(herbSrc)) {
			return PickHerbsTask.constants[1] != 0;
		}
		// Pick only while not full and flasks outnumber herbs. For example, ten flasks and four
		// herbs picks, while four flasks and four herbs returns false.
		if (PickHerbsTask.isZero(Inventory.isFull() ? 1 : 0)
				&& !PickHerbsTask.isLessOrEqual(this.countFlasks(), this.countAllHerbs())) {
			// Mid-animation, print strings[0] and return true without clicking again.
			if (PickHerbsTask.isNonZero(this.localPlayer.isAnimating() ? 1 : 0)) {
				System.out.println(PickHerbsTask.strings[PickHerbsTask.constants[1]]);
				return PickHerbsTask.constants[3] != 0;
			}
			herbSrc.interact(PickHerbsTask.strings[PickHerbsTask.constants[3]]);
			sleep(PickHerbsTask.constants[0]);
			return PickHerbsTask.constants[3] != 0;
		} else {
			return PickHerbsTask.constants[1] != 0;
		}
	}

	private static void initStrings(final String[] m) {
		m[PickHerbsTask.constants[1]] = PickHerbsTask.xorDecode("", "");
		m[PickHerbsTask.constants[3]] = PickHerbsTask.cipherDecode("", "");
	}

	private static void initConstants() {
		PickHerbsTask.constants = new int[4];
		PickHerbsTask.constants[0] = 2;
		PickHerbsTask.constants[1] = 0;
		// herb item id
		PickHerbsTask.constants[2] = 20908;
		PickHerbsTask.constants[3] = 1;
	}

	private static boolean isLess(final int n, final int n_0) {
		return n < n_0;
	}

	private static boolean isLessOrEqual(final int n, final int n_1) {
		return n <= n_1;
	}

	// Decrypts a Base64 string, keyed by the key's digest.
	private static String cipherDecode(String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE; a failure prints the trace and returns null.
			cipher.init(PickHerbsTask.constants[0], keySpec);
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
		int n = PickHerbsTask.constants[1];
		final char[] charArray = encoded.toCharArray();
		final int length = charArray.length;
		// n starts equal to i and both rise together, so key characters repeat every key.length
		// characters of input.
		for (int i = PickHerbsTask.constants[1]; PickHerbsTask.isLess(i, length); ++i) {
			decoded.append((char) (charArray[i] ^ keyChars[n % keyChars.length]));
			++n;
		}
		return String.valueOf(decoded);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	static {
		initConstants();
		// initConstants must come first, since the array length and every slot index in
		// initStrings come from constants.
		initStrings(PickHerbsTask.strings = new String[PickHerbsTask.constants[0]]);
	}

}
