/*
 * Turns herbs and flasks held in the inventory into potions, cleaning herbs of a second id along
 * the way. Each execute call takes one branch: bail out with false when supplies or ingredients
 * are short, clean up to five herbs, answer the production dialog, or use a herb on a flask. The
 * restoring field links calls. It is set when a dialog option is chosen and later decides whether
 * an animating player means the task should wait.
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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class MakePotsTask extends FarmingTaskBase {
	/**
	 * Index 0 is 0 and index 1 is 1, so `!= 0` on them gives false and true respectively.
	 */
	private static int[] constants;
	private static String[] strings;
	/**
	 * Starts false. The initializer can read constants because class initialization, static block
	 * included, finishes before any constructor runs.
	 */
	boolean restoring = MakePotsTask.constants[0] != 0;

	@Inject
	protected MakePotsTask(final SquireChambersPlugin plugin, final SquireChambersConfig cfg, final Client client) {
		super(plugin, cfg, client);
	}

	@Override
	public boolean execute() {
		// Fewer supplies than free slots: nothing to craft yet, so return false.
		if (MakePotsTask.isLess(this.countAllSupplies(), this.getFreeSlots())) {
			return MakePotsTask.constants[0] != 0;
		}
		TileObjects.getNearest(herbObjectId);
		// Not full, more flasks than herbs, and no herb of id 20908 held: return false.
		if (MakePotsTask.isZero(Inventory.isFull() ? 1 : 0)
				&& MakePotsTask.isGreater(this.countFlasks(), this.countAllHerbs())
				&& MakePotsTask.isZero(Inventory.contains(MakePotsTask.constants[2]) ? 1 : 0)) {
			return MakePotsTask.constants[0] != 0;
		}
		if (MakePotsTask.isNonZero(Inventory.contains(MakePotsTask.constants[3]) ? 1 : 0)) {
			// Clean at most five herbs per call with action strings[0]. Seven such herbs take two
			// calls, five and then two.
			int remaining = MakePotsTask.constants[4];
			final List<Item> items = Inventory.getAll(MakePotsTask.constants[3]);
			for (final Item item : items) {
				if (MakePotsTask.isNonPositive(remaining)) {
					break;
				}
				remaining--;
				item.interact(MakePotsTask.strings[MakePotsTask.constants[0]]);
			}

			return MakePotsTask.constants[1] != 0;
		}
		if (MakePotsTask.isNonZero(Production.isOpen() ? 1 : 0)) {
			// Below reservedSlots of the items counted by countPrefixedItemsB, choose option
			// strings[1] and set restoring. Otherwise choose strings[2] and clear restoring.
			if (MakePotsTask.isLess(this.countPrefixedItemsB(), this.reservedSlots)) {
				this.restoring = (MakePotsTask.constants[1] != 0);
				Production.chooseOption(MakePotsTask.strings[MakePotsTask.constants[1]]);
				sleep(MakePotsTask.constants[5]);
				return MakePotsTask.constants[1] != 0;
			}
			this.restoring = (MakePotsTask.constants[0] != 0);
			Production.chooseOption(MakePotsTask.strings[MakePotsTask.constants[5]]);
			sleep(MakePotsTask.constants[5]);
			return MakePotsTask.constants[1] != 0;
		} else {
			final Item flask = Inventory.getFirst(MakePotsTask.constants[6]);
			final Item herb = Inventory.getFirst(MakePotsTask.constants[2]);
			// Missing either ingredient ends the call with false.
			if (MakePotsTask.isNull(herb) || MakePotsTask.isNull(flask)) {
				return MakePotsTask.constants[0] != 0;
			}
			System.out.println("CraftRestore: " + this.restoring + " | count: " + this.countPrefixedItemsB());
			// Not restoring: any animation means the current batch is still running, so wait and
			// return true.
			if (MakePotsTask.isZero(this.restoring ? 1 : 0)
					&& MakePotsTask.isNonZero(this.localPlayer.isAnimating() ? 1 : 0)) {
				return MakePotsTask.constants[1] != 0;
			}
			// Restoring: keep waiting only while the count stays under reservedSlots. Once it
			// reaches that number, the code falls through and uses a herb on a flask again, even
			// mid-animation.
			if (MakePotsTask.isNonZero(this.restoring ? 1 : 0)
					&& MakePotsTask.isNonZero(this.localPlayer.isAnimating() ? 1 : 0)
					&& MakePotsTask.isLess(this.countPrefixedItemsB(), this.reservedSlots)) {
				return MakePotsTask.constants[1] != 0;
			}
			herb.useOn(flask);
			return MakePotsTask.constants[1] != 0;
		}
	}

	private static boolean isLess(final int n, final int n_0) {
		return n < n_0;
	}

	// Decrypts a Base64 string with Blowfish, keyed by the key's digest.
	private static String blowfishDecode(String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			// Mode 2 is Cipher.DECRYPT_MODE; any failure is printed and yields null.
			cipher.init(MakePotsTask.constants[5], keySpec);
			encoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		return encoded;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	static {
		initConstants();
		// Three string slots (indexes 0, 1 and 2), filled only after constants exist.
		initStrings(MakePotsTask.strings = new String[MakePotsTask.constants[7]]);
	}

	private static void initConstants() {
		MakePotsTask.constants = new int[9];
		MakePotsTask.constants[0] = 0;
		MakePotsTask.constants[1] = 1;
		// herb item id
		MakePotsTask.constants[2] = 20908;
		// item id of the herbs to clean first
		MakePotsTask.constants[3] = 20907;
		MakePotsTask.constants[4] = 5;
		MakePotsTask.constants[5] = 2;
		// flask item id
		MakePotsTask.constants[6] = 20801;
		MakePotsTask.constants[7] = 3;
		// Eight: the DES key length in bytes, used by desDecode.
		MakePotsTask.constants[8] = 8;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isGreater(final int n, final int n_3) {
		return n > n_3;
	}

	private static boolean isNonPositive(final int n) {
		return n <= 0;
	}

	// Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest.
	private static String desDecode(String encoded, final String key) {
		try {
			// The digest is truncated to eight bytes (constants[8]) for the DES key.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					MakePotsTask.constants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(MakePotsTask.constants[5], keySpec);
			encoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		return encoded;
	}

	private static void initStrings(final String[] m) {
		m[MakePotsTask.constants[0]] = blowfishDecode("", "flema");
		m[MakePotsTask.constants[1]] = desDecode("", "");
		m[MakePotsTask.constants[5]] = blowfishDecode("", "");
	}

}
