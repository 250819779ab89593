package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", priority = 2147483545, blocking = true)
public class ConfigurePartyTask extends AbstractChambersTask {

    private final SquireChambersConfig config2;
    private final SquireChambersPlugin plugin2;
    private static int[] NUMBERS;
    private static String[] STRINGS;

    static {
        initNumbers();
        initStringTable();
    }

    @Override
    public boolean execute() {
        if (isFalse(RaidVars.isSessionActive() ? 1 : 0)) {
            return NUMBERS[0] != 0;
        }
        if (isTrue(Bank.isPinWindowOpen() ? 1 : 0)) {
            System.out.println(ConfigurePartyTask.STRINGS[NUMBERS[0]]);
            return NUMBERS[1] != 0;
        }
        if (isTrue(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return NUMBERS[1] != 0;
        }
        if (isTrue(Dialog.isViewingOptions() ? 1 : 0) && isTrue(Dialog.hasOption(ConfigurePartyTask.STRINGS[NUMBERS[1]]) ? 1 : 0)) {
            Game.logout();
            return NUMBERS[1] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(tileObject -> {
            if (isTrue(tileObject.getName().equals(ConfigurePartyTask.STRINGS[NUMBERS[3]]) ? 1 : 0)
                    && isTrue(tileObject.hasAction(ConfigurePartyTask.STRINGS[NUMBERS[4]]) ? 1 : 0)) {
                return NUMBERS[1] != 0;
            }
            return NUMBERS[0] != 0;
        });
        if (isNull(nearest)) {
            return NUMBERS[0] != 0;
        }
        if (isTrue(Players.getLocal().isMoving() ? 1 : 0)) {
            return NUMBERS[0] != 0;
        }
        nearest.interact(ConfigurePartyTask.STRINGS[NUMBERS[2]]);
        return NUMBERS[1] != 0;
    }

    @Inject
    public ConfigurePartyTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin2 = plugin;
        this.config2 = config;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int keyIndex = ConfigurePartyTask.NUMBERS[0];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = ConfigurePartyTask.NUMBERS[0];
        while (lessThan(i, length)) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[keyIndex % charArray.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(sb);
    }

    // Decoded once when the class is loaded
    private static void initStringTable() {
        STRINGS = new String[NUMBERS[5]];
        ConfigurePartyTask.STRINGS[NUMBERS[0]] = decryptDes("", "");
        ConfigurePartyTask.STRINGS[NUMBERS[1]] = decryptDes("", "");
        ConfigurePartyTask.STRINGS[NUMBERS[2]] = decryptCipher("", "");
        ConfigurePartyTask.STRINGS[NUMBERS[3]] = xorDecode("", "");
        ConfigurePartyTask.STRINGS[NUMBERS[4]] = xorDecode("", "");
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ConfigurePartyTask.NUMBERS[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ConfigurePartyTask.NUMBERS[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ConfigurePartyTask.NUMBERS[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initNumbers() {
        NUMBERS = new int[7];
        ConfigurePartyTask.NUMBERS[0] = (0x5f ^ 0x2d ^ (0xc1 ^ 0x83)) & (8 ^ 0x35 ^ (0xb3 ^ 0xbe) ^ -" ".length());
        ConfigurePartyTask.NUMBERS[1] = " ".length();
        ConfigurePartyTask.NUMBERS[2] = "  ".length();
        ConfigurePartyTask.NUMBERS[3] = "   ".length();
        ConfigurePartyTask.NUMBERS[4] = 0xe9 ^ 0x8d ^ (7 ^ 0x67);
        ConfigurePartyTask.NUMBERS[5] = 0x4c ^ 0x3d ^ (0x13 ^ 0x67);
        ConfigurePartyTask.NUMBERS[6] = 0x83 ^ 0x8b;
    }
}
