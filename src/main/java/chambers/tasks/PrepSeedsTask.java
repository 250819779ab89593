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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Prep Get Seeds",
        priority = 21020,
        blocking = true
)
public class PrepSeedsTask extends FarmingTaskBase {
    RouteNode penultimateRoom;
    RouteNode lastRoom;
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }
    private static boolean isZero(int n) {
        return n == 0;
    }

    // Decrypts a Base64 string with a key derived from the digest of the secret.
    private static String decryptAes(final String data, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PrepSeedsTask.intConstants[6], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private TileObject findNearestTarget() {
        return TileObjects.getNearest(o -> isNonZero(o.getName().equals(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[7]]) ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]) && isNonZero(o.hasAction(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[8]]) ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]) && isNonZero(this.room.containsLocatable(o) ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]));
    }

    @Override
    public boolean isReady() {
        if (isNotEqual(this.localPlayer.getPlane(), PrepSeedsTask.intConstants[6])) {
            return PrepSeedsTask.intConstants[0] != 0;
        }
        if (isZero(Inventory.contains(new int[]{PrepSeedsTask.intConstants[4]}) ? 1 : 0)) {
            return PrepSeedsTask.intConstants[0] != 0;
        }
        this.room = this.plugin.getCurrentNode();
        this.roomIndex = this.plugin.getCurrentRoomIndex();
        this.nextRoom = this.plugin.getNextNode();
        this.penultimateRoom = this.findPenultimateRoom();
        this.lastRoom = this.findLastRoom();
        int result;
        if (isDifferentRef(this.room.roomType, ChamberRoom.FARMING) && !isSameRef(this.room.roomType, ChamberRoom.END)) {
            result = PrepSeedsTask.intConstants[0];
        } else {
            result = PrepSeedsTask.intConstants[1];
            "".length();
            if (((9 ^ 0x5B) & ~(0xF4 ^ 0xA6)) > "   ".length()) {
                return ((0x5F ^ 0x4A) & ~(0x9D ^ 0x88) & 1) != 0;
            }
        }
        return (result & 1) != 0;
    }

    private static boolean isSameRef(final Object a, final Object b) {
        return a == b;
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private RouteNode findPenultimateRoom() {
        final List<RouteNode> rooms = this.plugin.getRooms();
        return rooms.get(rooms.size() - PrepSeedsTask.intConstants[6]);
    }

    // Decrypts a Base64 string with DES, keyed by the first bytes of the secret's digest.
    private static String decryptDes(final String data, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), PrepSeedsTask.intConstants[11]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepSeedsTask.intConstants[6], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isDifferentRef(final Object a, final Object b) {
        return a != b;
    }

    @Override
    public boolean execute() {
        if (isSameRef(RaidVars.getRaidLevel(), ChamberPhase.REACHED_BOTTOM)) {
            return PrepSeedsTask.intConstants[0] != 0;
        }
        if (isGreater(Inventory.getCount(PrepSeedsTask.intConstants[1] != 0, new int[]{PrepSeedsTask.intConstants[2]}), PrepSeedsTask.intConstants[3])) {
            if (isSameRef(this.room.roomType, ChamberRoom.FARMING)) {
                if (isNonZero(Inventory.contains(new int[]{PrepSeedsTask.intConstants[4]}) ? 1 : 0)) {
                    Inventory.dropAll(new int[]{PrepSeedsTask.intConstants[4]});
                    "".length();
                }
                return PrepSeedsTask.intConstants[0] != 0;
            }
            if (isNonZero(Reachable.isWalkable(this.penultimateRoom.nextPoint) ? 1 : 0)) {
                Movement.setDestination(this.penultimateRoom.origin.dx(PrepSeedsTask.intConstants[5]).dy(PrepSeedsTask.intConstants[5]));
                return PrepSeedsTask.intConstants[1] != 0;
            }
            final TileObject target = this.findNearestTarget();
            if (isNull(target)) {
                Movement.setDestination(this.lastRoom.exitPoint);
                return PrepSeedsTask.intConstants[1] != 0;
            }
            if (isZero(this.localPlayer.isMoving() ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]) && !isNonZero(this.localPlayer.isAnimating() ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0])) {
                target.interact(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[0]]);
                return PrepSeedsTask.intConstants[1] != 0;
            }
            return PrepSeedsTask.intConstants[1] != 0;
        }
        if (isSameRef(this.room.roomType, ChamberRoom.FARMING)) {
            Movement.setDestination(this.nextRoom.exitPoint);
            return PrepSeedsTask.intConstants[1] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(o -> isNonZero(o.getName().contains(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[3]]) ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]) && isNonZero(o.hasAction(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[9]]) ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]));
        if (isNotNull(nearest) && !isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
            if (isZero(this.localPlayer.isMoving() ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]) && !isNonZero(this.localPlayer.isAnimating() ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0])) {
                nearest.interact(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[6]]);
                return PrepSeedsTask.intConstants[1] != 0;
            }
            return PrepSeedsTask.intConstants[1] != 0;
        }
        final TileObject target = this.findNearestTarget();
        if (isNull(target)) {
            Movement.setDestination(this.lastRoom.exitPoint);
            return PrepSeedsTask.intConstants[1] != 0;
        }
        if (isZero(this.localPlayer.isMoving() ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0]) && !isNonZero(this.localPlayer.isAnimating() ? PrepSeedsTask.intConstants[1] : PrepSeedsTask.intConstants[0])) {
            target.interact(PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[1]]);
            return PrepSeedsTask.intConstants[1] != 0;
        }
        return PrepSeedsTask.intConstants[1] != 0;
    }

    // Decodes a Base64 string XOR'd with the repeating key.
    private static String decodeXor(String d, final String k) {
        d = new String(Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = k.toCharArray();
        int keyIndex = PrepSeedsTask.intConstants[0];
        for (char c : d.toCharArray()) {
            c ^= keyChars[keyIndex++ % keyChars.length];
            sb.append(c);
            "".length();
            if ("   ".length() != "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isGreater(final int a, final int b) {
        return a > b;
    }

    private static boolean isNotEqual(final int a, final int b) {
        return a != b;
    }

    private RouteNode findLastRoom() {
        final List<RouteNode> rooms = this.plugin.getRooms();
        return rooms.get(rooms.size() - PrepSeedsTask.intConstants[1]);
    }

    private static boolean isNotNull(final Object a) {
        return a != null;
    }

    private static void initIntConstants() {
        (PrepSeedsTask.intConstants = new int[12])[0] = (0xB5 ^ 0xC5 ^ (3 ^ 0x2D)) & (172 + 49 - 95 + 80 ^ 92 + 20 - 91 + 123 ^ -" ".length());
        PrepSeedsTask.intConstants[1] = " ".length();
        PrepSeedsTask.intConstants[2] = ~9218 & 0x75AF;
        PrepSeedsTask.intConstants[3] = 78 + 85 - 156 + 138 ^ 22 + 67 - -10 + 49;
        PrepSeedsTask.intConstants[4] = -(~0x4296 & 0x4B97) & (~0x2200 & 0x3FDD);
        PrepSeedsTask.intConstants[5] = 0x46 ^ 0x49;
        PrepSeedsTask.intConstants[6] = "  ".length();
        PrepSeedsTask.intConstants[7] = "   ".length();
        PrepSeedsTask.intConstants[8] = 0x18 ^ 0x37 ^ (0x72 ^ 0x59);
        PrepSeedsTask.intConstants[9] = 0x83 ^ 0x85;
        PrepSeedsTask.intConstants[10] = 0x47 ^ 0x40;
        PrepSeedsTask.intConstants[11] = 0x83 ^ 0x8B;
    }

    private static boolean isLess(final int a, final int b) {
        return a < b;
    }

    @Inject
    protected PrepSeedsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static void initStringConstants() {
        (PrepSeedsTask.stringConstants = new String[PrepSeedsTask.intConstants[10]])[PrepSeedsTask.intConstants[0]] = decodeXor("", "");
        PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[1]] = decodeXor("", "");
        PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[6]] = decryptDes("", "");
        PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[7]] = decryptAes("", "");
        PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[8]] = decodeXor("", "");
        PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[3]] = decryptAes("", "");
        PrepSeedsTask.stringConstants[PrepSeedsTask.intConstants[9]] = decodeXor("", "");
    }
}
