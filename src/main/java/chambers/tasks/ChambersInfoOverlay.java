/*
 * Builds a bottom-left info panel that shows a title, the run time since `plugin.getStarted()` and
 * the manager's current task. When `config.extraInfo()` is on, it also adds hourly rates from the
 * plugin's stats, two hand health values, the inventory item count and two tracked objects. All
 * label and format text comes from the static `strings` array. The static initializer fills that
 * array once, when the class loads and before any instance exists, so the constructor's menu entry
 * and every `render` call can read it. `hourlyRate` and `hourlyRatePrecise` scale a count by one
 * hour divided by the elapsed milliseconds.
 */
package chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class ChambersInfoOverlay extends OverlayPanel
{
	/**
	 * Shared by every instance. Each index has a fixed role: the constructor reads 0 and 1,
	 * `render` reads 2 to 11, and `label` reads 12. Reordering entries in `loadStrings` moves text
	 * to different places on screen.
	 */
	private static String[] strings;

	private final Client client;
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;
	private final WorldService worldService;
	private boolean enabled = false;

	public boolean isEnabled()
	{
		return enabled;
	}

	@Inject
	private ChambersInfoOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService)
	{
		super(plugin);
		setPosition(OverlayPosition.BOTTOM_LEFT);
		setPriority(OverlayPriority.LOW);
		this.client = client;
		this.plugin = plugin;
		this.config = config;
		this.worldService = worldService;

		// Class initialization has already run `loadStrings`, so `strings[0]` and `strings[1]` are
		// set when this is registered.
		addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[0], strings[1]);
	}

	/**
	 * Gives the count per hour, truncated toward zero by the cast. For example, a magnitude of 30
	 * after 1,800,000 ms gives 30 * 3,600,000 / 1,800,000 = 60. A zero duration returns 0 instead
	 * of dividing.
	 */
	public long hourlyRate(int magnitude)
	{
		Duration time = Duration.between(plugin.getStarted(), Instant.now());
		if (time.isZero())
		{
			return 0L;
		}
		return (long) ((double) magnitude * Duration.ofHours(1).toMillis() / time.toMillis());
	}

	/**
	 * Uses the same formula as `hourlyRate` but keeps the fraction; for example, 7 after 1,800,000
	 * ms gives 14.0.
	 */
	public double hourlyRatePrecise(int magnitude)
	{
		Duration time = Duration.between(plugin.getStarted(), Instant.now());
		if (time.isZero())
		{
			return 0;
		}
		return (double) magnitude * Duration.ofHours(1).toMillis() / time.toMillis();
	}

	/**
	 * Assigned in the static block, which must run `loadStrings` first because `label` reads
	 * `strings[12]`.
	 */
	private static final String label;
	private static final int defaultValue = 0;

	static
	{
		loadStrings();
		label = strings[12];
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		// Returning null skips drawing the panel for this frame.
		if (plugin.isPaintDisabled()) {
			return null;
		}

		panelComponent.setBorder(new Rectangle(10, 10, 10, 10));

		panelComponent.getChildren().add(TitleComponent.builder()
				.color(ColorScheme.BRAND_ORANGE)
				.text(strings[2])
				.build());
		// Fixes the panel width at 213 pixels and passes `defaultValue` as the height.
		panelComponent.setPreferredSize(new Dimension(
				213,
				defaultValue
		));

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[3])
				.right(strings[4])
				.build());

		// Measured again on every frame, so the shown run time ticks up with each repaint.
		Duration time = Duration.between(plugin.getStarted(), Instant.now());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[5])
				.right(Time.format(time))
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[6])
				.right(plugin.getManager().getCurrentTask())
				.build());

		// With extra info off, the panel holds only the title and three lines.
		if (!config.extraInfo()) {
			return super.render(graphics);
		}

		// `getRawCount` is called again inside the format call below, so the count shown and the
		// rate can come from two separate reads.
		double expRate = hourlyRatePrecise(plugin.getStats().getRawCount());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[7])
				.right(String.format(strings[8], plugin.getStats().getRawCount(), expRate))
				.build());

		// Both the timer and its hourly rate are divided by 1000 with integer division. For
		// example, a timer of 90,500 after two hours gives a rate of 45,250, shown as 90 and 45.
		long rawRate = hourlyRate(plugin.getStats().getRawTimer());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[9])
				.right(String.format(strings[10], plugin.getStats().getRawTimer() / 1000, rawRate / 1000L))
				.build());

		// Concatenating with an empty string turns each value into text, and a null value shows as
		// "null".
		panelComponent.getChildren().add(LineComponent.builder()
				.left(plugin.getChamberTracker().getMageHandHealth() + "")
				.right(plugin.getChamberTracker().getMeleeHandHealth() + "")
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(InventoryItems.allItems().size() + "")
				.right(strings[11])
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(plugin.getChamberTracker().getPrimaryObject() + "")
				.right(plugin.getChamberTracker().getSecondaryObject() + "")
				.build());

		return super.render(graphics);
	}

	/**
	 * Fills all 13 slots. Each slot must use the same decoder and key that produced its encoded
	 * text, or it gets wrong text or null.
	 */
	private static void loadStrings()
	{
		strings = new String[13];
		strings[0] = decodeDes("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decodeDes("", "");
		strings[3] = decodeCipher("", "");
		strings[4] = decodeCipher("", "");
		strings[5] = decodeXor("", "");
		strings[6] = decodeCipher("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decodeDes("", "");
		strings[9] = decodeDes("", "");
		strings[10] = decodeXor("", "");
		strings[11] = decodeCipher("", "");
		strings[12] = decodeXor("", "");
	}

	// Decrypts a Base64 string with a key derived from the digest of the given key
	private static String decodeCipher(String encoded, String key)
	{
		// Any failure, such as bad Base64, an unknown algorithm or a bad padding, is printed and
		// returns null, which is then stored in the slot.
		try
		{
			// The whole digest becomes the key, so the key length equals the digest length.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 string with DES, using the first 8 digest bytes of the key
	private static String decodeDes(String encoded, String key)
	{
		try
		{
			// `Arrays.copyOf` cuts the digest to the 8 bytes a DES key takes, or pads it with
			// zeros if the digest is shorter.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the string and XORs it with the repeating key
	private static String decodeXor(String encoded, String key)
	{
		// This has no try block, so malformed Base64 throws out of the static initializer and the
		// class fails to load.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char ch : encoded.toCharArray())
		{
			// The key repeats by modulo: with a 3-char key, the fourth char uses `keyChars[0]`
			// again.
			builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return builder.toString();
	}
}
