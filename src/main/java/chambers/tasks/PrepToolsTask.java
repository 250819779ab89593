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

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Prep Getting Tools",
        priority = 21003,
        blocking = true
)
public class PrepToolsTask extends FarmingTaskBase {
    private static int[] intConstants;
    private static String[] stringConstants;
    private final int retryLimit;
    private final int attemptCount = PrepToolsTask.intConstants[0];
    private static void initStringConstants() {
        (PrepToolsTask.stringConstants = new String[PrepToolsTask.intConstants[14]])[PrepToolsTask.intConstants[2]] = decodeXor("", "");
        PrepToolsTask.stringConstants[PrepToolsTask.intConstants[3]] = decryptDes("", "");
        PrepToolsTask.stringConstants[PrepToolsTask.intConstants[8]] = decodeXor("", "");
        PrepToolsTask.stringConstants[PrepToolsTask.intConstants[10]] = decryptAes("", "");
        PrepToolsTask.stringConstants[PrepToolsTask.intConstants[11]] = decryptAes("", "");
        PrepToolsTask.stringConstants[PrepToolsTask.intConstants[12]] = decryptAes("", "");
        PrepToolsTask.stringConstants[PrepToolsTask.intConstants[13]] = decryptDes("", "");
    }

    private static void initIntConstants() {
        (PrepToolsTask.intConstants = new int[16])[0] = ~0x181 & 0x75AF;
        PrepToolsTask.intConstants[1] = -(~0x140A & 0x560F) & (~0x2048 & 0x7FFF);
        PrepToolsTask.intConstants[2] = (0xDC ^ 0xBC ^ (8 ^ 0x2A)) & (185 + 12 - 44 + 45 ^ 131 + 47 - 78 + 32 ^ -" ".length());
        PrepToolsTask.intConstants[3] = " ".length();
        PrepToolsTask.intConstants[4] = (~2592 & 0x1EFF);
        PrepToolsTask.intConstants[5] = (~8259 & 0x23FB);
        PrepToolsTask.intConstants[6] = (~2864 & 0x7F7B);
        PrepToolsTask.intConstants[7] = 0xCF ^ 0xC0;
        PrepToolsTask.intConstants[8] = "  ".length();
        PrepToolsTask.intConstants[9] = (~8770 & 0x73EF);
        PrepToolsTask.intConstants[10] = "   ".length();
        PrepToolsTask.intConstants[11] = (0x7E ^ 0x18 ^ (4 ^ 0x66));
        PrepToolsTask.intConstants[12] = 0x27 ^ 0x22;
        PrepToolsTask.intConstants[13] = 0x67 ^ 0x61;
        PrepToolsTask.intConstants[14] = (0x4A ^ 0x74 ^ (0x3F ^ 6));
        PrepToolsTask.intConstants[15] = (0x77 ^ 0xE ^ (7 ^ 0x76));
    }

    // Decodes a Base64 string XOR'd with the repeating key.
    private static String decodeXor(String d, final String k) {
        d = new String(Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = k.toCharArray();
        int keyIndex = PrepToolsTask.intConstants[2];
        for (char c : d.toCharArray()) {
            c ^= keyChars[keyIndex++ % keyChars.length];
            sb.append(c);
            "".length();
            if (" ".length() > (126 + 93 - 157 + 97 ^ 105 + 116 - 143 + 77)) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean execute() {
        if (isAtLeast(this.countPrefixedItemsB(), this.reservedSlots)) {
            return PrepToolsTask.intConstants[2] != 0;
        }
        if (isNonZero(Inventory.contains(new int[]{PrepToolsTask.intConstants[4]}) ? 1 : 0) && isNonZero(Inventory.contains(new int[]{PrepToolsTask.intConstants[5]}) ? 1 : 0)) {
            return PrepToolsTask.intConstants[2] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(new int[] { PrepToolsTask.intConstants[6] });
        if (isNull(nearest)) {
            System.out.println(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[2]]);
            Movement.setDestination(this.room.origin.dx(PrepToolsTask.intConstants[7]).dy(PrepToolsTask.intConstants[7]));
            return PrepToolsTask.intConstants[3] != 0;
        }
        if (isZero(Inventory.contains(new int[]{PrepToolsTask.intConstants[4]}) ? 1 : 0)) {
            System.out.println(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[3]]);
            nearest.interact(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[8]]);
            return PrepToolsTask.intConstants[3] != 0;
        }
        if (isZero(Inventory.contains(new int[]{PrepToolsTask.intConstants[9]}) ? 1 : 0)) {
            System.out.println(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[10]]);
            nearest.interact(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[11]]);
            return PrepToolsTask.intConstants[3] != 0;
        }
        System.out.println(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[12]]);
        nearest.interact(PrepToolsTask.stringConstants[PrepToolsTask.intConstants[13]]);
        return PrepToolsTask.intConstants[3] != 0;
    }

    private static boolean isLess(final int a, final int b) {
        return a < b;
    }

    private static boolean isAtLeast(final int a, final int b) {
        return a >= b;
    }

    // Decrypts a Base64 string with DES, keyed by the first bytes of the secret's digest.
    private static String decryptDes(final String data, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), PrepToolsTask.intConstants[15]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepToolsTask.intConstants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    @Inject
    protected PrepToolsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
        this.retryLimit = PrepToolsTask.intConstants[1];
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    // Decrypts a Base64 string with a key derived from the digest of the secret.
    private static String decryptAes(final String data, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PrepToolsTask.intConstants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
