package chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public class CrystalScanner {

    public static final int STATE_TRIPLE;
    public static final int STATE_QUAD;
    public static final int STATE_SINGLE;
    public static final int STATE_DOUBLE;
    public static final int STATE_NONE;
    private static String[] lookupStrings;
    private static int[] lookupInts;

    public static int getCrystalState() {
        NPC nearestNpc = NPCs.getNearest(npc ->
                npc.getName().contains(lookupStrings[2]));

        if (nearestNpc == null)
            return lookupInts[0];

        NPC crystal = NPCs.getNearest(npc ->
                (npc.getName().contains(lookupStrings[0]) != ((lookupInts[0] & 1) != 0)) &&
                        (npc.hasAction(new String[]{lookupStrings[1]}) != ((lookupInts[0] & 1) != 0)));

        boolean isCrystalShielded = crystal != null ?
                (lookupInts[1] & 1) != 0 : (lookupInts[0] & 1) != 0;

        if (crystal != null)
            System.out.print("Crystal scale: " + crystal.getHealthScale() + " | ratio: " + crystal.getHealthRatio());

        if (isCrystalShielded != false && nearestNpc.isMoving() != false) {
            return lookupInts[2]; // Double crystal state
        }

        if (isCrystalShielded == false && nearestNpc.isMoving() != false) {
            return lookupInts[3]; // Quad crystal state
        }

        if (isCrystalShielded != false && nearestNpc.isMoving() == false) {
            return lookupInts[4]; // Triple crystal state
        }

        if (isCrystalShielded == false && nearestNpc.isMoving() == false) {
            // Look for a matching object near the centre of the NPC's area
            WorldPoint npcCenter = nearestNpc.getWorldArea().getCenter();
            TileObject bossCrystal = TileObjects.getNearest(npcCenter, lookupInts[5]);

            if (bossCrystal != null &&
                    nearestNpc.getWorldArea().distanceTo(bossCrystal) <= lookupInts[4]) {
                return lookupInts[3]; // Quad crystal state
            }

            return lookupInts[1]; // Single crystal state (fallback)
        }

        return lookupInts[0];
    }

    static {
        initIntTable();
        initStringTable();
        STATE_TRIPLE = lookupInts[4];
        STATE_QUAD = lookupInts[3];
        STATE_SINGLE = lookupInts[1];
        STATE_NONE = lookupInts[0];
        STATE_DOUBLE = lookupInts[2];
    }

    private static void initIntTable() {
        lookupInts = new int[6];
        lookupInts[0] = 0;
        lookupInts[1] = 1;
        lookupInts[2] = 2;
        lookupInts[3] = 4;
        lookupInts[4] = 3;
        lookupInts[5] = 29775;
    }

    private static void initStringTable() {
        lookupStrings = new String[lookupInts[4]];
        lookupStrings[lookupInts[0]] = decryptBlowfish("", "");
        lookupStrings[lookupInts[1]] = decodeXor("", "");
        lookupStrings[lookupInts[2]] = decodeXor("", "");
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isLessOrEqual(int i1, int i2) {
        return i1 <= i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isLess(int i1, int i2) {
        return i1 < i2;
    }

    private static String decodeXor(String fuckeryLol, String key) {
        fuckeryLol = new String(Base64.getDecoder().decode(fuckeryLol.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyChar = lookupInts[0];
        for (char ch : fuckeryLol.toCharArray()) {
            decoded.append((char) (ch ^ keyChars[keyChar % keyChars.length]));
            keyChar++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptBlowfish(String encryptedText, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(lookupInts[2], secretKey);
            byte[] decodedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
