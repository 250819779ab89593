package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping to different world", priority = 2147483548, blocking = true, register = true)
public class HopWorldTask extends AbstractChambersTask {

    private static int[] NUMBERS;
    private World lastWorld;
    private static String[] STRINGS;

    static {
        initNumbers();
        initializeStrings();
    }

    // Remembers the world while inside the raid instance
    @Subscribe
    private void onGameTick(final GameTick gameTick) {
        if (isTrue(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            this.lastWorld = Worlds.getCurrentWorld();
        }
    }

    private World pickWorld(final World world) {
        final String worldsHopping = this.config.worldsHopping();
        if (isFalse(worldsHopping.isEmpty() ? 1 : 0)) {
            final String[] worldIds = worldsHopping.split(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[7]]);
            return Worlds.getRandom(candidate -> notEqual(candidate.getId(), world.getId())
                    && isTrue(Stream.of(worldIds).anyMatch(s -> String.valueOf(candidate.getId()).equals(s)) ? 1 : 0));
        }
        World targetWorld = Worlds.getRandom(candidate -> notEqual(candidate.getId(), world.getId())
                && isTrue(candidate.isNormal() ? 1 : 0)
                && isTrue(candidate.isMembers() ? 1 : 0)
                && isTrue(Objects.equals(Integer.valueOf(candidate.getLocation()), Integer.valueOf(world.getLocation())) ? 1 : 0)
                && lessThan(candidate.getPlayerCount(), HopWorldTask.NUMBERS[8]));
        if (isNull(targetWorld)) {
            targetWorld = Worlds.getRandom(candidate -> notEqual(candidate.getId(), world.getId())
                    && isTrue(candidate.isNormal() ? 1 : 0)
                    && isTrue(candidate.isMembers() ? 1 : 0)
                    && isTrue(Objects.equals(Integer.valueOf(candidate.getLocation()), Integer.valueOf(world.getLocation())) ? 1 : 0));
            if (isNull(targetWorld)) {
                targetWorld = Worlds.getRandom(candidate -> notEqual(candidate.getId(), world.getId())
                        && isTrue(candidate.isNormal() ? 1 : 0));
            }
        }
        return targetWorld;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int keyIndex = HopWorldTask.NUMBERS[0];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = HopWorldTask.NUMBERS[0];
        while (lessThan(i, length)) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[keyIndex % charArray.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(sb);
    }

    @Inject
    public HopWorldTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean execute() {
        if (isFalse(this.config.enableHopping() ? 1 : 0)) {
            return HopWorldTask.NUMBERS[0] != 0;
        }
        if (differs(Game.getState(), GameState.LOGGED_IN)) {
            return HopWorldTask.NUMBERS[0] != 0;
        }
        Log.info(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[0]]);
        final World currentWorld = Worlds.getCurrentWorld();
        if (isNull(currentWorld)) {
            Log.info(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[1]]);
            return HopWorldTask.NUMBERS[1] != 0;
        }
        // Already on a different world than the one the raid was done on
        if (isNotNull(this.lastWorld) && notEqual(currentWorld.getId(), this.lastWorld.getId())) {
            Log.info(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[2]]);
            return HopWorldTask.NUMBERS[0] != 0;
        }
        final World targetWorld = this.pickWorld(currentWorld);
        if (isNull(targetWorld)) {
            Log.info(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[3]]);
            return HopWorldTask.NUMBERS[1] != 0;
        }
        if (isFalse(Worlds.isHopperOpen() ? 1 : 0)) {
            Log.info(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[4]]);
            Worlds.openHopper();
            return HopWorldTask.NUMBERS[1] != 0;
        }
        this.lastWorld = currentWorld;
        this.sleep(HopWorldTask.NUMBERS[5]);
        Worlds.hopTo(targetWorld);
        Log.info(HopWorldTask.STRINGS[HopWorldTask.NUMBERS[6]]);
        return HopWorldTask.NUMBERS[1] != 0;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean differs(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(HopWorldTask.NUMBERS[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initNumbers() {
        NUMBERS = new int[10];
        HopWorldTask.NUMBERS[0] = (0x6d ^ 0x79) & ~(0xb5 ^ 0xa1);
        HopWorldTask.NUMBERS[1] = " ".length();
        HopWorldTask.NUMBERS[2] = "  ".length();
        HopWorldTask.NUMBERS[3] = "   ".length();
        HopWorldTask.NUMBERS[4] = 0xd5 ^ 0xa9 ^ (0x5d ^ 0x25);
        HopWorldTask.NUMBERS[5] = 0x3b ^ 0x1d ^ (0x4d ^ 0x43);
        HopWorldTask.NUMBERS[6] = 0x15 ^ 0x10;
        HopWorldTask.NUMBERS[7] = 0x67 ^ 0x39 ^ (0x1c ^ 0x44);
        HopWorldTask.NUMBERS[8] = ~0x6400 & 0x6658;
        HopWorldTask.NUMBERS[9] = 0x4c ^ 0x1f ^ (0xff ^ 0xab);
    }

    // Decoded once when the class is loaded
    private static void initializeStrings() {
        STRINGS = new String[NUMBERS[9]];
        HopWorldTask.STRINGS[NUMBERS[0]] = decryptCipher("", "");
        HopWorldTask.STRINGS[NUMBERS[1]] = xorDecode("", "");
        HopWorldTask.STRINGS[NUMBERS[2]] = decryptCipher("", "");
        HopWorldTask.STRINGS[NUMBERS[3]] = xorDecode("", "");
        HopWorldTask.STRINGS[NUMBERS[4]] = xorDecode("", "");
        HopWorldTask.STRINGS[NUMBERS[6]] = decryptCipher("", "");
        HopWorldTask.STRINGS[NUMBERS[7]] = xorDecode("", "");
    }
}
