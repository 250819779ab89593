/*
 * Tracks the time elapsed since a given start instant and shows it as the info box text, in green
 * while running and white otherwise. Its tooltip lists up to three splits plus a final split. Each
 * split is measured from the previous split, starting from the start time, so splits are lap
 * lengths and not running totals. `getText` keeps `currentTime` and refreshes it only while
 * running or on the first call, so after `setRunning(false)` the display stays frozen. Labels and
 * time patterns come from the static `strings` array, filled once when the class loads.
 */
package chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Setter;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class ChambersTimerInfoBox extends InfoBox {
    /**
     * Slot 0 is the text shown when there is no start time, slots 1 and 2 are the display
     * patterns, and slots 3 to 12 are label and pattern pairs for the tooltip.
     */
    private static String[] strings;

    static {
        loadStrings();
    }

    private final Instant startTime;
    /**
     * Starts equal to `startTime`. Only `recordSplit` moves it forward; `recordFinalSplit` does
     * not.
     */
    private Instant lastSplitTime;
    private LocalTime firstSplit;
    private LocalTime secondSplit;
    private LocalTime thirdSplit;
    private LocalTime finalSplit;

    /**
     * Holds the last computed elapsed time. Keeping it between calls is what lets a stopped timer
     * show a fixed value.
     */
    private LocalTime currentTime;

    @Setter
    private boolean running = false;

    private final SquireChambersConfig config;

    public ChambersTimerInfoBox(Plugin plugin, Instant started, SquireChambersConfig config)
    {
        // No image is given; the info box shows only text.
        super(null, plugin);

        this.startTime = started;
        this.config = config;

        lastSplitTime = startTime;
    }

    @Override
    public Color getTextColor() {
        return this.running ? Color.GREEN : Color.WHITE;
    }

    @Override
    public String getText() {
        if (startTime == null) {
            return strings[0];
        } else {
            if (running || currentTime == null) {
                // `LocalTime.ofSecondOfDay` accepts 0 to 86,399 seconds, so an elapsed time of one
                // day or more throws `DateTimeException`. For example, 3,725 s becomes 01:02:05.
                currentTime = LocalTime.ofSecondOfDay(Duration.between(startTime, Instant.now()).getSeconds());
            }

            // Uses the pattern in `strings[1]` only once at least an hour has passed, and
            // `strings[2]` below that.
            if (currentTime.getHour() > 0) {
                return currentTime.format(DateTimeFormatter.ofPattern(strings[1]));
            } else {
                return currentTime.format(DateTimeFormatter.ofPattern(strings[2]));
            }
        }
    }

    /**
     * Fills the first empty split slot. After the third split, further calls record nothing but
     * still move `lastSplitTime` forward. For example, calls at 10 and 25 minutes after the start
     * give a first split of 00:10:00 and a second of 00:15:00.
     */
    public void recordSplit() {
        Duration splitTime = Duration.between(lastSplitTime, Instant.now());
        if (firstSplit == null) {
            firstSplit = LocalTime.ofSecondOfDay(splitTime.getSeconds());
        } else if (secondSplit == null) {
            secondSplit = LocalTime.ofSecondOfDay(splitTime.getSeconds());
        } else if (thirdSplit == null){
            thirdSplit = LocalTime.ofSecondOfDay(splitTime.getSeconds());
        }
        // This reads the clock a second time, so the next split starts a moment after the instant
        // used to measure this one.
        lastSplitTime = Instant.now();
    }

    /**
     * Measures from the last recorded split without moving it, so calling this again overwrites
     * `finalSplit` with a longer time from the same point.
     */
    public void recordFinalSplit() {
        finalSplit = LocalTime.ofSecondOfDay(Duration.between(lastSplitTime, Instant.now()).getSeconds());
    }

    @Override
    public String getTooltip() {
        // Each section is appended only when its value is set; before the first `getText` call and
        // before any split, the tooltip is empty.
        StringBuilder sb = new StringBuilder();

        // `currentTime` is set only by `getText`, so this part shows the value from the most
        // recent display refresh.
        if (currentTime != null) {
            sb.append(strings[3]).append(currentTime.format(DateTimeFormatter.ofPattern(strings[4])));
        }

        if (firstSplit != null) {
            sb.append(strings[5]).append(firstSplit.format(DateTimeFormatter.ofPattern(strings[6])));
        }

        if (secondSplit != null) {
            sb.append(strings[7]).append(secondSplit.format(DateTimeFormatter.ofPattern(strings[8])));
        }

        if (thirdSplit != null) {
            sb.append(strings[9]).append(thirdSplit.format(DateTimeFormatter.ofPattern(strings[10])));
        }

        if (finalSplit != null) {
            sb.append(strings[11]).append(finalSplit.format(DateTimeFormatter.ofPattern(strings[12])));
        }

        return sb.toString();
    }

    private static void loadStrings() {
        strings = new String[13];
        strings[0] = decodeDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeDes("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decodeCipher("", "");
        strings[5] = decodeDes("", "");
        strings[6] = decodeDes("", "");
        strings[7] = decodeCipher("", "");
        strings[8] = decodeDes("", "");
        strings[9] = decodeCipher("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decodeXor("", "");
        // Pairs with `strings[11]` to format the final split, which has its own pattern separate
        // from the intermediate splits.
        strings[12] = decodeDes("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key
    private static String decodeCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, using the first 8 digest bytes of the key
    private static String decodeDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the string and XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        // Malformed Base64 throws here with no catch, which would stop the class from loading.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char ch : encoded.toCharArray()) {
            // The key index wraps by modulo, so for a 4-char key the fifth char reuses the first
            // key char.
            builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return builder.toString();
    }
}
