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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Shamans",
        priority = 10000,
        blocking = true
)
public class ShamanTask extends SquireChambersTask {
    private RouteNode nextRoom;
    private int roomIndex = -1;
    private RouteNode room;

    @Inject
    protected ShamanTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String[] lookupStrings;
    private static int[] lookupInts;

    @Override
    public boolean isReady() {
        this.room = plugin.getCurrentNode();
        this.roomIndex = plugin.getCurrentRoomIndex();
        this.nextRoom = plugin.getNextNode();
        return (room.roomType == ChamberRoom.SHAMANS ?
                lookupInts[1] : lookupInts[2] & 1) != 0;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC shaman = NPCs.getNearest(npc -> (npc.getName().contains(lookupStrings[lookupInts[6]]) != ((lookupInts[2] & 1) != 0)) &&
                (npc.hasAction(new String[]{lookupStrings[lookupInts[7]]}) != ((lookupInts[2] & 1) != 0)));
        if ((shaman == null ? (lookupInts[1] & 1) != 0 : (lookupInts[2] & 1) != 0)) {
            return null;
        }
        if ((shaman.getWorldLocation().distanceTo(localPlayer) > lookupInts[3] ? (lookupInts[1] & 1) != 0 :
                (lookupInts[2] & 1) != 0)) {
            return null;
        }
        return Prayers.getOffensive();
    }

    @Override
    public boolean performAction() {
        return (lookupInts[1] & 1) != 0;
    }

    // Walks toward the room when reachable, otherwise interacts with the nearest matching object in it
    private boolean moveToNextRoom() {
        if (Reachable.isWalkable(room.nextPoint) == ((lookupInts[1] & 1) != 0)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.exitPoint) ==
                    ((lookupInts[1] & 1) != 0)) {
                return (lookupInts[2] & 1) != 0;
            }
            Movement.setDestination(nextRoom.exitPoint);
            return (lookupInts[1] & 1) != 0;
        }
        final TileObject obstacle = findNearestObject();
        if (obstacle == null) {
            Movement.setDestination(room.origin.dx(lookupInts[4]).dy(lookupInts[4]));
            return (lookupInts[1] & 1) != 0;
        }
        if (localPlayer.isMoving() == ((lookupInts[2] & 1) != 0) &&
                localPlayer.isAnimating() == ((lookupInts[2] & 1) != 0)) {
            obstacle.interact(lookupStrings[0]);
            return (lookupInts[1] & 1) != 0;
        } else {
            return (lookupInts[2] & 1) != 0;
        }
    }


    private TileObject findNearestObject() {
        return TileObjects.getNearest(tileObject -> tileObject.getName().equals(lookupStrings[1]) != ((lookupInts[2] & 1) != 0) &&
                tileObject.hasAction(new String[]{lookupStrings[lookupInts[5]]}) != ((lookupInts[2] & 1) != 0) &&
                room.containsLocatable(tileObject) != ((lookupInts[2] & 1) != 0));
    }

    static {
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        lookupInts = new int[9];
        lookupInts[0] = -1;
        lookupInts[1] = 1;
        lookupInts[2] = 0;
        lookupInts[3] = 5;
        lookupInts[4] = 16;
        lookupInts[5] = 2;
        lookupInts[6] = 3;
        lookupInts[7] = 4;
        lookupInts[8] = 8;
    }

    private static void initStringTable() {
        lookupStrings = new String[lookupInts[3]];
        lookupStrings[lookupInts[2]] = decodeXor("", "");
        lookupStrings[lookupInts[1]] = decodeXor("", "");
        lookupStrings[lookupInts[5]] = decryptDes("", "");
        lookupStrings[lookupInts[6]] = decryptDes("", "");
        lookupStrings[lookupInts[7]] = decryptWithHashedKey("", "");
    }

    private static boolean isSameRef(Object o1, Object o2) {
        return o1 == o2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isGreater(int i1, int i2) {
        return i1 > i2;
    }

    private static boolean isLessThan(int i1, int i2) {
        return i1 < i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static String decodeXor(String fuckeryLol, String s) {
        fuckeryLol = new String(Base64.getDecoder().decode(fuckeryLol.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = s.toCharArray();
        int keyChar = 0;
        for (char ch : fuckeryLol.toCharArray()) {
            decoded.append((char) (ch ^ keyChars[keyChar % keyChars.length]));
            keyChar++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptDes(String encryptedText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), lookupInts[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(lookupInts[5], secretKey);
            byte[] decodedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithHashedKey(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(lookupInts[5], secretKey);
            byte[] decodedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
